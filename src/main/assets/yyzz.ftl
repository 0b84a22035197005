<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<?mso-application progid="Word.Document"?>
<w:wordDocument xmlns:w="http://schemas.microsoft.com/office/word/2003/wordml" xmlns:v="urn:schemas-microsoft-com:vml" xmlns:o="urn:schemas-microsoft-com:office:office" xml:space="preserve">
<w:body>
<#-- Business licence ("pic1"), A4 portrait proportions, page width -->
<w:p><w:pPr><w:jc w:val="center"/></w:pPr><w:r><w:pict><w:binData w:name="wordml://pic1.png">${pic1}</w:binData><v:shape id="pic1" style="width:420pt;height:594pt"><v:imagedata src="wordml://pic1.png" o:title="pic1"/></v:shape></w:pict></w:r></w:p>
<w:sectPr><w:pgSz w:w="11906" w:h="16838"/><w:pgMar w:top="1440" w:right="1440" w:bottom="1440" w:left="1440" w:header="851" w:footer="992" w:gutter="0"/></w:sectPr>
</w:body>
</w:wordDocument>
