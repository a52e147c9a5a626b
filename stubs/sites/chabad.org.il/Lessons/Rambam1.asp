<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>רמב"ם פרק אחד (stand-in)</title></head>
<body>
<div class="body">רמב"ם פרק אחד ליום: הלכות לדוגמה</div>
</body>
</html>
