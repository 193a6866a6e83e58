<?xml version="1.0" encoding="utf-8"?>
<Videos>
  <Video>
    <ID>3001</ID>
    <URL>http://127.0.0.1/video/3001.m3u8</URL>
    <VideoImage7>http://127.0.0.1/img/video-3001.jpg</VideoImage7>
    <Caption>Sample goals video</Caption>
  </Video>
  <Video>
    <ID>3002</ID>
    <URL>http://127.0.0.1/video/3002.m3u8</URL>
    <VideoImage7>http://127.0.0.1/img/video-3002.jpg</VideoImage7>
    <Caption>Sample highlights video</Caption>
  </Video>
  <Video>
    <ID>3003</ID>
    <URL>http://127.0.0.1/video/3003.m3u8</URL>
    <VideoImage7>http://127.0.0.1/img/video-3003.jpg</VideoImage7>
    <Caption>Sample interview video</Caption>
  </Video>
</Videos>
