/*
 * Retrofit service interface declaring the app's backend endpoints, each a POST to a path relative
 * to the base URL set where the Retrofit instance is built. Most calls take a Map<String,String>
 * body, which the FastJson converter serializes to a JSON object; the others send no body, except
 * upLoadFile, which sends a caller-built RequestBody as it is. Each method returns an RxJava
 * Observable of a result type, so nothing is sent until it is subscribed, for example with a
 * BaseDataSubscriber that splits success from failure. Every request passes through the header,
 * logging and response interceptors installed on the shared client.
 */
package com.quameno.ocking.utils.network;

import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.base.ConditionResult;
import com.quameno.ocking.model.AdTypeInfoResult;
import com.quameno.ocking.model.CheckAdResult;
import com.quameno.ocking.model.CheckUpgradeResult;
import com.quameno.ocking.model.CommonBean;
import com.quameno.ocking.model.DataStringBean;
import com.quameno.ocking.model.LoginResult;
import com.quameno.ocking.model.OrderResult;
import com.quameno.ocking.model.ProtocolResult;
import com.quameno.ocking.model.ShowIconResult;
import com.quameno.ocking.model.TaskDtlResult;
import com.quameno.ocking.model.UpLoadFileBean;
import com.quameno.ocking.model.VipInfoResult;
import com.quameno.ocking.model.VipPriceResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Implemented at runtime by Retrofit.create in HttpManager, which hands out one shared instance;
 * the body maps can be built with RxDataInstance, which turns null and "null" values into empty
 * strings before they are sent.
 */
public interface ClientApi {

    /**
     * 获取验证码
     */
    @POST("client/sendLoginSms")
    Observable<BaseResult> sendLoginSms(@Body Map<String,String> map);

    /**
     * 手机号登录
     */
    @POST("client/mobileLogin")
    Observable<LoginResult> mobileLogin(@Body Map<String,String> map);

    /**
     * 微信授权登录
     */
    @POST("client/wechatLogin")
    Observable<LoginResult> wechatLogin(@Body Map<String,String> map);

    /**
     * 支付宝登录
     */
    @POST("client/aliLogin")
    Observable<LoginResult> aliLogin(@Body Map<String,String> map);

    /**
     * 登出
     */
    @POST("client/logout")
    Observable<BaseResult> logout();

    /**
     * 注册
     */
    @POST("sys/addInfo")
    Observable<BaseResult> registerInto(@Body Map<String,String> map);

    /**
     * 上传文件
     */
    @POST("oss/uploadFiles")
    Observable<UpLoadFileBean> upLoadFile(@Body RequestBody requestBody);

    /**
     * 获取任务列表
     */
    @POST("apptask/getTasklist")
    Observable<TaskDtlResult> getTaskDtl(@Body Map<String,String> map);

    /**
     * 检查升级
     */
    @POST("appversion/version")
    Observable<CheckUpgradeResult> checkUpgrade(@Body Map<String,String> map);

    /**
     * 获取广告商信息
     */
    @POST("appadvertiser/getAdvertiser")
    Observable<AdTypeInfoResult> getAdTypeInfo(@Body Map<String,String> map);

    /**
     * 获取ecpm
     */
    @POST("gromore/getEcpm")
    Observable<BaseResult> getEcpm(@Body Map<String,String> map);

    /**
     * 调用归因
     */
    @POST("apptask/wnsmzs/app/attribution")
    Observable<DataStringBean> attribution();

    /**
     * Posts the map to wallpaper/addInfo and gets back only the base result, so callers can check
     * success or read the error message but receive no other data.
     */
    @POST("wallpaper/addInfo")
    Observable<BaseResult> wallpaper(@Body Map<String,String> map);

    /**
     * 检测首页条件
     */
    @POST("apptask/getHomeCondition")
    Observable<CheckAdResult> check(@Body Map<String,String> map);

    /**
     * 检测单轮任务回调条件
     */
    @POST("apptask/getAdCondition")
    Observable<ConditionResult> getAdCondition(@Body Map<String,String> map);

    /**
     * 归因服务调用上报
     */
    @POST("singletask/action")
    Observable<BaseResult> upActionType(@Body Map<String,String> map);

    /**
     * 客户端VIP信息获取
     */
    @POST("vip/getClientVipInfo")
    Observable<VipInfoResult> getClientVipInfo();

    /**
     * vip 价格列获取
     */
    @POST("vip/getVipConfig")
    Observable<VipPriceResult> getVipConfig();

    /**
     * Sends the map's fields to create a VIP purchase order and returns an OrderResult with the
     * server's reply.
     */
    @POST("vip/order/createBuyVipOrder")
    Observable<OrderResult> createBuyVipOrder(@Body Map<String,String> map);

    /**
     * 意见反馈
     */
    @POST("appsuggestion/add")
    Observable<BaseResult> SuggestReturn(@Body Map<String,String> map);

    /**
     * Takes no body; like getAppAdType and getAppAdOutFlag it returns a CommonBean, so these three
     * calls share one result shape.
     */
    @POST("info/getAppAdFlag")
    Observable<CommonBean> getAppAdFlag();

    /**
     * 广告服务类型
     */
    @POST("info/getAppAdType")
    Observable<CommonBean> getAppAdType();

    /**
     * 是否需要返回广告
     */
    @POST("info/getAppAdOutFlag")
    Observable<CommonBean> getAppAdOutFlag();

    /**
     * 推广回调
     */
    @POST("promote/portableScanning/callback")
    Observable<BaseResult> gyCallback(@Body Map<String,String> map);

    /**
     * 推广回调
     */
    @POST("promote/assistScan/callback")
    Observable<BaseResult> smzsCallback(@Body Map<String,String> map);

    /**
     * 推广回调
     */
    @POST("promote/callback")
    Observable<BaseResult> ttCallBack(@Body Map<String,String> map);

    /**
     * 条款获取
     */
    @POST("protocol/download")
    Observable<ProtocolResult> getProtocolUrl(@Body Map<String,String> map);

    /**
     * 显示动态桌面图标
     */
    @POST("appicon/showIcon")
    Observable<ShowIconResult> showIcon(@Body Map<String,String> map);

}
