package com.quameno.ocking.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.sl.usermodel.TextRun;
import org.apache.poi.sl.usermodel.TextShape;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Part of the replacement server: stands in for the translation part of the recognition host (texttrans, pictrans, doc-translation).
 * No served package translates, so a text's "translation" is the text marked with the target
 * language ("[en] 你好"). Recognition in a picture is real: Debian's tesseract (chi_sim+eng).
 * A document comes back in its own format (txt, docx, xls/xlsx, ppt/pptx, pdf) with each text marked,
 * stored as a download; jobs run in the background and a query reports Running until done.
 */
class TranslationHost implements ReplacementServer.Host {
    /** Document jobs by id: "Running", "Failed" or the result's download address. */
    private final Map<String, String> jobs = new ConcurrentHashMap<>();

    @Override
    public void handle(ReplacementServer.Exchange ex, String path) throws Exception {
        if (path.endsWith("mt/texttrans/v1")) {
            text(ex);
        } else if (path.endsWith("mt/pictrans/v1")) {
            picture(ex);
        } else if (path.endsWith("doc-translation/create")) {
            create(ex);
        } else if (path.endsWith("doc-translation/query")) {
            query(ex);
        } else {
            ex.send(404, "text/plain", ("not served: " + path).getBytes("UTF-8"));
        }
    }

    private static String mark(String to, String text) {
        return "[" + to + "] " + text;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("error_code", code);
        reply.put("error_msg", message);
        return reply;
    }

    /** q, one src/dst pair per non-blank line. */
    private void text(ReplacementServer.Exchange ex) throws Exception {
        String q = ex.param("q");
        String to = ex.param("to");
        if (q == null || q.trim().isEmpty() || to == null) {
            ex.json(error(54000, "missing q or to"));
            return;
        }
        List<Map<String, String>> pairs = new ArrayList<>();
        for (String line : q.split("\r?\n")) {
            if (!line.trim().isEmpty()) {
                Map<String, String> pair = new HashMap<>();
                pair.put("src", line);
                pair.put("dst", mark(to, line));
                pairs.add(pair);
            }
        }
        Map<String, Object> result = new HashMap<>();
        // The from parameter is echoed exactly as sent, so a request with from=auto gets auto
        // back, whereas Baidu's translation service answers with the language it detected.
        result.put("from", ex.param("from"));
        result.put("to", to);
        result.put("trans_result", pairs);
        ReplacementServer.log("texttrans " + pairs.size() + " line(s) to " + to);
        Map<String, Object> reply = new HashMap<>();
        reply.put("result", result);
        ex.json(reply);
    }

    /** The multipart image: its lines by tesseract, each painted over with its translation. */
    private void picture(ReplacementServer.Exchange ex) throws Exception {
        Map.Entry<String, byte[]> image = ex.files.get("image");
        String to = ex.param("to");
        BufferedImage read = image == null ? null : ImageIO.read(new ByteArrayInputStream(image.getValue()));
        if (read == null || to == null) {
            ex.json(error(69001, "image or to missing or unreadable"));
            return;
        }
        File file = File.createTempFile("pictrans", ".png");
        ImageIO.write(read, "png", file);
        Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        file.delete();
        BufferedImage pasted = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = pasted.createGraphics();
        g.drawImage(read, 0, 0, null);
        StringBuilder src = new StringBuilder();
        StringBuilder dst = new StringBuilder();
        // tsv columns: level … left top width height conf text; level 4 starts a line, 5 is a word.
        List<int[]> boxes = new ArrayList<>();
        List<StringBuilder> lines = new ArrayList<>();
        for (String row : tsv.split("\n")) {
            String[] cols = row.split("\t", -1);
            if (cols.length < 12 || !cols[0].matches("\\d+")) {
                continue;
            }
            if (cols[0].equals("4")) {
                boxes.add(new int[]{Integer.parseInt(cols[6]), Integer.parseInt(cols[7]),
                        Integer.parseInt(cols[8]), Integer.parseInt(cols[9])});
                lines.add(new StringBuilder());
            } else if (cols[0].equals("5") && !lines.isEmpty() && !cols[11].trim().isEmpty()) {
                StringBuilder line = lines.get(lines.size() - 1);
                line.append(line.length() > 0 ? " " : "").append(cols[11].trim());
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).toString();
            if (line.isEmpty()) {
                continue;
            }
            int[] box = boxes.get(i);
            src.append(line).append('\n');
            dst.append(mark(to, line)).append('\n');
            g.setColor(Color.WHITE);
            g.fillRect(box[0], box[1], box[2], box[3]);
            g.setColor(Color.BLACK);
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, Math.max(8, box[3] * 4 / 5)));
            g.drawString(mark(to, line), box[0], box[1] + box[3] * 4 / 5);
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(pasted, "jpg", jpeg);
        Map<String, Object> data = new HashMap<>();
        data.put("from", ex.param("from"));
        data.put("to", to);
        data.put("sumSrc", src.toString().trim());
        data.put("sumDst", dst.toString().trim());
        data.put("pasteImg", Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        ReplacementServer.log("pictrans recognised " + src.toString().trim().replace('\n', '|'));
        Map<String, Object> reply = error(0, "success");
        reply.put("data", data);
        ex.json(reply);
    }

    /** {from, to, input: {content (Base64) or url, format, filename}}: starts a job. */
    private void create(ReplacementServer.Exchange ex) throws Exception {
        String to = ex.param("to");
        JSONObject input = ex.param("input") == null ? null : JSON.parseObject(ex.param("input"));
        byte[] data = input == null ? null : input.containsKey("content")
                ? Base64.getMimeDecoder().decode(input.getString("content")) : ReplacementServer.stored(input.getString("url"));
        if (data == null || to == null || input.getString("format") == null) {
            ex.json(error(31001, "missing to, input or its content"));
            return;
        }
        String format = input.getString("format").toLowerCase();
        String name = input.getString("filename") == null ? "document." + format : input.getString("filename");
        String id = UUID.randomUUID().toString().replace("-", "");
        jobs.put(id, "Running");
        new Thread(() -> {
            try {
                jobs.put(id, ReplacementServer.store("fanyidoc-" + name, document(format, data, to)));
            } catch (Exception e) {
                ReplacementServer.log("doc-translation " + id + " failed: " + e);
                jobs.put(id, "Failed");
            }
        }).start();
        ReplacementServer.log("doc-translation " + id + ": " + name + " to " + to);
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        Map<String, Object> reply = new HashMap<>();
        reply.put("result", result);
        ex.json(reply);
    }

    private void query(ReplacementServer.Exchange ex) throws Exception {
        String id = ex.param("id");
        String state = id == null ? null : jobs.get(id);
        if (state == null) {
            ex.json(error(31106, "no such job"));
            return;
        }
        Map<String, Object> job = new HashMap<>();
        job.put("id", id);
        job.put("status", state.startsWith("http") ? "Succeeded" : state);
        if (state.startsWith("http")) {
            Map<String, Object> file = new HashMap<>();
            file.put("url", state);
            Map<String, Object> output = new HashMap<>();
            output.put("files", java.util.Collections.singletonList(file));
            job.put("output", output);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("data", job);
        Map<String, Object> reply = new HashMap<>();
        reply.put("result", result);
        ex.json(reply);
    }

    /** The document with each text marked, in the same format. */
    private static byte[] document(String format, byte[] data, String to) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (format) {
            case "txt":
                StringBuilder text = new StringBuilder();
                for (String line : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
                    text.append(line.trim().isEmpty() ? line : mark(to, line)).append('\n');
                }
                return text.toString().getBytes(StandardCharsets.UTF_8);
            case "docx":
                try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(data))) {
                    List<XWPFParagraph> paragraphs = new ArrayList<>(doc.getParagraphs());
                    for (XWPFTable table : doc.getTables()) {
                        for (XWPFTableRow row : table.getRows()) {
                            for (XWPFTableCell cell : row.getTableCells()) {
                                paragraphs.addAll(cell.getParagraphs());
                            }
                        }
                    }
                    for (XWPFParagraph p : paragraphs) {
                        if (!p.getRuns().isEmpty() && !p.getText().trim().isEmpty()) {
                            String marked = mark(to, p.getText());
                            while (p.getRuns().size() > 1) {
                                p.removeRun(1);
                            }
                            p.getRuns().get(0).setText(marked, 0);
                        }
                    }
                    doc.write(out);
                }
                return out.toByteArray();
            case "xls":
            case "xlsx":
                try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(data))) {
                    for (Sheet sheet : book) {
                        for (Row row : sheet) {
                            for (Cell cell : row) {
                                if (cell.getCellType() == CellType.STRING && !cell.getStringCellValue().trim().isEmpty()) {
                                    cell.setCellValue(mark(to, cell.getStringCellValue()));
                                }
                            }
                        }
                    }
                    book.write(out);
                }
                return out.toByteArray();
            case "ppt":
            case "pptx":
                try (SlideShow<?, ?> show = SlideShowFactory.create(new ByteArrayInputStream(data))) {
                    for (Slide<?, ?> slide : show.getSlides()) {
                        for (Shape<?, ?> shape : slide.getShapes()) {
                            if (shape instanceof TextShape) {
                                for (TextParagraph<?, ?, ?> p : ((TextShape<?, ?>) shape).getTextParagraphs()) {
                                    String line = p.getTextRuns().stream().map(TextRun::getRawText).collect(Collectors.joining());
                                    if (!p.getTextRuns().isEmpty() && !line.trim().isEmpty()) {
                                        for (TextRun run : p.getTextRuns()) {
                                            run.setText("");
                                        }
                                        p.getTextRuns().get(0).setText(mark(to, line));
                                    }
                                }
                            }
                        }
                    }
                    show.write(out);
                }
                return out.toByteArray();
            case "pdf":
                Document pdf = new Document();
                PdfWriter.getInstance(pdf, out);
                pdf.open();
                Font font = new Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 12);
                try (PDDocument source = PDDocument.load(data)) {
                    PDFTextStripper stripper = new PDFTextStripper();
                    for (int page = 1; page <= source.getNumberOfPages(); page++) {
                        stripper.setStartPage(page);
                        stripper.setEndPage(page);
                        if (page > 1) {
                            pdf.newPage();
                        }
                        for (String line : stripper.getText(source).split("\r?\n")) {
                            pdf.add(new Paragraph(line.trim().isEmpty() ? " " : mark(to, line), font));
                        }
                    }
                }
                pdf.close();
                return out.toByteArray();
            default:
                // doc and ppt would need poi-scratchpad, which is not on the class path.
                throw new IllegalArgumentException("format not served: " + format);
        }
    }
}
