<?xml version="1.0" encoding="utf-8"?>
<Articles>
  <article>
    <id>1004</id>
    <title>Football sample article</title>
    <TitleExternal>Football sample article</TitleExternal>
    <Author>Sample Author</Author>
    <sc_title>Football</sc_title>
    <imageurl>http://127.0.0.1/img/1004.jpg</imageurl>
    <ishighlighted>false</ishighlighted>
    <hasvideo>false</hasvideo>
    <ispromo>false</ispromo>
    <itempromoinfo><Position><Section>0</Section><Index>0</Index></Position><MinimumVersion>0</MinimumVersion><Priority>0</Priority></itempromoinfo>
    <articleurl>http://sites.one.example/Pages/Page.aspx?id=1004</articleurl>
    <articledatestr>08:15</articledatestr>
    <isliveradio>false</isliveradio>
    <radiostartdelta>0</radiostartdelta>
    <NumberOfComments>25</NumberOfComments>
  </article>
  <article>
    <id>1005</id>
    <title>Older football sample article</title>
    <TitleExternal>Older football sample article</TitleExternal>
    <Author>Sample Author</Author>
    <sc_title>Football</sc_title>
    <imageurl>http://127.0.0.1/img/1005.jpg</imageurl>
    <ishighlighted>false</ishighlighted>
    <hasvideo>false</hasvideo>
    <ispromo>false</ispromo>
    <itempromoinfo><Position><Section>0</Section><Index>0</Index></Position><MinimumVersion>0</MinimumVersion><Priority>0</Priority></itempromoinfo>
    <articleurl>http://sites.one.example/Pages/Page.aspx?id=1005</articleurl>
    <articledatestr>Yesterday</articledatestr>
    <isliveradio>false</isliveradio>
    <radiostartdelta>0</radiostartdelta>
    <NumberOfComments>0</NumberOfComments>
  </article>
</Articles>
