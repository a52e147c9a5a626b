<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>תהילים יומי (stand-in)</title></head>
<body>
<p class="MsoNormal">תהילים יומי: פרקים לדוגמה</p>
</body>
</html>
