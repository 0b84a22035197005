package com.quameno.ocking.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quameno.ocking.Account;
import com.quameno.ocking.AppTest;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.activitys.main.FeedbackActivity;
import com.quameno.ocking.utils.HttpUtil;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.network.HttpManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Requests to outside hosts: what they carry, and that the caller hears how they ended. */
public class OutHttpClientTest extends AppTest {

    @Test
    public void productSearchCarriesTheStoredDeviceIds() throws Exception {
        SharedPreferencesUtil.getInstance(MyApplication.getInstance()).setSharedPreferences("_ANDROID_ID", "a1b2c3");
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back when the property is set. A
        // backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request body is queued as UTF-8 text and answered with 200 and a length of -1,
        // which HttpServer sends as a reply with no body.
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The old value is kept so that finally can put it back for the other tests.
        String setting = System.getProperty("ocking.server");
        System.setProperty("ocking.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            OutHttpClient.getInstance().requestCPS();
            // Waits up to 10 s for the first body. The search sends its data field as JSON text,
            // so that text is parsed a second time to reach device.
            JSONObject params = new JSONObject(bodies.poll(10, TimeUnit.SECONDS));
            JSONObject device = new JSONObject(params.getString("data")).getJSONObject("device");
            assertEquals("android", device.getString("os"));
            assertEquals("a1b2c3", device.getString("android_id"));
        } finally {
            System.setProperty("ocking.server", setting);
            server.stop(0);
        }
    }

    @Test
    public void aTablePictureThatCannotBeReadEndsInAFailureMessage() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Nothing in this test writes this file, so the picture cannot be read.
        FileRequestClient.getInstance().requestTable(activity, activity.getCacheDir() + "/missing.jpg");
        Account.toastShown("识别失败");
    }

    @Test
    public void aGoodsCheckHandsThePageToItsCallback() throws Exception {
        String[] got = new String[1];
        // Backend answers this path with its AGREEMENT page, which holds the phrase asserted at
        // the end.
        HttpManager.requestCheckGoodsId(HttpUtil.outside("http://203.0.113.10:81/static/statichtmls/app/useragreement.html"),
                new Callback<String>() {
                    // Both branches fill got[0], so the wait below also ends on failure, and the
                    // assertion then prints the error as its message.
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        got[0] = response.body();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        got[0] = "failed: " + t;
                    }
                });
        Account.until(() -> got[0] != null);
        assertTrue(got[0], got[0].contains("欢迎使用本应用"));
    }
}
