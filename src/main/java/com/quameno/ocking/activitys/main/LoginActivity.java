/*
 * Signs a user in with a phone number and SMS code, or sends a WeChat authorization request, and
 * both paths require the agreement checkbox to be ticked. initContentView runs initView and then
 * initData, which attaches the click handlers. The code button calls requestSendCode, and a
 * successful send starts a 60-second countdown that codeRunnable drives through the time field;
 * the login error handlers also read that field. Submit runs doSubmit's checks, then
 * requestLoginSms, which on success stores the user in Common and in shared preferences, sends a
 * local "actionLoginSuccess" broadcast and finishes the top activity.
 */
package com.quameno.ocking.activitys.main;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.base.BaseClickListener;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.model.LoginResult;
import com.quameno.ocking.model.UserBean;
import com.quameno.ocking.utils.HttpUtil;
import com.quameno.ocking.utils.ActivityManagerUtil;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.HandlerUtil;
import com.quameno.ocking.utils.RxUtil;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.WebClickableSpan;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;
import com.quameno.ocking.utils.network.RxDataInstance;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    /**
     * Serves both as the send-code button and as the countdown label, and is disabled while a send
     * request or countdown is running.
     */
    private TextView tvCode;
    private TextView tvSubmit;
    private CheckBox cbAgreement;
    private TextView tvAgreement;
    private ImageView ivWechat;

    @Override
    protected void initActionBar() {
        isHide = false;
    }

    private void initView() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvCode = findViewById(R.id.tv_code);
        tvSubmit = findViewById(R.id.tv_submit);
        cbAgreement = findViewById(R.id.cb_agreement);
        tvAgreement = findViewById(R.id.tv_agreement);
        ivWechat = findViewById(R.id.iv_wechat);
    }

    private void initData() {
        // Builds the agreement label with its two link spans before any handler can read the
        // checkbox.
        initCheckBox(tvAgreement, cbAgreement);

        tvCode.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String phone = etPhone.getText().toString();
                if (Common.isPhoneNumber(phone)) {
                    // Disabled before the request so repeated taps cannot send a second SMS; the
                    // error paths, a non-success reply or the end of the countdown re-enable it.
                    tvCode.setEnabled(false);
                    requestSendCode(phone);
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
            }
        });
        tvSubmit.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                doSubmit();
            }
        });

        ivWechat.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // WeChat login needs the same agreement as doSubmit and shows the same message.
                if (!cbAgreement.isChecked()) {
                    ToastUtils.showShort("请阅读并同意《用户协议》和《隐私政策》");
                } else {
                    try {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "none";
                        // getWxApi is registered by Common.setWxApi(this) at the end of initData,
                        // which runs before any click can reach this handler; any exception from
                        // sendReq is only printed.
                        Common.getWxApi().sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        Common.setWxApi(this);
    }

    private void initCheckBox(TextView tvAgreement, final CheckBox cbAgreement) {
        SpannableString userAgreement = new SpannableString("《用户协议》");
        // Each span covers the whole bracketed string, and SPAN_EXCLUSIVE_EXCLUSIVE stops text
        // appended afterwards from joining the link. Only the user-agreement address passes
        // through HttpUtil.outside; the privacy address is passed unchanged.
        userAgreement.setSpan(new WebClickableSpan(LoginActivity.this, HttpUtil.outside("http://203.0.113.10:81/static/statichtmls/app/useragreement.html")), 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString privacyPolicy = new SpannableString("《隐私政策》");
        privacyPolicy.setSpan(new WebClickableSpan(LoginActivity.this, "https://docs.example/privacy_agree.html"), 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.setText("我已阅读并同意");
        tvAgreement.append(userAgreement);
        tvAgreement.append("和");
        tvAgreement.append(privacyPolicy);

        // Without LinkMovementMethod, taps on the spans would not reach WebClickableSpan.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapping the label toggles the checkbox, so the text acts as a larger hit area for it.
        tvAgreement.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                cbAgreement.setChecked(!cbAgreement.isChecked());
            }
        });
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported: an empty phone shows
     * "请输入手机号" without the format check running. The code is only checked for being non-empty, and
     * the request starts only when every check passes.
     */
    private void doSubmit() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
        } else if (!Common.isPhoneNumber(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
        } else if (!cbAgreement.isChecked()) {
            ToastUtils.showShort("请阅读并同意《用户协议》和《隐私政策》");
        } else {
            requestLoginSms(phone, code);
        }
    }

    /**
     * Seconds left in the resend countdown; 0 means no countdown is running. The login error
     * handlers re-enable tvCode only when it is 0.
     */
    private int time;
    /**
     * Each run takes one second off and reposts itself 1000 ms later until time reaches 0, then
     * restores the label and enables the button. Trace: time=60 shows "60s", the run at 1 s shows
     * "59s", the run at 60 s shows "0s", and the run at 61 s resets the label.
     */
    private Runnable codeRunnable = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                time--;
                tvCode.setText(time + "s重新获取");
                HandlerUtil.getHandler().postDelayed(codeRunnable, 1000);
            } else {
                tvCode.setText("验证码");
                tvCode.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown does not touch this activity's views after it
        // is destroyed.
        HandlerUtil.getHandler().removeCallbacks(codeRunnable);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initContentView() {
        ImmersionBar.with(this).statusBarColor(R.color.main_color).init();
        // initView must run first, because initData uses the view fields it assigns.
        initView();
        initData();
    }

    private void requestSendCode(String phone) {
        showLoadingDialog();
        // Parameters go into the RxDataInstance singleton's map; initMap(this) starts the map
        // fresh, and getParamMap reads it right after the put.
        RxDataInstance.getInstance().initMap(this).put("mobile", phone);
        HttpManager.getInstance().getApi().sendLoginSms(RxDataInstance.getInstance().getParamMap())
                .compose(RxUtil.<BaseResult>bindLifecycleAndApplySchedulers(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<BaseResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult baseResult) {
                        ToastUtils.showShort(baseResult.getErrorMessage());
                        tvCode.setEnabled(true);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpException(Throwable e) {
                        ToastUtils.showShort("网络错误");
                        tvCode.setEnabled(true);
                        dismissLoadingDialog();
                    }
                }) {
                    @Override
                    public void onDataNext(BaseResult baseResult) {
                        dismissLoadingDialog();
                        // A reply that arrives with a non-success code re-enables the button and
                        // shows the server's message instead of starting the countdown.
                        if (baseResult.getCode() == BaseResult.CODE_SUCCESS) {
                            ToastUtils.showShort("验证码发送成功");
                            time = 60;
                            tvCode.setText(time + "s重新获取");
                            // The first tick comes after one second, so the label reads "60s" for
                            // that first second.
                            HandlerUtil.getHandler().postDelayed(codeRunnable, 1000);
                        } else {
                            tvCode.setEnabled(true);
                            ToastUtils.showShort(baseResult.getErrorMessage());
                        }
                    }
                });
    }


    private void requestLoginSms(String phone, String code) {
        showLoadingDialog();
        // Same singleton map as requestSendCode, now holding both the phone number and the SMS
        // code.
        RxDataInstance.getInstance().initMap(this)
                .put("mobile", phone).put("smsCode", code);
        HttpManager.getInstance().getApi().mobileLogin(RxDataInstance.getInstance().getParamMap())
                .compose(RxUtil.<LoginResult>bindLifecycleAndApplySchedulers(this))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<LoginResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult baseResult) {
                        ToastUtils.showShort(baseResult.getErrorMessage());
                        // Mid-countdown the code button stays disabled.
                        tvCode.setEnabled(time <= 0);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpException(Throwable e) {
                        ToastUtils.showShort("网络错误");
                        tvCode.setEnabled(time <= 0);
                        dismissLoadingDialog();
                    }
                }) {
                    @Override
                    public void onDataNext(LoginResult baseResult) {
                        dismissLoadingDialog();
                        if (baseResult.getCode() == BaseResult.CODE_SUCCESS) {
                            // A success reply with no user data is treated as a failure and shows
                            // "没有找到用户信息".
                            UserBean userBean = baseResult.getData();
                            if (userBean != null) {
                                Common.setUserBean(userBean);
                                // Stored as JSON under "userInfo", the key MainActivity's receiver
                                // clears on logout or token failure.
                                SharedPreferencesUtil.getInstance(LoginActivity.this).setSharedPreferences("userInfo", new Gson().toJson(userBean));
                                // MainActivity's receiver listens for this action and handles it
                                // in loginSuccess.
                                Intent intent = new Intent("actionLoginSuccess");
                                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
                                // 销毁
                                ActivityManagerUtil.getInstance().getTopActivity().finish();
                            } else {
                                ToastUtils.showShort("没有找到用户信息");
                            }
                        } else {
                            ToastUtils.showShort(baseResult.getErrorMessage());
                        }
                    }
                });
    }
}
