<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Dvar Malchus (stand-in)</title></head>
<body>
<table id="ctl00_ContentPlaceHolder1_DMDownload">
<tr><td>גליון</td><td>קובץ</td></tr>
<tr><td>פרשת וישב תשפ"ז</td><td><a href="Download/vayeshev5787.pdf">PDF</a></td></tr>
<tr><td>פרשת מקץ תשפ"ז</td><td><a href="Download/miketz5787.pdf">PDF</a></td></tr>
<tr><td>פרשת ויגש תשפ"ז</td><td><a href="Download/vayigash5787.pdf">PDF</a></td></tr>
<tr><td>פרשת ויחי תשפ"ז</td><td><a href="Download/vayechi5787.pdf">PDF</a></td></tr>
<tr><td>פרשת שמות תשפ"ז</td><td><a href="Download/shemot5787.pdf">PDF</a></td></tr>
</table>
</body>
</html>
