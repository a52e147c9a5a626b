<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Daily Tanya (stand-in)</title></head>
<body>
<p>תניא יומי: שיעור לדוגמה</p>
<table><tr><td>Daily Tanya: sample lesson</td></tr></table>
</body>
</html>
