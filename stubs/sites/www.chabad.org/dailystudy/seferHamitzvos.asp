<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Sefer Hamitzvos (stand-in)</title></head>
<body>
<div class="normal"><a>Sefer Hamitzvos: a sample commandment</a></div>
</body>
</html>
