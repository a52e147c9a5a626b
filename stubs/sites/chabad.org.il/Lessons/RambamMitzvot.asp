<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>ספר המצוות (stand-in)</title></head>
<body>
<p class="a">ספר המצוות: מצוה לדוגמה</p>
</body>
</html>
