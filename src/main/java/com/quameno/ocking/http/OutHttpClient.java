/*
 * Wraps the app's calls to remote services for table OCR, image, document and PDF conversion, PDF
 * actions, text, image and document translation, file download and a signed product search, all
 * behind one lazily created singleton. init sets the OkHttp client that later OkHttpUtils requests
 * use. Most methods build a request, pass the caller's callback to OkHttpUtils and return at once,
 * so results arrive asynchronously. The translation and form-OCR methods read an access token
 * stored under "ocrToken" in shared preferences. postTableTextIn instead runs its own thread and
 * reports through Handler messages 101 and 102. Every endpoint except downloadFile's goes through
 * HttpUtil.outside before use.
 */
package com.quameno.ocking.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quameno.ocking.MyApplication;
import com.quameno.ocking.model.ShopBean;
import com.quameno.ocking.model.TranslatePrams;
import com.quameno.ocking.utils.Base64Util;
import com.quameno.ocking.utils.EncryptUtils;
import com.quameno.ocking.utils.FileUtil;
import com.quameno.ocking.utils.HttpUtil;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class OutHttpClient {

    /**
     * The single shared instance, created on first use by getInstance.
     */
    private static OutHttpClient instance;
    private String deviceId = "";
    /**
     * Sent as the device OS in requestCPS.
     */
    private final String os = "android";
    private String version = "";
    //图片转文档
    private final String IMG_TO_FILE_APP_CODE = "YOUR_APP_CODE";

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private OutHttpClient() {

    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static OutHttpClient getInstance() {

        if (instance == null) {

            synchronized (OutHttpClient.class) {

                if (instance == null) {

                    instance = new OutHttpClient();

                }

            }

        }

        return instance;

    }


    /**
     * Builds a client that logs through LoggerInterceptor and allows 10 seconds each for
     * connecting and reading.
     */
    public void init() {
        //初始化网络请求工具
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("TAG"))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        // Installing the client here makes every OkHttpUtils builder below use these timeouts and
        // this logging.
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Starts asynchronous table recognition (is_sync=false). The image file is sent Base64-encoded
     * in a form body, and getResultOcrTable fetches the outcome by request_id.
     */
    public void getRequestOcrTable(String path, StringCallback callback) {
        try {
            String access_token = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("ocrToken");
            byte[]  imgData = FileUtil.readFileByBytes(path);
            String image = Base64Util.encode(imgData);
            // Base64 output can contain '+', '/' and '=', which mean something in a form body. For
            // example, an unencoded '+' would be read back as a space.
            String encode = URLEncoder.encode(image, "UTF-8");
            Log.e("mydoc", encode);
            String body = "image=" + encode + "&is_sync=false";
            // The IOException thrown here falls into the catch below, so a missing token reaches
            // the caller as an error.
            if (TextUtils.isEmpty(access_token))
                throw new IOException("no ocrToken");
            OkHttpUtils
                    .postString()
                    .url(HttpUtil.outside("https://aip.baidubce.com/rest/2.0/solution/v1/form_ocr/request?access_token=" + access_token))
                    .content(body)
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"))
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are passed to callback.onError with a null Call and id 0, so the callback
            // must not use the call argument.
            callback.onError(null, e, 0);
        }
    }

    /**
     * request_id and type are joined into the form body without encoding, so both must already be
     * form-safe.
     */
    public void getResultOcrTable(String request_id, String type, StringCallback callback) {
        try {
            String access_token = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("ocrToken");
            String params = "request_id=" + request_id + "&result_type=" + type;
            if (TextUtils.isEmpty(access_token))
                throw new IOException("no ocrToken");
            OkHttpUtils
                    .postString()
                    .url(HttpUtil.outside("https://aip.baidubce.com/rest/2.0/solution/v1/form_ocr/get_request_result?access_token=" + access_token))
                    .content(params)
                    .mediaType(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"))
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(null, e, 0);
        }
    }


    /**
     * 图片转pdf/word
     */
    public void postImageToFile(String url, String type, StringCallback callback) {
        // Sends type, url and clean=1 as query parameters of a GET, authorised by the APPCODE
        // header. If building the request throws, the exception is only printed and the callback
        // gets nothing.
        try {
            OkHttpUtils
                    .get()
                    .url(HttpUtil.outside("https://img2doc.ali.duhuitech.com/v1/convert"))
                    .addHeader("Authorization", "APPCODE " + IMG_TO_FILE_APP_CODE)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addParams("type", type) //转换类型
                    .addParams("url", url) //要转化的图片URL
                    .addParams("clean", "1") //是否进行图片清洗
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The id goes into the token query parameter as given, without URL encoding.
     */
    public void resultImageToFile(String id, StringCallback callback) {
        try {
            OkHttpUtils
                    .get()
                    .url(HttpUtil.outside("https://api.duhuitech.com/q?token=" + id))
                    .addHeader("Authorization", "APPCODE " + IMG_TO_FILE_APP_CODE)
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 文件下载
     */
    public void downloadFile(String tempUrl, FileCallBack callBack) {
        // The URL is used exactly as passed, not through HttpUtil.outside. The FileCallBack
        // decides where the downloaded file is written.
        try {
            OkHttpUtils
                    .get()
                    .url(tempUrl)
                    .build()
                    .execute(callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When no token is stored the method returns without touching the callback, so the caller gets
     * neither a response nor an error.
     */
    public void translateImage(String path, String from, String to, int paste, StringCallback callback) {
        String access_token = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("ocrToken");
        if (TextUtils.isEmpty(access_token))
            return;
        try {
            // The file's own name becomes the multipart file name of the "image" part. The paste
            // flag is sent as its decimal string.
            File file = new File(path);
            OkHttpUtils
                    .post()
                    .url(HttpUtil.outside("https://aip.baidubce.com/file/2.0/mt/pictrans/v1?access_token=" + access_token))
                    .addHeader("Content-Type", "multipart/form-data")
                    .addParams("from", from)
                    .addParams("to", to)
                    .addParams("v", "3")
                    .addParams("paste", paste + "")
                    .addFile("image", file.getName(), file)
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 文档转图片
     */
    public void getDocToImg(String url, String type, StringCallback callback) {
        // Builds the query with urlencode and sets outtype to 2 for the image output.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("url", url);
            params.put("type", type); //要转换的类型
            params.put("outtype", "2"); //转换出来的图片类型
            // For example, url "a b" and type "doc" give "convert?url=a+b&type=doc". The order of
            // the two pairs follows HashMap iteration, so it is not fixed.
            String host = HttpUtil.outside("https://all2img.ali.duhuitech.com/v1/convert?" + urlencode(params));
            OkHttpUtils
                    .get()
                    .url(host)
                    .addHeader("Authorization", "APPCODE " + IMG_TO_FILE_APP_CODE)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Pdf转换doc
     */
    public void getPdfToDoc(String url, String type, StringCallback callback) {
        // Same query-building pattern as getDocToImg, sending only url and type to the
        // PDF-to-document host.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("url", url);
            params.put("type", type);
            String hostPdf = HttpUtil.outside("https://pdf2doc.ali.duhuitech.com/v1/convert?" + urlencode(params));
            OkHttpUtils
                    .get()
                    .url(hostPdf)
                    .addHeader("Authorization", "APPCODE " + IMG_TO_FILE_APP_CODE)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 文档转换pdf
     */
    public void getDocToPdf(String url, String type, StringCallback callback) {
        // Same pattern as getPdfToDoc, aimed at the general conversion endpoint.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("url", url);
            params.put("type", type); //要转换的类型
            String host = HttpUtil.outside("https://ali.duhuitech.com/v1/convert?" + urlencode(params));
            OkHttpUtils
                    .get()
                    .url(host)
                    .addHeader("Authorization", "APPCODE " + IMG_TO_FILE_APP_CODE)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * pdf工具操作，action为操作类型
     */
    public void postPdfTools(String[] url, String action, StringCallback callback) {
        // Gson writes the String[] as a JSON array, giving a body such as
        // {"url":["a","b"],"action":"x"}. The key order depends on the HashMap.
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("url", url);
            params.put("action", action);
            OkHttpUtils
                    .postString()
                    .url(HttpUtil.outside("https://ali.duhuitech.com/v1/pdfaction"))
                    .addHeader("Authorization", "APPCODE " + IMG_TO_FILE_APP_CODE)
                    .addHeader("Content-Type", " application/json")
                    .content(new Gson().toJson(params))
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * pdf设置密码
     */
    public void getPdfAddPassword(String url, String type, String password, StringCallback callback) {
        // The conversion type is always "pdf", whatever the type argument holds.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("url", url);
            params.put("type", "pdf"); //要转换的类型
            // Only "0" selects userpassword. Any other value, including null, selects
            // ownerpassword.
            if ("0".equals(type)) {
                params.put("userpassword", password);
            } else {
                params.put("ownerpassword", password);
            }
            String host = HttpUtil.outside("https://ali.duhuitech.com/v1/convert?" + urlencode(params));
            OkHttpUtils
                    .get()
                    .url(host)
                    .addHeader("Authorization", "APPCODE " + IMG_TO_FILE_APP_CODE)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a JSON body with q, from and to. When no token is stored the method returns without
     * calling the callback.
     */
    public void translateText(String from, String to, String text, StringCallback callback) {
        String access_token = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("ocrToken");
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", text);
        params.put("from", from);
        params.put("to", to);
        if (TextUtils.isEmpty(access_token))
            return;
        try {
            OkHttpUtils
                    .postString()
                    .url(HttpUtil.outside("https://aip.baidubce.com/rpc/2.0/mt/texttrans/v1?access_token=" + access_token))
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .content(new Gson().toJson(params))
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The whole TranslatePrams object is serialised by Gson as the request body, so its field
     * names become the JSON keys.
     */
    public void translateDoc(TranslatePrams translatePrams, StringCallback callback) {
        String access_token = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("ocrToken");
        if (TextUtils.isEmpty(access_token))
            return;
        try {
            OkHttpUtils
                    .postString()
                    .url(HttpUtil.outside("https://aip.baidubce.com/rpc/2.0/mt/v2/doc-translation/create?access_token=" + access_token))
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .content(new Gson().toJson(translatePrams))
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries document-translation progress by sending the given id as {"id": num}.
     */
    public void resultTranslateDoc(String num, StringCallback callback) {
        String access_token = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("ocrToken");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", num);
        try {
            OkHttpUtils
                    .postString()
                    .url(HttpUtil.outside("https://aip.baidubce.com/rpc/2.0/mt/v2/doc-translation/query?access_token=" + access_token))
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .content(new Gson().toJson(params))
                    .build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the entries as key=value pairs separated by '&', encoding both sides as UTF-8. For
     * example, {"type":"pdf"} gives "type=pdf", and an empty map gives "". A null key or value
     * throws NullPointerException from toString.
     */
    public static String urlencode(Map<?, ?> data) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> i : data.entrySet()) {
            // Puts the separator before every pair except the first.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(String.format("%s=%s",
                    URLEncoder.encode(i.getKey().toString(), "UTF-8"),
                    URLEncoder.encode(i.getValue().toString(), "UTF-8")));
        }
        return sb.toString();
    }

    /**
     * Runs on a new thread and posts the file's raw bytes as application/octet-stream. On success
     * it sends what=101 with the response text as obj. On failure it sends what=102 with no obj.
     */
    public void postTableTextIn(Handler mHandler, String path) {
        new Thread() {
            String resultString = "";
            DataOutputStream out = null;
            BufferedReader reader = null;

            @Override
            public void run() {
                // One Message is obtained up front and filled in by whichever path finishes.
                Message message = Message.obtain();
                try {
                    // If reading the file fails, readfile returns null, out.write then throws, and
                    // the catch reports 102.
                    byte[] dataFromFile = readfile(path);
                    URL url = new URL(HttpUtil.outside("https://api.textin.com/ai/service/v2/recognize/table?excel=1&output_order=table_only"));
                    HttpURLConnection  urlConn = (HttpURLConnection ) url.openConnection();
                    urlConn.setRequestProperty("connection", "Keep-Alive");
                    urlConn.setRequestProperty("Content-Type", "application/octet-stream");
                    urlConn.setRequestProperty("x-ti-app-id", "YOUR_TEXTIN_APP_ID");
                    urlConn.setRequestProperty("x-ti-secret-code", "YOUR_TEXTIN_SECRET_CODE");
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    urlConn.setRequestMethod("POST");
                    out = new DataOutputStream(urlConn.getOutputStream());
                    out.write(dataFromFile);
                    out.flush();
                    // Closing the output completes the request body before the response is read.
                    out.close();
                    reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line breaks, so the response is collected as a single
                        // line.
                        resultString += line;
                    }
                    message.what = 101;
                    message.obj = resultString;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 102;
                    mHandler.sendMessage(message);

                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        message.what = 102;
                        mHandler.sendMessage(message);
                    }
                }
            }
        }.start();

    }


    /**
     * Sends a product search signed with getSign and only logs the response, returning nothing to
     * the caller. Each stored device id is added both raw and passed through EncryptUtils.encrypt,
     * and ids missing from preferences are left unset.
     */
    public void requestCPS() {
        ShopBean.DataTO.DeviceTO device = new ShopBean.DataTO.DeviceTO();
        ShopBean.DataTO data = new ShopBean.DataTO();
        String oaid = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getSharePreferences("key_oaid", null);//获取oaid
        String imei = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getSharePreferences("_IMEI", null);//获取imei
        String androidId = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getSharePreferences("_ANDROID_ID", null);//android_id
        device.setOs(os);
        if (!TextUtils.isEmpty(oaid)) {
            device.setOaid(oaid);
            device.setOaid_md5(EncryptUtils.encrypt(oaid));
        }
        if (!TextUtils.isEmpty(imei)) {
            device.setImei(imei);
            device.setImei_md5(EncryptUtils.encrypt(imei));
        }
        if (!TextUtils.isEmpty(androidId)) {
            device.setAndroid_id(androidId);
            device.setAndroid_id_md5(EncryptUtils.encrypt(androidId));
        }
        data.setDevice(device);
        data.setPage(0);
        // Requests the first page (0) with 10 items.
        data.setPage_size(10);
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", "YOUR_CPS_APP_ID");
        params.put("req_id", UUID.randomUUID().toString());
        // data is a JSON string nested inside the outer JSON. It is signed as that string and
        // appears escaped in the body.
        params.put("data", new Gson().toJson(data));//业务参数序列化成json
        // Timestamp in whole seconds.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        // The signature is computed before sign, version and sign_type are added, so those three
        // keys are not part of the signed string. Adding them earlier would change the signature.
        String sign = getSign(params);
        params.put("sign", sign);
        params.put("version", "1");
        params.put("sign_type", "MD5");
        Log.e("===zgy", new Gson().toJson(params));
        try {
            OkHttpUtils
                    .postString()
                    .url(HttpUtil.outside("http://ecom.pangolin-sdk-toutiao.com/product/search"))
                    .addHeader("Content-Type", "application/json;charset=utf-8")
                    .content(new Gson().toJson(params))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("===zgy", response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 签名计算
    public String getSign(HashMap<String, Object> params) {
        // Keys are sorted so the string does not depend on HashMap order. For example, {b=2, a=1}
        // gives "a=1&b=2&". Values are appended via their string form, so the Long timestamp
        // appears as plain digits.
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder query = new StringBuilder();
        for (String key : keys) {
            query.append(key).append("=").append(params.get(key)).append("&");
        }
        // Drops the trailing '&'. With an empty map the length is 0 and substring(0, -1) throws,
        // so at least one entry is required.
        query = new StringBuilder(query.substring(0, query.toString().length() - 1));
        // The secret is appended directly after the last value, with no separator.
        query.append("YOUR_CPS_SECRET");
        // Lowercasing with Locale.ROOT keeps the result independent of the device locale.
        return EncryptUtils.encrypt(query.toString()).toLowerCase(Locale.ROOT);
    }


    /**
     * Sizes the buffer from input.available() and fills it with a single read. It returns null if
     * the file cannot be opened or read.
     */
    public static byte[] readfile(String filePath) {
        byte[] buffer = null;
        try {
            InputStream input = new FileInputStream(filePath);
            buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

}
