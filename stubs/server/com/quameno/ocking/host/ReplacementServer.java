package com.quameno.ocking.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The replacement server: one HTTP server on 127.0.0.1 that stands in for every outside host the
 * app names. The app, with the setting ocking.server pointing here, sends
 * &lt;ocking.server&gt;/&lt;host&gt;/&lt;path&gt;?&lt;query&gt;; the first path segment picks the host part:
 * the app backend (Backend), the recognition and translation host (RecognitionHost), the
 * conversion hosts (ConversionHost) and the table host (TableHost). Stored files are served under
 * /files/. It prints what it does.
 * Run alone: java -cp &lt;test class path&gt; com.quameno.ocking.host.ReplacementServer [port]
 */
public class ReplacementServer {

    /** One outside host: handles the path after the host name. */
    public interface Host {
        void handle(Exchange ex, String path) throws Exception;
    }

    private static final Map<String, Host> HOSTS = new LinkedHashMap<>();
    private static String base;
    private static File folder;
    private static final AtomicLong FILE_IDS = new AtomicLong();

    /** Starts the server once (on a free port) and sets ocking.server to it; returns its address. */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (base != null) {
            return base;
        }
        folder = Files.createTempDirectory("ocking-server").toFile();
        HOSTS.put("203.0.113.10", new Backend());
        HOSTS.put("aip.baidubce.com", new RecognitionHost());
        HOSTS.put("duhuitech.com", new ConversionHost());
        HOSTS.put("api.textin.com", new TableHost());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", ReplacementServer::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ocking.server", base);
        log("up at " + base);
        return base;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static void log(String text) {
        System.out.println("[server] " + text);
    }

    /** Keeps bytes as a file to download from this server; returns its address. */
    static String store(String name, byte[] data) throws IOException {
        File dir = new File(folder, String.valueOf(FILE_IDS.incrementAndGet()));
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), data);
        return base + "/files/" + dir.getName() + "/" + name;
    }

    /** The bytes behind an address that store() gave, or null. */
    static byte[] stored(String url) throws IOException {
        if (url == null || !url.startsWith(base + "/files/")) {
            return null;
        }
        File file = new File(folder, url.substring((base + "/files/").length()));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static void serve(HttpExchange http) throws IOException {
        Exchange ex;
        try {
            ex = new Exchange(http);
        } catch (RuntimeException | IOException e) {
            log("unreadable request to " + http.getRequestURI().getPath());
            http.sendResponseHeaders(400, -1);
            http.close();
            return;
        }
        String path = http.getRequestURI().getPath();
        String[] parts = path.substring(1).split("/", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        try {
            // The /files/ check comes before the host table, so a first segment of exactly files
            // never reaches a Host.
            if (parts[0].equals("files")) {
                byte[] data = stored(base + path);
                if (data == null) {
                    ex.send(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    ex.send(200, "application/octet-stream", data);
                }
                return;
            }
            for (Map.Entry<String, Host> host : HOSTS.entrySet()) {
                // Unlike the real hosts, which are reached by their own names, every host here
                // shares one address and is picked by the first path segment. A name such as
                // api.aip.baidubce.com (a subdomain) or aip.baidubce.com:443 (with a port) also
                // matches its entry.
                if (parts[0].equals(host.getKey()) || parts[0].endsWith("." + host.getKey())
                        || parts[0].startsWith(host.getKey() + ":")) {
                    host.getValue().handle(ex, rest);
                    return;
                }
            }
            ex.send(404, "text/plain", ("unknown host " + parts[0]).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("error on " + path + ": " + e);
            ex.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: its parameters (query, form, JSON or multipart) and the reply. */
    public static class Exchange {
        final HttpExchange http;
        final byte[] body;
        /** Query, form and multipart text fields, and the top-level fields of a JSON body. */
        final Map<String, String> params = new HashMap<>();
        /** Multipart files by field name: the file name and the bytes. */
        final Map<String, Map.Entry<String, byte[]>> files = new HashMap<>();
        /** Every multipart file in the order sent (several may share a field name). */
        final java.util.List<Map.Entry<String, byte[]>> fileList = new java.util.ArrayList<>();

        Exchange(HttpExchange http) throws IOException {
            this.http = http;
            body = readAll(http.getRequestBody());
            parseForm(http.getRequestURI().getRawQuery());
            String type = String.valueOf(http.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("multipart/")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            } else if (text.trim().startsWith("{")) {
                JSONObject json = JSON.parseObject(text);
                json.forEach((k, v) -> params.put(k, v == null ? null : String.valueOf(v)));
            } else if (!type.startsWith("application/octet-stream")) {
                parseForm(text);
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        void json(Object reply) throws IOException {
            send(200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        }

        void send(int status, String type, byte[] data) throws IOException {
            http.getResponseHeaders().set("Content-Type", type);
            http.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(data);
            }
        }

        private void parseForm(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    files.put(name, new java.util.AbstractMap.SimpleEntry<>(fileName, data));
                    fileList.add(files.get(name));
                } else if (name != null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String head, String key) {
            int at = head.indexOf(" " + key + "=\"");
            if (at < 0) {
                at = head.indexOf(";" + key + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int start = at + key.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
