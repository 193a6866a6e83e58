<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Sample page</title></head>
<body><h1>Sample page</h1><p>Served by the content-server stand-in for every /Pages/Page.aspx request.</p></body></html>
