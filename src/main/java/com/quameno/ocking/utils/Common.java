package com.quameno.ocking.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.activitys.main.MainActivity;
import com.quameno.ocking.base.AppManager;
import com.quameno.ocking.base.Constants;
import com.quameno.ocking.model.UserBean;
import com.quameno.ocking.model.VipInfoResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Login state, the WeChat API handle and small helpers shared across screens.
 */
public class Common {

    /**
     * Mainland mobile numbers: 11 digits starting with 1 and a second digit 3 to 9.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private static UserBean userBean;
    private static VipInfoResult vipInfo;
    private static IWXAPI wxApi;

    /**
     * The logged-in user, read back from the stored "userInfo" JSON after a restart; null when
     * nobody is logged in.
     */
    public static UserBean getUserBean() {
        if (userBean == null) {
            String json = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("userInfo");
            if (!TextUtils.isEmpty(json)) {
                userBean = new Gson().fromJson(json, UserBean.class);
            }
        }
        return userBean;
    }

    public static void setUserBean(UserBean bean) {
        userBean = bean;
    }

    public static boolean isLogin() {
        return getUserBean() != null;
    }

    /**
     * Forgets the user and the VIP state held in memory; callers clear the stored "userInfo".
     */
    public static void loginOut() {
        userBean = null;
        vipInfo = null;
    }

    /**
     * The VIP state from the last successful getClientVipInfo request.
     */
    public static VipInfoResult getVipInfo() {
        return vipInfo;
    }

    public static void setVipInfo(VipInfoResult info) {
        vipInfo = info;
    }

    /**
     * Creates the WeChat API handle for this context and registers the app with WeChat.
     */
    public static void setWxApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, true);
        wxApi.registerApp(Constants.WX_APP_ID);
    }

    public static IWXAPI getWxApi() {
        if (wxApi == null) {
            setWxApi(MyApplication.getInstance());
        }
        return wxApi;
    }

    /**
     * Opens the page when someone is logged in. Otherwise opens the login and leaves the page
     * in MainActivity's intent as "toPage", which MainActivity opens once the login succeeds.
     * A null page only asks for the login.
     */
    public static void startActivityCheckLogin(Class<?> toPage) {
        Activity top = ActivityManagerUtil.getInstance().getTopActivity();
        Context context = top != null ? top : MyApplication.getInstance();
        if (isLogin()) {
            if (toPage != null) {
                startActivity(context, new Intent(context, toPage));
            }
            return;
        }
        Activity main = AppManager.getInstance().getActivity(MainActivity.class);
        if (main != null) {
            if (toPage != null) {
                main.getIntent().putExtra("toPage", toPage);
            } else {
                // An older request must not be opened after this login.
                main.getIntent().removeExtra("toPage");
            }
        }
        OneKeyLoginUtil.getInstance().login(context);
    }

    static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * The installed version name, e.g. "1.0.3", or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A countdown text for the given milliseconds, e.g. "2天 05:09:30"; time already passed shows
     * as zero.
     */
    public static String getTimeByLong(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        return String.format(Locale.CHINA, "%d天 %02d:%02d:%02d", days, hours, minutes, secs);
    }
}
