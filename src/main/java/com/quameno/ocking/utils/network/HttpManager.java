/*
 * Builds the app's single OkHttp client and Retrofit instance and exposes the generated ClientApi.
 * The client chains the interceptors from Interceptors in list order, retries on connection
 * failure and uses 30-second connect, write and read timeouts. Retrofit adds the FastJson
 * converter and the RxJava call adapter, so ClientApi methods return Observables.
 * requestCheckGoodsId goes around this stack and issues a plain GET through OkHttpUtils.
 */
package com.quameno.ocking.utils.network;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.quameno.ocking.utils.HttpUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class HttpManager {

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private static ClientApi clientApi;
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HttpManager httpService;

    public static HttpManager getInstance() {
        if (httpService == null) {
            synchronized (HttpManager.class) {
                if (httpService == null) {
                    httpService = new HttpManager();
                }
            }
        }
        return httpService;
    }

    private HttpManager() {

        Interceptors interceptors = new Interceptors();
        //初始化OKHttpClient,并且增加公共请求头
        OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
        // Added as application interceptors in list order: on the way out the header interceptor
        // runs before logging, and on the way back the response checker sees the response first.
        for (Interceptor interceptor : interceptors.getInterceptors()) {
            newBuilder.addInterceptor(interceptor);
        }
        okHttpClient = newBuilder
                .retryOnConnectionFailure(true)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
        /**
         * 初始化Retrofit
         */


        retrofit = new Retrofit.Builder()
                //设置请求地址
                .baseUrl(HttpUtil.outside("http://203.0.113.10/api/"))
                //设置请求数据转换器
                .addConverterFactory(FastJsonConverterFactory.create())
                //设置请求网络回调
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();


        //创建网络请求接口对象
        clientApi = retrofit.create(ClientApi.class);

    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    //获取创建的网络请求接口对象
    public ClientApi getApi(){
        return clientApi;
    }

    public Retrofit getRetrofit(){
        return retrofit;
    }

    /**
     * Returns null until getInstance has run once, since it skips the lazy creation.
     */
    public static HttpManager getHttpService() {
        return httpService;
    }

    public static void requestCheckGoodsId(String url, Callback<String> callback){
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // Retrofit's Callback is reused with a null Call, so implementations must not use
                // the call argument.
                callback.onFailure(null, e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(null, Response.success(response));
            }
        });
    }

}
