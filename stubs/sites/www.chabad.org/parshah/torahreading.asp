<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Daily Chumash (stand-in)</title></head>
<body>
<p class="p">Daily Chumash: Vayeshev, second portion (sample text)</p>
</body>
</html>
