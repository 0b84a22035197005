/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to the API
 * object held by Common, which calls back onReq or onResp on this activity. An authorization
 * response with a code is sent to the app's own login endpoint through HttpManager and RxJava. On
 * success the user is stored in Common and in shared preferences, and an actionLoginSuccess local
 * broadcast is sent. A separate handler turns a token reply into a WeChat userinfo request and
 * broadcasts the nickname and avatar URL it gets back.
 */
package com.quameno.ocking.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.model.LoginResult;
import com.quameno.ocking.model.UserBean;
import com.quameno.ocking.utils.ActivityManagerUtil;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.NetworkUtil2;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;
import com.quameno.ocking.utils.network.RxDataInstance;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * These message codes select the branch in MyHandler.handleMessage.
     */
    public static final int GET_TOKEN = 1;
    public static final int GET_INFO = 2;
    /**
     * Created in onCreate and passed to NetworkUtil2, which replies to it with GET_INFO messages.
     */
    private MyHandler handler;
    private static String TAG = "MicroMsg.WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is handed to Common before getWxApi() is read on the next lines.
        Common.setWxApi(this);
        handler = new WXEntryActivity.MyHandler(this);
        // Failures while dispatching the launch intent are only printed, and the activity stays
        // open.
        try{
            Intent intent = getIntent();
            Common.getWxApi().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent makes later getIntent calls return this newest one.
        setIntent(intent);
        Common.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only authorization responses are handled; any other response type leaves the activity
        // open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = ((SendAuth.Resp) baseResp).code;
            if (code != null) {
                requestWxLogin(code);
            } else {
                // With no code, the activity that ActivityManagerUtil reports as topmost is closed
                // instead of starting a login.
                ActivityManagerUtil.getInstance().getTopActivity().finish();
            }
        }
    }

    private class MyHandler extends Handler {
        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity wxEntryActivity){
            wxEntryActivityWeakReference = new WeakReference<>(wxEntryActivity);
        }

        public void handleMessage(Message msg) {
            Bundle bundle;
            switch(msg.what){
                case GET_TOKEN:
                    bundle = msg.getData();
                    try{
                        // The reply JSON arrives in the message bundle under "result". A missing
                        // openid or access_token throws JSONException, which is only logged, and
                        // no follow-up request is made.
                        JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                        String openid = jsonObject.getString("openid");
                        String token = jsonObject.getString("access_token");

                        // 根据Token和openid获取用户信息
                        NetworkUtil2.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", token, openid), GET_INFO);

                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case GET_INFO:
                    bundle = msg.getData();
                    try{
                        JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                        String nickname = jsonObject.getString("nickname");
                        String headimgurl = jsonObject.getString("headimgurl");

                        // Listeners for "actionGetName" receive the extras wxName and wxImg; the
                        // activity closes only after the broadcast is sent.
                        Intent intent = new Intent("actionGetName");
                        intent.putExtra("wxName", nickname);
                        intent.putExtra("wxImg", headimgurl);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
            }
        }
    }

    private void requestWxLogin(String code){
        // initMap(this) prepares the shared parameter map that the put call fills and getParamMap
        // later reads for the request.
        final RxDataInstance mapRxData = RxDataInstance.getInstance().initMap(this);
        mapRxData.put("code", code);

        // The call runs on the io scheduler and delivers results on the main thread, so the toasts
        // and finish calls in the callbacks run on the UI thread.
        HttpManager.getInstance().getApi()
                .wechatLogin(RxDataInstance.getInstance().getParamMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<LoginResult>(new HttpErrorHandler() {
                    // Error paths toast and close this entry screen.
                    @Override
                    public void onHttpError(BaseResult result) {
                        ToastUtils.showShort(result.getErrorMessage());
                        finish();
                    }

                    @Override
                    public void onHttpException(Throwable e) {
                        ToastUtils.showShort("网络错误");
                        finish();
                    }
                }) {

                    @Override
                    public void onDataNext(LoginResult result) {
                        // A login counts as successful only when the code equals CODE_SUCCESS and
                        // the data is non-null; each failure shows its own toast and closes this
                        // activity.
                        if (result.getCode() == BaseResult.CODE_SUCCESS) {
                            UserBean bean = result.getData();
                            if (bean != null) {
                                //首先对UserBean做出本地存储
                                Common.setUserBean(bean);
                                //用Sp将bean序列存储在本地
                                SharedPreferencesUtil.getInstance(WXEntryActivity.this).setSharedPreferences("userInfo", new Gson().toJson(bean));
                                Intent intent = new Intent("actionLoginSuccess");
                                LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                                // On success the screen is closed through
                                // ActivityManagerUtil.finishWechat rather than this activity's own
                                // finish().
                                ActivityManagerUtil.getInstance().finishWechat();
                                ToastUtils.showShort("登录成功");
                            } else {
                                ToastUtils.showShort("没有找到用户信息");
                                finish();
                            }
                        } else {
                            ToastUtils.showShort("登录失败");
                            finish();
                        }
                    }
                });
    }
}
