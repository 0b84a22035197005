// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): the OCR client.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Talks to the OCR service found at the address in the system property {@code ocking.server}
 * (e.g. http://127.0.0.1:8080): the token from {@code <server>/aip.baidubce.com/oauth/2.0/token},
 * general recognition from {@code <server>/aip.baidubce.com/rest/2.0/ocr/v1/general_basic}.
 * Requests run on OkHttp's worker threads; listeners are called on the main thread.
 */
public class OCR {

    public static final String SERVER_PROPERTY = "ocking.server";
    private static final String TOKEN_PATH = "/aip.baidubce.com/oauth/2.0/token";
    private static final String GENERAL_BASIC_PATH = "/aip.baidubce.com/rest/2.0/ocr/v1/general_basic";

    private static volatile OCR instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile AccessToken accessToken;

    private OCR() {
    }

    /** The context is accepted as the SDK takes it; this client keeps no state tied to it. */
    public static OCR getInstance(Context context) {
        if (instance == null) {
            synchronized (OCR.class) {
                if (instance == null) {
                    instance = new OCR();
                }
            }
        }
        return instance;
    }

    /** Fetches a new access token and keeps it for later recognition requests. */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        // Unlike the Baidu SDK, which reads its credentials from the license file in the app's
        // assets and calls Baidu's own host, this client ignores the context. It takes the host
        // from the ocking.server property and asks for a token with grant_type alone, sending no
        // key or secret.
        String server = serverAddress();
        if (server == null) {
            deliverError(listener, new OCRError("OCR server address (" + SERVER_PROPERTY + ") is not set"));
            return;
        }
        Request request = new Request.Builder()
                .url(server + TOKEN_PATH + "?grant_type=client_credentials")
                .post(new FormBody.Builder().build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new OCRError("token request failed: " + e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    AccessToken token = parseToken(readBody(response));
                    accessToken = token;
                    deliverResult(listener, token);
                } catch (OCRError error) {
                    deliverError(listener, error);
                }
            }
        });
    }

    /**
     * Recognises the text of params' image file. Without a valid token, one is fetched first.
     */
    public void recognizeGeneralBasic(final GeneralBasicParams params,
                                      final OnResultListener<GeneralResult> listener) {
        AccessToken token = accessToken;
        if (token != null && !token.hasExpired()) {
            sendGeneralBasic(token, params, listener);
            return;
        }
        initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                sendGeneralBasic(result, params, listener);
            }

            @Override
            public void onError(OCRError error) {
                listener.onError(error);
            }
        }, null);
    }

    private void sendGeneralBasic(final AccessToken token, final GeneralBasicParams params,
                                  final OnResultListener<GeneralResult> listener) {
        // The token came through initAccessToken, which checked that the address is set.
        final String server = serverAddress();
        // Reading and encoding the picture is slow, so it runs on OkHttp's worker pool too.
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                String image;
                try {
                    image = Base64.encodeToString(readFile(params.getImageFile()), Base64.NO_WRAP);
                } catch (IOException e) {
                    deliverError(listener, new OCRError("can not read image " + params.getImageFile(), e));
                    return;
                }
                FormBody.Builder form = new FormBody.Builder()
                        .add("image", image)
                        .add("access_token", token.getAccessToken());
                if (params.getDetectDirection() != null) {
                    form.add("detect_direction", String.valueOf(params.getDetectDirection()));
                }
                Request request = new Request.Builder()
                        .url(server + GENERAL_BASIC_PATH)
                        .post(form.build())
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    deliverResult(listener, parseGeneralResult(readBody(response)));
                } catch (IOException e) {
                    deliverError(listener, new OCRError("recognition request failed: " + e.getMessage(), e));
                } catch (OCRError error) {
                    deliverError(listener, error);
                }
            }
        });
    }

    /** The configured server address without a trailing slash, or null when unset. */
    private static String serverAddress() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /** The body of a reply; a reply without one, or one that cannot be read, is an error. */
    private static String readBody(Response response) throws OCRError {
        try {
            if (response.body() == null) {
                throw new OCRError("empty reply, HTTP " + response.code());
            }
            return response.body().string();
        } catch (IOException e) {
            throw new OCRError("can not read reply: " + e.getMessage(), e);
        } finally {
            response.close();
        }
    }

    private static AccessToken parseToken(String body) throws OCRError {
        try {
            JSONObject json = new JSONObject(body);
            checkServiceError(json);
            if (json.has("error")) {
                throw new OCRError(json.optString("error") + ": " + json.optString("error_description"));
            }
            String token = json.optString("access_token");
            if (TextUtils.isEmpty(token)) {
                throw new OCRError("no access_token in reply: " + body);
            }
            return new AccessToken(token, json.optLong("expires_in"));
        } catch (JSONException e) {
            throw new OCRError("bad token reply: " + body, e);
        }
    }

    private static GeneralResult parseGeneralResult(String body) throws OCRError {
        try {
            JSONObject json = new JSONObject(body);
            checkServiceError(json);
            GeneralResult result = new GeneralResult();
            List<WordSimple> words = new ArrayList<>();
            // Only each entry's words text is read into the result. Other reply fields, such as
            // log_id and direction, are left unset here.
            JSONArray array = json.optJSONArray("words_result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    WordSimple word = new WordSimple();
                    word.setWords(array.getJSONObject(i).optString("words"));
                    words.add(word);
                }
            }
            result.setWordList(words);
            return result;
        } catch (JSONException e) {
            throw new OCRError("bad recognition reply: " + body, e);
        }
    }

    /** A reply of the form {"error_code":..,"error_msg":..} becomes an OCRError. */
    private static void checkServiceError(JSONObject json) throws OCRError {
        if (json.has("error_code")) {
            throw new OCRError(json.optString("error_msg"));
        }
    }

    private static byte[] readFile(File file) throws IOException {
        if (file == null) {
            throw new IOException("no image file");
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("unexpected end of " + file);
                }
                read += n;
            }
            return data;
        }
    }

    private <T> void deliverResult(final OnResultListener<T> listener, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private void deliverError(final OnResultListener<?> listener, final OCRError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
