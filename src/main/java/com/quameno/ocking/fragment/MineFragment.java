/*
 * Shows the signed-in user's profile and membership status, and sends taps on the profile,
 * membership and settings rows to other screens. Each onResume calls setViewByState. That method
 * either resets the panel to its signed-out look or, when Common holds a user, shows the name and
 * avatar and starts getVipInfo. getVipInfo fetches membership data asynchronously and stores it in
 * Common. It then picks a tier with getVipType and applies userIsVip or userIsNotVip before
 * showing that tier's badge. The state shared across these steps is Common's user and VIP info
 * plus the bound views, whose visibility each step sets again.
 */
package com.quameno.ocking.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quameno.ocking.R;
import com.quameno.ocking.activitys.main.FeedbackActivity;
import com.quameno.ocking.activitys.main.MineInfoActivity;
import com.quameno.ocking.activitys.main.VipActivity;
import com.quameno.ocking.activitys.web.WebViewSecretActivity;
import com.quameno.ocking.base.BaseClickListener;
import com.quameno.ocking.base.BaseFragment;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.model.VipInfoResult;
import com.quameno.ocking.utils.HttpUtil;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.RxUtil;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;
import com.tencent.bugly.beta.Beta;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//我的
public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip_tip)
    TextView tvVipTip;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id.iv_diamonds)
    ImageView ivDiamonds;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_renew)
    TextView tvRenew;
    @BindView(R.id.iv_lv1)
    ImageView ivLv1;
    @BindView(R.id.iv_lv2)
    ImageView ivLv2;
    @BindView(R.id.iv_lv3)
    ImageView ivLv3;
    @BindView(R.id.iv_lv4)
    ImageView ivLv4;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.ll_privacy)
    LinearLayout llPrivacy;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;

    /**
     * One listener serves every clickable view. BaseClickListener delivers taps through
     * onNoDoubleClick, and the switch picks the action by view id.
     */
    private BaseClickListener mListener = new BaseClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                // Renew and open share one case, so both lead to the membership screen through
                // Common.startActivityCheckLogin.
                case R.id.tv_renew:
                case R.id.tv_open: //开通会员
                    Common.startActivityCheckLogin(VipActivity.class);
                    break;
                case R.id.iv_head: //修改头像
                    Common.startActivityCheckLogin(MineInfoActivity.class);
                    break;
                case R.id.tv_name: //修改昵称
                    startActivity(new Intent(getContext(), MineInfoActivity.class));
                    break;
                case R.id.tv_login: //登录注册
                    Common.startActivityCheckLogin(null);
                    break;
                case R.id.ll_update: //检查更新
                    Beta.checkUpgrade();
                    break;
                case R.id.ll_feedback: //意见反馈
                    Common.startActivityCheckLogin(FeedbackActivity.class);
                    break;
                case R.id.ll_privacy: //隐私政策
                    // Both web rows open WebViewSecretActivity and pass the page address and
                    // screen title as the url and title extras.
                    Intent intent = new Intent(getActivity(), WebViewSecretActivity.class);
                    intent.putExtra("url", "https://www.privacy-host.example/wnsmzs_millet_agree.html");
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                    break;
                case R.id.ll_agreement: //用户协议
                    Intent intent2 = new Intent(getActivity(), WebViewSecretActivity.class);
                    // The agreement address goes through HttpUtil.outside before it is put in the
                    // intent, while the privacy address is used as written.
                    intent2.putExtra("url", HttpUtil.outside("http://203.0.113.10:81/static/statichtmls/wnsmzs/useragreement.html"));
                    intent2.putExtra("title", "用户协议");
                    startActivity(intent2);
                    break;
            }
        }
    };

    /**
     * Called from initBizView once the views are bound. It fills in the app version and attaches
     * mListener to the clickable views; visibility is left to setViewByState.
     */
    private void initDatas() {
        tvValue.setText(Common.getVersionName(getContext()));
        llAgreement.setOnClickListener(mListener);
        llPrivacy.setOnClickListener(mListener);
        llFeedback.setOnClickListener(mListener);
        llUpdate.setOnClickListener(mListener);
        llMsg.setOnClickListener(mListener);
        tvName.setOnClickListener(mListener);
        ivHead.setOnClickListener(mListener);
        tvOpen.setOnClickListener(mListener);
        tvLogin.setOnClickListener(mListener);
        tvRenew.setOnClickListener(mListener);
    }

    /**
     * Rebuilds the top panel from Common.getUserBean(), where null means signed out. For a
     * signed-in user the VIP request starts first, then the name and avatar are shown while it
     * runs. The VIP views are finished later in the response callback.
     */
    private void setViewByState() {
        if (Common.getUserBean() == null) { //未登录
            isUnLogin();
        } else { //已登录
            getVipInfo();
            isLogin();
            // When no user name is set, the masked mobile number is shown instead.
            if (TextUtils.isEmpty(Common.getUserBean().getUserName())) {
                tvName.setText(hiddenPhone(Common.getUserBean().getMobile()));
            } else {
                tvName.setText(Common.getUserBean().getUserName());
            }
            // Glide needs a context, so the avatar load is skipped when there is none. The default
            // head image serves as both placeholder and error image, and the loaded image is
            // cropped to a circle.
            if (getContext() != null)
                Glide.with(getContext()).load(Common.getUserBean().getAvatar()).error(R.mipmap.ic_head_default).placeholder(R.mipmap.ic_head_default).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        }
    }

    /**
     * Signed-out layout: hides the name, VIP tip, badges and renew button, shows login and open,
     * and resets the avatar and tip text. This clears whatever an earlier signed-in pass showed.
     */
    private void isUnLogin() {
        tvName.setVisibility(View.GONE);
        tvVipTip.setVisibility(View.GONE);
        ivVipIcon.setVisibility(View.GONE);
        ivLv1.setVisibility(View.GONE);
        ivLv2.setVisibility(View.GONE);
        ivLv3.setVisibility(View.GONE);
        ivLv4.setVisibility(View.GONE);
        tvLogin.setVisibility(View.VISIBLE);
        tvOpen.setVisibility(View.VISIBLE);
        tvRenew.setVisibility(View.GONE);
        ivDiamonds.setVisibility(View.GONE);
        ivHead.setImageResource(R.mipmap.ic_head_default);
        tvTip.setText("开通会员，尊享20+项特权");
    }

    /**
     * Only toggles the name, tip and login views; the VIP-specific views are left for the VIP
     * response to set.
     */
    private void isLogin() {
        tvName.setVisibility(View.VISIBLE);
        tvVipTip.setVisibility(View.VISIBLE);
        tvLogin.setVisibility(View.GONE);
    }

    /**
     * 手机号隐藏中间4位
     */
    private String hiddenPhone(String phone) {
        // Masks the middle four digits only for 11-character input, e.g. 12345678901 gives 123
        // **** 8901; any other length is returned unchanged.
        if (phone.length() == 11) {
            return phone.substring(0, 3) + " **** " + phone.substring(7, 11);
        } else {
            return phone;
        }
    }

    @Override
    protected void initBizView() {
        initDatas();
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Refreshes on every resume, so changes to the user or membership made on other screens appear
     * when the user returns here.
     */
    @Override
    public void onResume() {
        super.onResume();
        setViewByState();
    }

    /**
     * Non-member layout: VIP tip, open button and diamonds icon shown; all four tier badges and
     * the renew button hidden.
     */
    private void userIsNotVip() {
        tvVipTip.setVisibility(View.VISIBLE);
        ivVipIcon.setVisibility(View.GONE);
        ivLv1.setVisibility(View.GONE);
        ivLv2.setVisibility(View.GONE);
        ivLv3.setVisibility(View.GONE);
        ivLv4.setVisibility(View.GONE);
        tvOpen.setVisibility(View.VISIBLE);
        tvRenew.setVisibility(View.GONE);
        ivDiamonds.setVisibility(View.VISIBLE);
        tvTip.setText("开通会员，尊享20+项特权");
    }

    /**
     * Member layout with every tier badge hidden; the caller then shows the one badge for the
     * tier. The expiry text reads Common.getVipInfo(), so Common.setVipInfo must run first.
     */
    private void userIsVip() {
        tvVipTip.setVisibility(View.GONE);
        ivVipIcon.setVisibility(View.VISIBLE);
        ivLv1.setVisibility(View.GONE);
        ivLv2.setVisibility(View.GONE);
        ivLv3.setVisibility(View.GONE);
        ivLv4.setVisibility(View.GONE);
        tvOpen.setVisibility(View.GONE);
        tvRenew.setVisibility(View.VISIBLE);
        ivDiamonds.setVisibility(View.GONE);
        String time = Common.getVipInfo().getData().getExpireTime();
        tvTip.setText(time + "到期");
    }

    //按会员总时长分级：1月，2年，3十年内，4永久
    private int getVipType(long time) {
        // The thresholds grow from month: year is 12 months (32140800) and forever is 10 years
        // (321408000), so time must be in the same unit. E.g. 40000000 is not below year but is
        // below forever, giving tier 3.
        long month = 2678400;
        long year = month * 12;
        long forever = year * 10;
        if (time < month)
            return 1;
        if (time < year)
            return 2;
        if (time < forever)
            return 3;
        // Reaching tier 4 also records a LongVip flag in shared preferences, so this call has a
        // side effect beyond returning the tier.
        SharedPreferencesUtil.getInstance(getContext()).setSharedPreferences("LongVip", "LongVip");
        return 4;
    }

    //获取会员信息
    public void getVipInfo() {
        // The request is composed with this fragment through RxUtil, runs on the io scheduler and
        // delivers on the main thread, where the view updates below must happen. Network
        // exceptions show a generic toast; HTTP errors show the server's error message.
        HttpManager.getInstance().getApi()
                .getClientVipInfo()
                .compose(RxUtil.bindLifecycleAndApplySchedulers(MineFragment.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<VipInfoResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult responseObject) {
                        ToastUtils.showShort(responseObject.getErrorMessage());
                    }

                    @Override
                    public void onHttpException(Throwable error) {
                        ToastUtils.showShort("网络错误");
                    }
                }) {
                    @Override
                    public void onDataNext(VipInfoResult loginResultBaseResult) {
                        // Code 0 means success. Any other code only shows the error message and
                        // leaves the views as they were.
                        if (loginResultBaseResult.getCode() == 0) {
                            // Stored before the switch because userIsVip reads the expiry time
                            // back from Common.
                            Common.setVipInfo(loginResultBaseResult);
                            // type stays 0, the non-member default, unless remaining time is
                            // positive. The tier then comes from total time, not remaining time.
                            int type = 0;
                            if (loginResultBaseResult.getData().getVipRemainTime() > 0)
                                type = getVipType(loginResultBaseResult.getData().getVipTotalTime());
                            switch (type) {
                                case 1:
                                    userIsVip();
                                    ivLv1.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    userIsVip();
                                    ivLv2.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    userIsVip();
                                    ivLv3.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    userIsVip();
                                    // Tier 4 hides the renew button and replaces the expiry text
                                    // that userIsVip just set with a fixed label.
                                    tvRenew.setVisibility(View.GONE);
                                    ivLv4.setVisibility(View.VISIBLE);
                                    tvTip.setText("永久");
                                    break;
                                default:
                                    userIsNotVip();
                                    break;
                            }
                        } else {
                            ToastUtils.showShort(loginResultBaseResult.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void onFragmentVisibleResume() {
        // Apart from the base behaviour, only writes a log entry when the fragment becomes
        // visible.
        super.onFragmentVisibleResume();
        Log.e("url===", "666");
    }
}
