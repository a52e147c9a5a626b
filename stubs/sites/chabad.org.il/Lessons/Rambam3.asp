<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>רמב"ם שלושה פרקים (stand-in)</title></head>
<body>
<div class="body">רמב"ם שלושה פרקים ליום: הלכות לדוגמה</div>
</body>
</html>
