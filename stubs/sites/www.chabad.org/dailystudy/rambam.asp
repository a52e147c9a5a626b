<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Daily Rambam (stand-in)</title></head>
<body>
<div class="co_body">Daily Rambam: sample laws</div>
</body>
</html>
