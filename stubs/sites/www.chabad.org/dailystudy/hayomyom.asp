<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Hayom Yom (stand-in)</title></head>
<body>
<div class="co_body">Hayom Yom: a sample saying for the day</div>
</body>
</html>
