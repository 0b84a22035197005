package app.auth.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nirvana.prd.sms.auth.net.PopRequest;
import com.quameno.ocking.host.ReplacementServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void requestIsPostedAndTheAnswerReturned() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            boolean ok = exchange.getRequestURI().getPath().equals("/");
            byte[] reply = ("{\"Code\":\"OK\",\n\"Got\":" + body.toString("UTF-8") + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            String answer = HttpRequester.sendRequest(new PopRequest(base + "/", "GetSmsAuthTokens", "STS.id", "secret", "sts.token"));
            JSONObject got = new JSONObject(answer).getJSONObject("Got");
            assertEquals("GetSmsAuthTokens", got.getString("action"));
            assertEquals("sts.token", got.getString("securityToken"));
            assertFalse(got.getString("signature").isEmpty());
            assertFalse(got.has("accessKeySecret"));

            // A failed request comes back as the failure's trace.
            String failed = HttpRequester.sendRequest(new PopRequest(base + "/down", "GetSmsAuthTokens", "STS.id", "secret", "sts.token"));
            assertTrue(failed, failed.contains("IOException") && failed.contains("500"));
        } finally {
            server.stop(0);
        }
    }
}
