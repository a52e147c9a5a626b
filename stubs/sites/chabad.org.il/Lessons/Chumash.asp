<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>חומש יומי (stand-in)</title></head>
<body>
<table class="MsoTableGrid"><tr><td>חומש יומי: פרשת וישב, שני (טקסט לדוגמה)</td></tr></table>
</body>
</html>
