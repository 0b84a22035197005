/*
 * Runs conversions on one background thread and hands back a token that the q path polls. handle
 * takes the kind from the action parameter on v1/pdfaction, or else from the text before the first
 * dot of the first path segment, and keeps the job's Future under a fresh token; the single-thread
 * worker runs jobs one at a time, in submission order. convert loads every url from the server's
 * file store, failing when one is absent, then dispatches on kind to the pdfbox, poi and itextpdf
 * helpers and stores each output back there. A poll answers Processing, then the result map, or
 * Failed if convert threw.
 */
package com.quameno.ocking.host;

import com.alibaba.fastjson.JSON;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.util.Units;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

/**
 * Part of the replacement server: stands in for the document-conversion hosts. v1/convert on
 * img2doc (pictures to docx or pptx), all2img (Word, Excel, PPT or PDF to one picture a page;
 * type pdflong: one long picture), pdf2doc (PDF to docx, xlsx or pptx) and ali (Word, Excel, PPT
 * or pictures to PDF; a PDF with userpassword or ownerpassword gets that password), and
 * v1/pdfaction (extractimg, merge) take the files the app uploaded to this server ("url", several
 * comma-separated or a JSON list), answer a token at once and convert in the background with
 * pdfbox, poi and itextpdf. The poll q?token= answers Processing, Done with pdfurl, fileurl or
 * imageurls (downloads on this server), or Failed when the input can't be converted.
 */
class ConversionHost implements ReplacementServer.Host {
    private final Map<String, Future<Map<String, Object>>> jobs = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void handle(ReplacementServer.Exchange ex, String path) throws Exception {
        String host = ex.http.getRequestURI().getPath().split("/")[1];
        if (path.equals("q")) {
            String token = ex.param("token");
            Future<Map<String, Object>> job = token == null ? null : jobs.get(token);
            if (job == null) {
                ex.json(map("code", 10004, "msg", "no such token"));
                return;
            }
            Map<String, Object> result = map("status", "Processing");
            if (job.isDone()) {
                try {
                    result = job.get();
                } catch (Exception e) {
                    ReplacementServer.log("conversion " + token + " failed: " + e.getCause());
                    result = map("status", "Failed");
                }
            }
            ex.json(map("code", 10000, "token", token, "result", result));
        } else if (path.equals("v1/convert") || path.equals("v1/pdfaction")) {
            String url = ex.param("url");
            if (url == null) {
                ex.json(map("code", 10001, "msg", "url missing"));
                return;
            }
            String kind = path.equals("v1/pdfaction") ? ex.param("action") : host.substring(0, host.indexOf('.'));
            List<String> urls = url.startsWith("[") ? JSON.parseArray(url, String.class) : Arrays.asList(url.split(","));
            Map<String, String> params = new HashMap<>(ex.params);
            String token = UUID.randomUUID().toString().replace("-", "");
            jobs.put(token, worker.submit(() -> convert(kind, params, urls)));
            ReplacementServer.log("conversion " + token + ": " + kind + " " + params.get("type") + " of " + urls);
            ex.json(map("code", 10000, "result", map("token", token)));
        } else {
            ex.send(404, "text/plain", ("not served: " + path).getBytes("UTF-8"));
        }
    }

    private Map<String, Object> convert(String kind, Map<String, String> params, List<String> urls) throws Exception {
        List<byte[]> in = new ArrayList<>();
        for (String url : urls) {
            byte[] data = ReplacementServer.stored(url);
            if (data == null) {
                throw new IOException("not a file on this server: " + url);
            }
            in.add(data);
        }
        String type = String.valueOf(params.get("type"));
        switch (kind) {
            case "img2doc":
                return map("status", "Done", "fileurl", ReplacementServer.store("result." + type, picturesToOffice(in, type)));
            case "pdf2doc":
                return map("status", "Done", "fileurl", ReplacementServer.store("result." + type, pdfToOffice(in.get(0), type)));
            case "all2img":
                List<BufferedImage> pages = pages("pdf".equals(type) || "pdflong".equals(type) ? in.get(0) : toPdf(in, type));
                if ("pdflong".equals(type)) {
                    pages = Arrays.asList(stack(pages));
                }
                return map("status", "Done", "imageurls", store(pages));
            case "ali":
                byte[] pdf = params.containsKey("userpassword") || params.containsKey("ownerpassword")
                        ? protect(in.get(0), params.get("userpassword"), params.get("ownerpassword")) : toPdf(in, type);
                return map("status", "Done", "pdfurl", ReplacementServer.store("result.pdf", pdf));
            case "merge":
                PDFMergerUtility merger = new PDFMergerUtility();
                for (byte[] data : in) {
                    merger.addSource(new ByteArrayInputStream(data));
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                merger.setDestinationStream(out);
                merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
                return map("status", "Done", "pdfurl", ReplacementServer.store("merged.pdf", out.toByteArray()));
            case "extractimg":
                List<BufferedImage> images = new ArrayList<>();
                try (PDDocument doc = PDDocument.load(in.get(0))) {
                    for (PDPage page : doc.getPages()) {
                        PDResources resources = page.getResources();
                        for (COSName name : resources == null ? new ArrayList<COSName>() : resources.getXObjectNames()) {
                            PDXObject object = resources.getXObject(name);
                            if (object instanceof PDImageXObject) {
                                images.add(((PDImageXObject) object).getImage());
                            }
                        }
                    }
                }
                if (images.isEmpty()) {
                    throw new IOException("no pictures in the PDF");
                }
                return map("status", "Done", "imageurls", store(images));
            default:
                throw new IOException("unknown conversion " + kind);
        }
    }

    /** Word (doc: paragraphs; docx: paragraphs and tables), Excel (every sheet as a table), PPT (ppt, pptx: every slide drawn) or pictures as a PDF. */
    private static byte[] toPdf(List<byte[]> in, String type) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document pdf = new Document(PageSize.A4);
        PdfWriter.getInstance(pdf, out);
        Font font = new Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 12);
        if (type.equals("doc")) {
            pdf.open();
            try (HWPFDocument doc = new HWPFDocument(new ByteArrayInputStream(in.get(0)))) {
                Range range = doc.getRange();
                for (int i = 0; i < range.numParagraphs(); i++) {
                    pdf.add(new Paragraph(range.getParagraph(i).text().trim(), font));
                }
            }
        } else if (type.startsWith("doc")) {
            pdf.open();
            try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(in.get(0)))) {
                for (IBodyElement element : doc.getBodyElements()) {
                    if (element instanceof XWPFParagraph) {
                        pdf.add(new Paragraph(((XWPFParagraph) element).getText(), font));
                    } else if (element instanceof XWPFTable) {
                        List<XWPFTableRow> rows = ((XWPFTable) element).getRows();
                        PdfPTable table = new PdfPTable(rows.get(0).getTableCells().size());
                        for (XWPFTableRow row : rows) {
                            for (XWPFTableCell cell : row.getTableCells()) {
                                table.addCell(new Paragraph(cell.getText(), font));
                            }
                            table.completeRow();
                        }
                        pdf.add(table);
                    }
                }
            }
        } else if (type.startsWith("xls")) {
            pdf.open();
            DataFormatter formatter = new DataFormatter();
            try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(in.get(0)))) {
                for (Sheet sheet : book) {
                    int columns = 1;
                    for (Row row : sheet) {
                        columns = Math.max(columns, row.getLastCellNum());
                    }
                    PdfPTable table = new PdfPTable(columns);
                    for (Row row : sheet) {
                        for (int i = 0; i < columns; i++) {
                            Cell cell = row.getCell(i);
                            table.addCell(new Paragraph(cell == null ? "" : formatter.formatCellValue(cell), font));
                        }
                    }
                    pdf.add(table);
                    pdf.newPage();
                }
            }
        } else if (type.startsWith("ppt")) {
            try (SlideShow<?, ?> show = SlideShowFactory.create(new ByteArrayInputStream(in.get(0)))) {
                Dimension size = show.getPageSize();
                pdf.setPageSize(new Rectangle(size.width, size.height));
                pdf.setMargins(0, 0, 0, 0);
                pdf.open();
                for (Slide<?, ?> slide : show.getSlides()) {
                    BufferedImage image = new BufferedImage(size.width * 2, size.height * 2, BufferedImage.TYPE_INT_RGB);
                    Graphics2D graphics = image.createGraphics();
                    graphics.scale(2, 2);
                    graphics.fill(new Rectangle2D.Float(0, 0, size.width, size.height));
                    slide.draw(graphics);
                    graphics.dispose();
                    addPage(pdf, png(image), size.width, size.height);
                }
            }
        } else {
            pdf.setMargins(0, 0, 0, 0);
            pdf.open();
            for (byte[] picture : in) {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
                if (image == null) {
                    throw new IOException("not a picture");
                }
                addPage(pdf, picture, image.getWidth(), image.getHeight());
            }
        }
        pdf.close();
        return out.toByteArray();
    }

    private static void addPage(Document pdf, byte[] picture, float width, float height) throws Exception {
        pdf.setPageSize(new Rectangle(width, height));
        pdf.newPage();
        Image image = Image.getInstance(picture);
        image.scaleAbsolute(width, height);
        image.setAbsolutePosition(0, 0);
        pdf.add(image);
    }

    /** Pictures as a Word file (one a page) or a slide show (one a slide). */
    private static byte[] picturesToOffice(List<byte[]> in, String type) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (type.startsWith("ppt")) {
            try (XMLSlideShow show = new XMLSlideShow()) {
                for (byte[] picture : in) {
                    show.createSlide().createPicture(show.addPicture(picture, pictureType(picture)))
                            .setAnchor(new Rectangle2D.Double(0, 0, show.getPageSize().width, show.getPageSize().height));
                }
                show.write(out);
            }
        } else {
            try (XWPFDocument doc = new XWPFDocument()) {
                for (byte[] picture : in) {
                    BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
                    if (image == null) {
                        throw new IOException("not a picture");
                    }
                    double scale = Math.min(1, 450.0 / image.getWidth());
                    int format = pictureType(picture) == PictureData.PictureType.PNG
                            ? org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_PNG : org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_JPEG;
                    doc.createParagraph().createRun().addPicture(new ByteArrayInputStream(picture), format, "page",
                            Units.toEMU(image.getWidth() * scale), Units.toEMU(image.getHeight() * scale));
                }
                doc.write(out);
            }
        }
        return out.toByteArray();
    }

    /** A PDF's text as Word (a paragraph a line, a page break a page), Excel (a sheet a page, a row a line, a cell a word) or its pages as slides. */
    private static byte[] pdfToOffice(byte[] data, String type) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument pdf = PDDocument.load(data)) {
            PDFTextStripper stripper = new PDFTextStripper();
            List<String> texts = new ArrayList<>();
            for (int i = 1; i <= pdf.getNumberOfPages(); i++) {
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                texts.add(stripper.getText(pdf).trim());
            }
            if (type.startsWith("xls")) {
                try (XSSFWorkbook book = new XSSFWorkbook()) {
                    for (String text : texts) {
                        XSSFSheet sheet = book.createSheet();
                        for (String line : text.split("\\R")) {
                            XSSFRow row = sheet.createRow(sheet.getPhysicalNumberOfRows());
                            for (String word : line.trim().split("\\s+")) {
                                row.createCell(Math.max(0, row.getLastCellNum())).setCellValue(word);
                            }
                        }
                    }
                    book.write(out);
                }
            } else if (type.startsWith("ppt")) {
                try (XMLSlideShow show = new XMLSlideShow()) {
                    for (BufferedImage page : pages(data)) {
                        show.setPageSize(new Dimension(page.getWidth() * 72 / 100, page.getHeight() * 72 / 100));
                        XSLFPictureShape picture = show.createSlide().createPicture(show.addPicture(png(page), PictureData.PictureType.PNG));
                        picture.setAnchor(new Rectangle2D.Double(0, 0, show.getPageSize().width, show.getPageSize().height));
                    }
                    show.write(out);
                }
            } else {
                try (XWPFDocument doc = new XWPFDocument()) {
                    for (int i = 0; i < texts.size(); i++) {
                        for (String line : texts.get(i).split("\\R")) {
                            doc.createParagraph().createRun().setText(line);
                        }
                        if (i < texts.size() - 1) {
                            doc.createParagraph().createRun().addBreak(BreakType.PAGE);
                        }
                    }
                    doc.write(out);
                }
            }
        }
        return out.toByteArray();
    }

    private static byte[] protect(byte[] data, String userPassword, String ownerPassword) throws Exception {
        try (PDDocument pdf = PDDocument.load(data)) {
            AccessPermission permission = new AccessPermission();
            if (userPassword == null) {
                permission.setCanModify(false);
                permission.setCanAssembleDocument(false);
            }
            StandardProtectionPolicy policy = userPassword != null
                    ? new StandardProtectionPolicy(userPassword, userPassword, permission)
                    : new StandardProtectionPolicy(ownerPassword, "", permission);
            policy.setEncryptionKeyLength(128);
            pdf.protect(policy);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pdf.save(out);
            return out.toByteArray();
        }
    }

    /** Every page of a PDF drawn at 100 dpi. */
    private static List<BufferedImage> pages(byte[] data) throws IOException {
        List<BufferedImage> pages = new ArrayList<>();
        try (PDDocument pdf = PDDocument.load(data)) {
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                pages.add(renderer.renderImageWithDPI(i, 100));
            }
        }
        return pages;
    }

    private static BufferedImage stack(List<BufferedImage> pages) {
        int width = 0;
        int height = 0;
        for (BufferedImage page : pages) {
            width = Math.max(width, page.getWidth());
            height += page.getHeight();
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.fillRect(0, 0, width, height);
        int y = 0;
        for (BufferedImage page : pages) {
            graphics.drawImage(page, 0, y, null);
            y += page.getHeight();
        }
        graphics.dispose();
        return image;
    }

    private static List<String> store(List<BufferedImage> images) throws IOException {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            urls.add(ReplacementServer.store((i + 1) + ".png", png(images.get(i))));
        }
        return urls;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static PictureData.PictureType pictureType(byte[] picture) {
        return picture.length > 1 && (picture[0] & 0xff) == 0x89 ? PictureData.PictureType.PNG : PictureData.PictureType.JPEG;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
