package com.quameno.ocking.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain GET requests to the WeChat open API, answered through a Handler.
 */
public class NetworkUtil2 {

    private static final String TAG = "NetworkUtil2";

    /**
     * GETs url on a background thread and sends handler a Message whose what is msgTag and whose
     * data holds the response body under "result". Nothing is sent when the request fails.
     */
    public static void sendWxAPI(final Handler handler, final String url, final int msgTag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    in.close();

                    Bundle data = new Bundle();
                    data.putString("result", new String(out.toByteArray(), StandardCharsets.UTF_8));
                    Message msg = Message.obtain();
                    msg.what = msgTag;
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    Log.e(TAG, "sendWxAPI failed: " + url, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
