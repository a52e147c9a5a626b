<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>היום יום (stand-in)</title></head>
<body>
<p class="MsoNormal">היום יום: פתגם לדוגמה</p>
</body>
</html>
