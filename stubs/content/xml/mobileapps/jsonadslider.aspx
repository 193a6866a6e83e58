{
  "TitleStripColorA": "#1A2B3C",
  "TitleStripColorB": "#3C2B1A",
  "TitleStripStartText": "Sample",
  "TitleStripEndText": "Auto Center",
  "LogoUrl": "http://127.0.0.1/img/auto-logo.png",
  "Cubes": [
    {"IsEnabled": true, "ClickUrl": "http://sites.one.example/Pages/Page.aspx?car=1", "ImageUrl": "http://127.0.0.1/img/car-1.jpg", "Text": "Sample car one"},
    {"IsEnabled": true, "ClickUrl": "http://sites.one.example/Pages/Page.aspx?car=2", "ImageUrl": "http://127.0.0.1/img/car-2.jpg", "Text": "Sample car two"}
  ]
}
