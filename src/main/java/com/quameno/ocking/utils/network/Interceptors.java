/*
 * Builds the ordered list of OkHttp interceptors that HttpManager installs on its client. The
 * first adds common headers to each request: a fixed appid, the login token when logged in, device
 * brand and model, a day count, and device identifiers read from SharedPreferences. The second
 * logs traffic at BODY level but passes only lines that start with a JSON bracket to Logcat. The
 * third reads the response body through a buffer copy, parses it as a BaseResult and sends a local
 * "actionTokenFail" broadcast when its code is 401, then returns the response unchanged.
 */
package com.quameno.ocking.utils.network;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quameno.ocking.MyApplication;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.DatePickerUtil;
import com.quameno.ocking.utils.DeviceInfoUtils;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

public class Interceptors {
    /**
     * Filled once in the constructor; getInterceptors returns this list itself, not a copy.
     */
    private ArrayList<Interceptor> mInterceptors=new ArrayList<>();

    public Interceptors(){
      //添加公共请求头
        mInterceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //在这里可以对request统一添加自定义的header
                Request.Builder builder = chain.request().newBuilder();

                Log.e("mej","url==="+chain.request().url().toString());

                builder.addHeader("appid", "10");
                Log.e("TAG", "appid: " + "10");
                 if (Common.isLogin()) {//判断是否登录
                   Log.e("TAG","Authorization");
                    // Only added while Common.isLogin() is true, so requests made before login go
                    // out without Authorization.
                    builder.addHeader("Authorization", Common.getUserBean().getToken());
                }
                String deviceInfo = DeviceInfoUtils.getDeviceBrand() + "-" + DeviceInfoUtils.getSystemModel();
                if (!TextUtils.isEmpty(deviceInfo)) {
                    builder.addHeader("brand",deviceInfo);
                    Log.e("TAG", "brand===: " + deviceInfo);
                }
                // When getSpacerDay returns null the header falls back to "1", so the server
                // always receives a dayNum; a value of 5 is sent as "5".
                Long spacerDay = DatePickerUtil.getSpacerDay();
                Log.e("TAG", "用户天数: " + spacerDay);
                Log.e("dayday","intercept====: "+spacerDay);
               if (spacerDay != null){
                   builder.addHeader("dayNum", "" + spacerDay);
               }
               else {
                   builder.addHeader("dayNum", "1");
               }

                // Each identifier defaults to an empty string when not stored, so all four headers
                // are always sent, possibly empty.
                String imei = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getSharePreferences("_IMEI", "");
                String oaid = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getSharePreferences("key_oaid", "");
                String androidId = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getSharePreferences("_ANDROID_ID", "");
                String ip = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getSharePreferences("_IP", "");

                Log.e("TAG","imei===: "+imei);
                Log.e("TAG","oaid===: "+oaid);
                Log.e("TAG","androidId===: "+androidId);
                Log.e("TAG","ip===: "+ip);
                builder.addHeader("imei",imei);
                builder.addHeader("oaid",oaid);
                builder.addHeader("androidid",androidId);
                builder.addHeader("ip",ip);
                return chain.proceed(builder.build());
            }
        });

        //添加请求Log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new  HttpLoggingInterceptor.Logger(){
            @Override
            public void log(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Looks only at the first character: bodies starting with { or [ are logged, while
                // header and status lines are dropped; the isEmpty return above keeps substring(0,
                // 1) in range.
                String substring = s.substring(0, 1);
                if ("{".equals(substring) || "[".equals(substring)) {
                    Log.d("json", "url===" + s);
                }
            }
        });
        // BODY level makes the interceptor emit headers and full bodies, which the logger above
        // then filters.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//打印所有信息
        mInterceptors.add(loggingInterceptor);

        mInterceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Proceeds first, so this code only ever inspects the response, after the request
                // has been sent.
                Response response =  chain.proceed(chain.request());

                Charset utf8 = StandardCharsets.UTF_8;
                ResponseBody  body = response.body();
                BufferedSource source = body.source();
                // Asks the source to buffer the entire body; reading from a clone of the buffer
                // leaves the original bytes unread, so Retrofit can still consume the body after
                // this interceptor returns.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();

                Charset charset = utf8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    // Uses the charset from Content-Type when it names one, otherwise UTF-8.
                    charset = contentType.charset(utf8);
                }
                String responseString = buffer.clone().readString(charset);

                if (!TextUtils.isEmpty(responseString)){
                     try {
                         // A body that fails to parse as BaseResult, such as plain text, is caught
                         // and only printed, so the response is still returned unchanged.
                         BaseResult baseResult = new Gson().fromJson(responseString, BaseResult.class);
                         if (baseResult != null) {
                             Log.e("===", ""+baseResult.getCode());
                             // Reads getCode, while BaseDataSubscriber checks getResultCode; this
                             // broadcast is separate from the token event posted there.
                             if (baseResult.getCode() == 401) {//Token失效
                                 Intent intent = new Intent("actionTokenFail");
                                 LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                             }
                         }
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                }
                return response;
            }
        });
    }


    public ArrayList<Interceptor> getInterceptors(){
        return mInterceptors;
    }
}
