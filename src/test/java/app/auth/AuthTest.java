/*
 * Robolectric tests for the SMS auth helpers, run against a ReplacementServer that is started once
 * per class. The first two tests drive a TokenManager through its named worker. They count how
 * often a TokenUpdater is asked and check the cached, refreshed and stale states. A third test
 * checks that ReportManager turns debug and error calls into JSON log lines under the tag SmsAuth.
 * The last test checks that HttpRequester posts a signed form to a local HTTP server and returns
 * either the reply body or the failure's trace.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import app.auth.net.HttpRequester;
import app.auth.report.ReportManager;
import app.auth.token.TokenManager;

import com.nirvana.prd.sms.auth.TokenUpdater;
import com.nirvana.prd.sms.auth.Tokens;
import com.nirvana.prd.sms.auth.net.PopRequest;
import com.nirvana.tools.core.ExecutorManager;
import com.quameno.ocking.host.ReplacementServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * This counts calls to the counting updater below across the whole first test. The updater
     * keeps the superclass's token logic.
     */
    private int updates;
    private final TokenUpdater updater = new TokenUpdater() {
        @Override
        public Tokens updateToken() {
            updates++;
            return super.updateToken();
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    /** Waits until the manager's worker has run what was posted to it. */
    private static void drain(TokenManager manager) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch fails the test after five seconds if the worker never gets to the posted task.
        manager.worker.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void tokensAreFetchedSavedEncryptedLoadedAgainAndRefreshedWhenStale() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The worker has to be registered under the same name that the TokenManager is given.
        ExecutorManager.getInstance().registerWorker("auth");
        TokenManager first = new TokenManager(context, "app-1", "auth");
        drain(first);
        // With no updater set, there are no tokens to return or fetch, so both calls give null.
        assertNull(first.getValidTokens());
        assertNull(first.fetchTokens());

        first.setTokenUpdater(updater);
        // Setting the updater starts one fetch on the worker, so the test drains before it checks
        // the count.
        drain(first);
        assertEquals(1, updates);
        Tokens issued = first.getValidTokens();
        assertTrue(first.hasFreshTokens(600000L));
        String saved = first.cacheHandler.load();
        // The saved form must be non-empty and must not contain the STS token as plain text.
        assertFalse(saved.isEmpty() || saved.contains(issued.getStsToken()));

        // The next start loads them again; an hour left needs no refresh.
        TokenManager second = new TokenManager(context, "app-1", "auth");
        drain(second);
        second.setTokenUpdater(updater);
        drain(second);
        // The count is still 1: the second manager loaded the saved tokens and had an hour left,
        // so it asked nothing.
        assertEquals(1, updates);
        Tokens cached = second.fetchTokens();
        assertTrue(cached.isFromCache());
        assertEquals(issued.getStsToken(), cached.getStsToken());

        // Under ten minutes left: refreshed.
        cached.setExpiredTimeMills(System.currentTimeMillis() + 5 * 60000L);
        // Only five minutes are left, which is under the ten-minute margin, so this refresh asks
        // the updater and the count becomes 2.
        second.refreshTokens();
        assertEquals(2, updates);
        assertNotEquals(issued.getStsToken(), second.getValidTokens().getStsToken());

        // 15 s left: stale, so a fetch asks the updater.
        second.tokens.setExpiredTimeMills(System.currentTimeMillis() + 15000L);
        assertNull(second.getValidTokens());
        // Fifteen seconds left is less than the 20000 ms asked for, so the tokens are not fresh.
        assertFalse(second.hasFreshTokens(20000L));
        Tokens fetched = second.fetchTokens();
        assertEquals(3, updates);
        assertFalse(fetched.isFromCache());
        // The new tokens must run for more than 50 minutes from now.
        assertTrue(fetched.getExpiredTimeMills() > System.currentTimeMillis() + 50 * 60000L);
    }


    /** A refresh on the worker waits for a fetch that is asking the updater, then finds fresh tokens. */
    @Test
    public void aRefreshWaitsForAFetchInProgress() throws Exception {
        ExecutorManager.getInstance().registerWorker("race");
        TokenManager manager = new TokenManager(RuntimeEnvironment.getApplication(), "app-3", "race");
        drain(manager);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger calls = new AtomicInteger();
        // The replacing updater counts its calls, signals asked, and then blocks on answer. That
        // keeps the fetch inside the updater while the refresh starts.
        manager.updater = new TokenUpdater() {
            @Override
            public Tokens updateToken() {
                calls.incrementAndGet();
                asked.countDown();
                try {
                    // await gives up after five seconds even if answer is never counted down, so a
                    // stuck test still ends.
                    answer.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.updateToken();
            }
        };
        Thread fetch = new Thread(manager::fetchTokens);
        fetch.start();
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        Thread refresh = new Thread(manager::refreshTokens);
        refresh.start();
        // Polls every 10 ms until the refresh thread is blocked, has made a second updater call,
        // or has ended. Only then is the fetch released.
        while (refresh.getState() != Thread.State.BLOCKED && calls.get() < 2 && refresh.isAlive()) {
            Thread.sleep(10);
        }
        answer.countDown();
        fetch.join(5000);
        refresh.join(5000);
        // A single call shows that the refresh did not ask again once the fetch had stored fresh
        // tokens.
        assertEquals(1, calls.get());
        assertTrue(manager.hasFreshTokens(600000L));
    }

    @Test
    public void debugAndErrorReportsReachTheLogger() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorManager.getInstance().registerWorker("report");
        ReportManager reports = new ReportManager(context, new TokenManager(context, "app-2", "report"));
        reports.debug("扫描", "完成");
        reports.error("上传失败");
        List<ShadowLog.LogItem> records = new ArrayList<>();
        // Polls for up to 200 rounds of 50 ms, about ten seconds, until two non-warning records
        // appear.
        for (int i = 0; i < 200 && records.size() < 2; i++) {
            Thread.sleep(50);
            // The list is rebuilt each round because getLogsForTag returns every record logged so
            // far.
            records.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SmsAuth")) {
                if (item.type != Log.WARN) {
                    records.add(item);
                }
            }
        }
        assertEquals(2, records.size());
        // Each log message is JSON, and the fields under test sit in its object "u".
        JSONObject debug = new JSONObject(records.get(0).msg).getJSONObject("u");
        assertEquals(Log.DEBUG, records.get(0).type);
        assertEquals("2", debug.getString("level"));
        // debug("扫描", "完成") must end in ":扫描完成": the two arguments joined after the level marker.
        assertTrue(debug.getString("content"), debug.getString("content").matches(".* \\[DEBUG\\] .*:扫描完成"));
        JSONObject error = new JSONObject(records.get(1).msg).getJSONObject("u");
        assertEquals(Log.ERROR, records.get(1).type);
        assertEquals("5", error.getString("level"));
        // The error line names the report thread in brackets, and both records share one uniqueId.
        assertTrue(error.getString("content").endsWith("[ERROR] [" + reports.thread + "] :上传失败"));
        assertEquals(debug.getString("uniqueId"), error.getString("uniqueId"));

        reports.release();
        // After release the report thread must end within five seconds.
        reports.thread.join(5000);
        assertTrue(!reports.thread.isAlive());
    }


    @Test
    public void requestIsPostedAndTheAnswerReturned() throws Exception {
        // Port 0 lets the system choose a free port. The handler echoes the request body under
        // "Got" and answers 200 only for the path "/", else 500.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean ok = exchange.getRequestURI().getPath().equals("/");
            byte[] reply = ("{\"Code\":\"OK\",\n\"Got\":\"" + body + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            String answer = HttpRequester.sendRequest(new PopRequest(base + "/", "GetSmsAuthTokens", "STS.id", "secret", "sts.token"));
            // The signed form, as the Content-Type says.
            String got = new JSONObject(answer).getString("Got");
            // The body is a signed form that starts with signature= and carries the action and the
            // security token as fields.
            assertTrue(got, got.startsWith("signature=") && got.contains("&action=GetSmsAuthTokens&")
                    && got.contains("&securityToken=sts.token&"));
            // The secret must not appear in what is sent.
            assertFalse(got.contains("secret"));

            // A failed request comes back as the failure's trace.
            String failed = HttpRequester.sendRequest(new PopRequest(base + "/down", "GetSmsAuthTokens", "STS.id", "secret", "sts.token"));
            // For the /down path the server answers 500. The returned string must then hold an
            // IOException and that status.
            assertTrue(failed, failed.contains("IOException") && failed.contains("500"));
        } finally {
            server.stop(0);
        }
    }
}
