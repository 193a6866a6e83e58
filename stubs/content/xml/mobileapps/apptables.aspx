<?xml version="1.0" encoding="utf-8"?>
<Tables>
  <Table>
    <Name>Sample Football League</Name>
    <TableURL>http://sites.one.example/Pages/Page.aspx?table=1</TableURL>
  </Table>
  <Table>
    <Name>Sample Basketball League</Name>
    <TableURL>http://sites.one.example/Pages/Page.aspx?table=2</TableURL>
  </Table>
</Tables>
