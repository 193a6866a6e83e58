<?xml version="1.0" encoding="utf-8"?>
<radiosegments>
  <NowPlaying>
    <ID>4000</ID>
    <Title>Live radio now playing</Title>
    <RadioTitle>Live radio now playing</RadioTitle>
    <ImageURL>http://127.0.0.1/img/radio-4000.jpg</ImageURL>
    <RadioImageURL>http://127.0.0.1/img/radio-4000-sq.jpg</RadioImageURL>
    <IsHighlighted>false</IsHighlighted>
    <HasVideo>false</HasVideo>
    <ArticleURL>http://sites.one.example/Pages/Page.aspx?id=4000</ArticleURL>
    <IsPromo>false</IsPromo>
    <ArticleDateStr>01/01/2024</ArticleDateStr>
    <RadioURL>http://127.0.0.1/audio/4000.mp3</RadioURL>
    <IsLiveRadio>true</IsLiveRadio>
    <RadioStartDelta>0</RadioStartDelta>
    <ItemPromoInfo><Position><Section>0</Section><Index>0</Index></Position><MinimumVersion>0</MinimumVersion><Priority>0</Priority></ItemPromoInfo>
  </NowPlaying>
  <TopSegments>
    <Subject>Top segments</Subject>
    <Articles>
      <Article>
        <ID>4001</ID>
        <Title>Top segment one</Title>
        <RadioTitle>Top segment one</RadioTitle>
        <ImageURL>http://127.0.0.1/img/radio-4001.jpg</ImageURL>
        <RadioImageURL>http://127.0.0.1/img/radio-4001-sq.jpg</RadioImageURL>
        <IsHighlighted>false</IsHighlighted>
        <HasVideo>false</HasVideo>
        <ArticleURL>http://sites.one.example/Pages/Page.aspx?id=4001</ArticleURL>
        <IsPromo>false</IsPromo>
        <ArticleDateStr>01/01/2024</ArticleDateStr>
        <RadioURL>http://127.0.0.1/audio/4001.mp3</RadioURL>
        <IsLiveRadio>false</IsLiveRadio>
        <RadioStartDelta>0</RadioStartDelta>
        <ItemPromoInfo><Position><Section>0</Section><Index>0</Index></Position><MinimumVersion>0</MinimumVersion><Priority>0</Priority></ItemPromoInfo>
      </Article>
      <Article>
        <ID>4002</ID>
        <Title>Top segment two</Title>
        <RadioTitle>Top segment two</RadioTitle>
        <ImageURL>http://127.0.0.1/img/radio-4002.jpg</ImageURL>
        <RadioImageURL>http://127.0.0.1/img/radio-4002-sq.jpg</RadioImageURL>
        <IsHighlighted>false</IsHighlighted>
        <HasVideo>false</HasVideo>
        <ArticleURL>http://sites.one.example/Pages/Page.aspx?id=4002</ArticleURL>
        <IsPromo>false</IsPromo>
        <ArticleDateStr>01/01/2024</ArticleDateStr>
        <RadioURL>http://127.0.0.1/audio/4002.mp3</RadioURL>
        <IsLiveRadio>false</IsLiveRadio>
        <RadioStartDelta>0</RadioStartDelta>
        <ItemPromoInfo><Position><Section>0</Section><Index>0</Index></Position><MinimumVersion>0</MinimumVersion><Priority>0</Priority></ItemPromoInfo>
      </Article>
    </Articles>
  </TopSegments>
  <LatestSegmemts>
    <Subject>Latest segments</Subject>
    <Articles>
      <Article>
        <ID>4003</ID>
        <Title>Latest segment one</Title>
        <RadioTitle>Latest segment one</RadioTitle>
        <ImageURL>http://127.0.0.1/img/radio-4003.jpg</ImageURL>
        <RadioImageURL>http://127.0.0.1/img/radio-4003-sq.jpg</RadioImageURL>
        <IsHighlighted>false</IsHighlighted>
        <HasVideo>false</HasVideo>
        <ArticleURL>http://sites.one.example/Pages/Page.aspx?id=4003</ArticleURL>
        <IsPromo>false</IsPromo>
        <ArticleDateStr>01/01/2024</ArticleDateStr>
        <RadioURL>http://127.0.0.1/audio/4003.mp3</RadioURL>
        <IsLiveRadio>false</IsLiveRadio>
        <RadioStartDelta>0</RadioStartDelta>
        <ItemPromoInfo><Position><Section>0</Section><Index>0</Index></Position><MinimumVersion>0</MinimumVersion><Priority>0</Priority></ItemPromoInfo>
      </Article>
      <Article>
        <ID>4004</ID>
        <Title>Latest segment two</Title>
        <RadioTitle>Latest segment two</RadioTitle>
        <ImageURL>http://127.0.0.1/img/radio-4004.jpg</ImageURL>
        <RadioImageURL>http://127.0.0.1/img/radio-4004-sq.jpg</RadioImageURL>
        <IsHighlighted>false</IsHighlighted>
        <HasVideo>false</HasVideo>
        <ArticleURL>http://sites.one.example/Pages/Page.aspx?id=4004</ArticleURL>
        <IsPromo>false</IsPromo>
        <ArticleDateStr>01/01/2024</ArticleDateStr>
        <RadioURL>http://127.0.0.1/audio/4004.mp3</RadioURL>
        <IsLiveRadio>false</IsLiveRadio>
        <RadioStartDelta>0</RadioStartDelta>
        <ItemPromoInfo><Position><Section>0</Section><Index>0</Index></Position><MinimumVersion>0</MinimumVersion><Priority>0</Priority></ItemPromoInfo>
      </Article>
    </Articles>
  </LatestSegmemts>
</radiosegments>

