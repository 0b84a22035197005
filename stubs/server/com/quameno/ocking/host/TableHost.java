package com.quameno.ocking.host;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the replacement server: stands in for the table recognition host (TextIn's
 * ai/service/v2/recognize/table). The picture is the request body; a ruled table's lines are
 * taken out of it and tesseract gives the word boxes, which are laid into rows (by height) and
 * columns (by overlapping x ranges) and answered as an xlsx in Base64 under result.excel with
 * code 200. A picture without text gets code 40101.
 */
class TableHost implements ReplacementServer.Host {

    @Override
    public void handle(ReplacementServer.Exchange ex, String path) throws Exception {
        if (!path.equals("ai/service/v2/recognize/table")) {
            ex.send(404, "text/plain", ("not served: " + path).getBytes("UTF-8"));
            return;
        }
        List<int[]> boxes = new ArrayList<>();
        List<String> words = new ArrayList<>();
        recognise(ex.body, boxes, words);
        Map<String, Object> reply = new HashMap<>();
        if (words.isEmpty()) {
            ReplacementServer.log("table: no text");
            reply.put("code", 40101);
            reply.put("message", "no text recognised");
            ex.json(reply);
            return;
        }
        List<List<String>> rows = layOut(boxes, words);
        ReplacementServer.log("table: " + rows);
        Map<String, Object> result = new HashMap<>();
        result.put("excel", Base64.getEncoder().encodeToString(xlsx(rows)));
        reply.put("code", 200);
        reply.put("message", "success");
        reply.put("result", result);
        ex.json(reply);
    }

    /** Runs tesseract on the picture; each word gives its box {left, top, right, bottom}. */
    private static void recognise(byte[] picture, List<int[]> boxes, List<String> words) throws Exception {
        File file = File.createTempFile("table", ".img");
        try {
            Files.write(file.toPath(), unruled(picture));
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng", "--psm", "6", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            process.waitFor();
            for (String line : out.toString(StandardCharsets.UTF_8.name()).split("\n")) {
                String[] f = line.split("\t");
                // level 5 is a word: left, top, width, height at 6..9, confidence 10, text 11.
                if (f.length < 12 || !f[0].equals("5") || f[11].trim().isEmpty()
                        || f[11].trim().matches("[|_\\-—=\\[\\]]+")) {
                    continue;
                }
                int left = Integer.parseInt(f[6]), top = Integer.parseInt(f[7]);
                boxes.add(new int[]{left, top, left + Integer.parseInt(f[8]), top + Integer.parseInt(f[9])});
                words.add(f[11].trim());
            }
        } finally {
            file.delete();
        }
    }

    /**
     * The picture without its ruled lines: runs of darkish pixels, across or down, longer than a
     * tenth of the picture's longer side are far longer than a character and made white.
     * A picture ImageIO cannot read is given as it is.
     */
    private static byte[] unruled(byte[] picture) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
        if (image == null) {
            return picture;
        }
        int w = image.getWidth(), h = image.getHeight(), line = Math.max(w, h) / 10;
        BufferedImage plain = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        boolean[][] dark = new boolean[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                plain.setRGB(x, y, rgb);
                dark[y][x] = ((rgb >> 16 & 255) * 3 + (rgb >> 8 & 255) * 6 + (rgb & 255)) / 10 < 192;
            }
        }
        for (int across = 0; across < 2; across++) {
            int lines = across == 1 ? h : w, length = across == 1 ? w : h;
            for (int i = 0; i < lines; i++) {
                for (int j = 0, start = 0; j <= length; j++) {
                    if (j < length && (across == 1 ? dark[i][j] : dark[j][i])) {
                        continue;
                    }
                    for (int k = start; j - start > line && k < j; k++) {
                        plain.setRGB(across == 1 ? k : i, across == 1 ? i : k, 0xffffff);
                    }
                    start = j + 1;
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(plain, "png", out);
        return out.toByteArray();
    }

    /** Rows of cell texts: words whose middles share a line form a row, x ranges make columns. */
    private static List<List<String>> layOut(List<int[]> boxes, List<String> words) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            order.add(i);
        }
        order.sort((a, b) -> boxes.get(a)[1] + boxes.get(a)[3] - boxes.get(b)[1] - boxes.get(b)[3]);
        // Rows: a word joins the row whose vertical band holds its middle.
        List<int[]> bands = new ArrayList<>();
        int[] rowOf = new int[boxes.size()];
        for (int i : order) {
            int[] box = boxes.get(i);
            int middle = (box[1] + box[3]) / 2;
            int[] band = bands.isEmpty() ? null : bands.get(bands.size() - 1);
            if (band == null || middle > band[1]) {
                bands.add(new int[]{box[1], box[3]});
            } else {
                band[1] = Math.max(band[1], box[3]);
            }
            rowOf[i] = bands.size() - 1;
        }
        // Cells: in a row, words closer than a line height belong to one cell.
        order.sort((a, b) -> rowOf[a] != rowOf[b] ? rowOf[a] - rowOf[b] : boxes.get(a)[0] - boxes.get(b)[0]);
        List<int[]> cells = new ArrayList<>(); // row, left, right
        List<StringBuilder> texts = new ArrayList<>();
        for (int i : order) {
            int[] box = boxes.get(i);
            int[] last = cells.isEmpty() ? null : cells.get(cells.size() - 1);
            if (last != null && last[0] == rowOf[i] && box[0] - last[2] < box[3] - box[1]) {
                StringBuilder text = texts.get(texts.size() - 1);
                boolean cjk = words.get(i).codePointAt(0) > 0x2e80 && text.codePointBefore(text.length()) > 0x2e80;
                text.append(cjk ? "" : " ").append(words.get(i));
                last[2] = Math.max(last[2], box[2]);
            } else {
                cells.add(new int[]{rowOf[i], box[0], box[2]});
                texts.add(new StringBuilder(words.get(i)));
            }
        }
        // Columns: overlapping x ranges of cells, taken from left to right.
        List<int[]> byLeft = new ArrayList<>(cells);
        byLeft.sort((a, b) -> a[1] - b[1]);
        List<int[]> columns = new ArrayList<>();
        for (int[] cell : byLeft) {
            int[] column = columns.isEmpty() ? null : columns.get(columns.size() - 1);
            if (column == null || cell[1] > column[1]) {
                columns.add(new int[]{cell[1], cell[2]});
            } else {
                column[1] = Math.max(column[1], cell[2]);
            }
        }
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < bands.size(); r++) {
            List<String> row = new ArrayList<>();
            for (int c = 0; c < columns.size(); c++) {
                row.add("");
            }
            rows.add(row);
        }
        for (int k = 0; k < cells.size(); k++) {
            int[] cell = cells.get(k);
            int c = 0;
            while (c < columns.size() - 1 && cell[1] >= columns.get(c + 1)[0]) {
                c++;
            }
            List<String> row = rows.get(cell[0]);
            row.set(c, (row.get(c).isEmpty() ? "" : row.get(c) + " ") + texts.get(k));
        }
        return rows;
    }

    private static byte[] xlsx(List<List<String>> rows) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("Sheet1");
            for (int r = 0; r < rows.size(); r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows.get(r).size(); c++) {
                    row.createCell(c).setCellValue(rows.get(r).get(c));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            return out.toByteArray();
        }
    }
}
