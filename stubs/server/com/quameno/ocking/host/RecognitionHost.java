package com.quameno.ocking.host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the replacement server: stands in for the recognition and translation host. It hands
 * out access tokens and answers general recognition (general_basic) with Debian's tesseract
 * (chi_sim+eng); translation paths (mt/) go to TranslationHost.
 */
class RecognitionHost implements ReplacementServer.Host {
    private final TranslationHost translation = new TranslationHost();

    @Override
    public void handle(ReplacementServer.Exchange ex, String path) throws Exception {
        if (path.contains("/mt/")) {
            translation.handle(ex, path);
        } else if (path.equals("oauth/2.0/token")) {
            // Hands a token to any caller without reading client_id or client_secret, which Baidu
            // checks; Baidu's reply also carries refresh_token and scope.
            String token = UUID.randomUUID().toString().replace("-", "");
            ReplacementServer.log("recognition token " + token);
            Map<String, Object> reply = new HashMap<>();
            reply.put("access_token", token);
            reply.put("expires_in", 2592000);
            ex.json(reply);
        } else if (path.equals("rest/2.0/ocr/v1/general_basic")) {
            // Unlike Baidu, the access_token goes unchecked, the url parameter is ignored and no
            // log_id is returned.
            ex.json(generalBasic(ex.param("image")));
        } else {
            ex.send(404, "text/plain", ("not served: " + path).getBytes("UTF-8"));
        }
    }

    /** The lines tesseract reads in the base64 picture, or Baidu's error_code and error_msg. */
    static Map<String, Object> generalBasic(String image) throws Exception {
        Map<String, Object> reply = new HashMap<>();
        byte[] data = image == null ? new byte[0] : Base64.getMimeDecoder().decode(image);
        if (data.length == 0) {
            reply.put("error_code", 216101);
            reply.put("error_msg", "param image not exist");
            return reply;
        }
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), data);
            Process p = new ProcessBuilder("tesseract", in.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                reply.put("error_code", 216201);
                reply.put("error_msg", "image format error");
                return reply;
            }
            List<Map<String, String>> words = new ArrayList<>();
            for (String line : text.split("\n")) {
                // tesseract spaces out Chinese characters; the service gives them joined.
                line = line.replaceAll("(?<=\\p{IsHan})\\s+(?=\\p{IsHan})", "").trim();
                if (!line.isEmpty()) {
                    Map<String, String> word = new HashMap<>();
                    word.put("words", line);
                    words.add(word);
                }
            }
            ReplacementServer.log("general_basic: " + words.size() + " lines");
            reply.put("words_result", words);
            reply.put("words_result_num", words.size());
            return reply;
        } finally {
            in.delete();
        }
    }
}
