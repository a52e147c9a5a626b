<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Daily Tehillim (stand-in)</title></head>
<body>
<p class="Normal">Daily Tehillim: sample chapters</p>
</body>
</html>
