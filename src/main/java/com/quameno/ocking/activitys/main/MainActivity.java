/*
 * Hosts four bottom tabs and a swipeable pager of the matching fragments, keeps the two in step,
 * and reacts to local broadcasts about login state. initContentView runs initView, then initData,
 * then starts the OCR token fetch, the image-selector loader and the one-key login setup. A tab
 * change calls upDateTab, which recolours the labels and moves the pager, and a swipe sets the
 * tab, which fires that same listener. The receiver registered in initData is removed in
 * onDestroy. On start, Android ID, IMEI and OAID are read and cached in shared preferences.
 */
package com.quameno.ocking.activitys.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.R;
import com.quameno.ocking.adapter.MainFragmentPagerAdapter;
import com.quameno.ocking.base.AppManager;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.dialog.ActiveDialog;
import com.quameno.ocking.fragment.FileFragment;
import com.quameno.ocking.fragment.HomeFragment;
import com.quameno.ocking.fragment.MineFragment;
import com.quameno.ocking.fragment.ToolFragment;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.utils.ActivityManagerUtil;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.OneKeyLoginUtil;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.ocr.FragmentManager;
import com.quameno.ocking.views.MittUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * tabTitles, tabImages and tabCls are read in parallel by index, so they must keep the same
     * length and order. That order also fixes the indexes used by backHome (0), goMineDoc (1) and
     * goTools (2).
     */
    private String[] tabTitles = {"首页", "文档", "工具", "我的"};
    private int[] tabImages = {R.drawable.tab_home_selector,
            R.drawable.tab_file_selector,
            R.drawable.tab_tool_selector,
            R.drawable.tab_mine_selector};
    private Class<?>[] tabCls = {HomeFragment.class,
            FileFragment.class, ToolFragment.class, MineFragment.class};

    // 底部导航
    private FragmentTabHost tabHost;
    /**
     * Page positions are passed directly as tab indexes and back, so fragmentList must follow the
     * same order as tabCls.
     */
    private ViewPager viewPager;

    private long lastClickTime = 0;
    private List<Fragment> fragmentList;
    // 再按一次退出程序
    private long mExitTime;

    /**
     * Kept in a field so onDestroy can unregister it.
     */
    private WXBroadcastReceiver wxBroadcastReceiver;

    private void initView() {
        tabHost = findViewById(R.id.ft_main);
        viewPager = findViewById(R.id.vp_main);
    }

    private void initData() {
        // The return values are ignored; these calls run only to cache the identifiers in shared
        // preferences.
        getOaid();
        getAndroidId(this);
        getDeviceIds(this);

        // setup must run before addTab, since it supplies the fragment manager and the content
        // container the tabs use.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        for (int i = 0; i < tabTitles.length; i++) {
            TabHost.TabSpec tabSpec = getTabView(tabTitles[i], tabImages[i]);
            tabHost.addTab(tabSpec, tabCls[i], null);
        }
        tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

        // The listener is attached before upDateTab is called directly, so later tab changes also
        // recolour labels and move the pager.
        tabHost.setOnTabChangedListener(tabId -> upDateTab());
        // 初始化
        upDateTab();

        fragmentList = new ArrayList<>();
        fragmentList.add(FragmentManager.createFragment(HomeFragment.class));
        fragmentList.add(FragmentManager.createFragment(FileFragment.class));
        fragmentList.add(FragmentManager.createFragment(ToolFragment.class));
        fragmentList.add(FragmentManager.createFragment(MineFragment.class));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Setting the tab fires the tab listener, which calls upDateTab; that call asks
                // the pager for the page it is already showing.
                tabHost.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The limit equals the page count (4), so no page is destroyed when swiping between tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        MainFragmentPagerAdapter fragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);

        wxBroadcastReceiver = new WXBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("actionGetName");
        intentFilter.addAction("actionLoginSuccess");
        intentFilter.addAction("actionLoginOut");
        intentFilter.addAction("actionTokenFail");
        // All four actions share one receiver, registered only with LocalBroadcastManager, so only
        // broadcasts sent inside this app through that manager reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxBroadcastReceiver, intentFilter);
    }

    /**
     * The title is used both as the label and as the tab's tag.
     */
    private TabHost.TabSpec getTabView(String title, int drawableId) {
        // The inflated layout must contain iv_img and tv_name, because upDateTab looks up tv_name
        // in every indicator.
        View tabView = getLayoutInflater().inflate(R.layout.item_tab, null);
        ImageView ivImg = tabView.findViewById(R.id.iv_img);
        TextView tvName = tabView.findViewById(R.id.tv_name);
        tvName.setText(title);
        ivImg.setImageResource(drawableId);
        return tabHost.newTabSpec(title)
                .setIndicator(tabView);
    }

    /**
     * Colours the current tab's label colBlue and every other label txtNormal, then moves the
     * pager to the same index.
     */
    private void upDateTab() {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tvName = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_name);
            if (tabHost.getCurrentTab() == i) {
                tvName.setTextColor(getResources().getColor(R.color.colBlue));
            } else {
                tvName.setTextColor(getResources().getColor(R.color.txtNormal));
            }
        }
        viewPager.setCurrentItem(tabHost.getCurrentTab());
    }

    public void backHome(View view) {
        tabHost.setCurrentTab(0);
    }

    public void goTools() {
        tabHost.setCurrentTab(2);
    }

    public void goMineDoc(View view) {
        tabHost.setCurrentTab(1);
    }

    public void setCurrentTab(int currentTab) {
        tabHost.setCurrentTab(currentTab);
    }

    /**
     * Reads a Class from the "toPage" extra of the intent that started this activity and, if
     * present, opens it. Whether or not it is present, it then finishes whatever activity
     * ActivityManagerUtil reports as the top one.
     */
    private void loginSuccess() {
        Class toClass = (Class) getIntent().getSerializableExtra("toPage");
        if (toClass != null) {
            Log.e("====", "toPage:" + toClass.getSimpleName());
            Intent intent = new Intent(MainActivity.this, toClass);
            startActivity(intent);
        } else {
            Log.e("====", "toPage为空");
        }
        // 销毁
        ActivityManagerUtil.getInstance().getTopActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check plus clearing the field means the receiver is unregistered at most once.
        if (wxBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxBroadcastReceiver);
            wxBroadcastReceiver = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initContentView() {
        ImmersionBar.with(this).statusBarColor(R.color.main_color).init();
        initView();
        initData();
        // Started after initData, so the OCR token request begins once the tabs and receiver are
        // in place.
        initAccessToken();
        initImage();
        OneKeyLoginUtil.getInstance().init(this);
    }

    @Override
    protected void initActionBar() {

    }

    private void initImage() {
        // Registers a global loader that the image selector uses to show each path with Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }

    /**
     * Fetches the OCR access token in licence mode. On success the token is saved under
     * "ocrToken"; on failure the error is only logged and shown in a toast.
     */
    private void initAccessToken() {
        OnResultListener<AccessToken> mOnResultListener = new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                SharedPreferencesUtil.getInstance(MyApplication.getInstance()).setSharedPreferences("ocrToken", token);
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                ToastUtils.showShort("licence方式获取token失败");
                Log.e("zgy", error.getMessage());
            }
        };
        OCR.getInstance(getApplicationContext()).initAccessToken(mOnResultListener, getApplicationContext());
    }

    /**
     * Set by showInsertAd and cleared in onStop, so the insert ad loads on the first resume and
     * again after each stop. It does not load on a resume that had no stop in between.
     */
    private boolean isShow = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isShow) {
            showInsertAd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShow = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press, or one more than 2000 ms after the previous press, shows a toast and
        // records the time; a second press within 2000 ms exits. Trace: a press at 10000 ms sets
        // mExitTime, a press at 11500 ms (gap 1500) exits, and a press at 12500 ms (gap 2500)
        // would toast again. Returning true consumes the key, so the default back action never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 步骤1：判断2次点击事件时间
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                MobclickAgent.onKillProcess(this);   //退出程序
                finish();
                AppManager.getInstance().finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class WXBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "actionGetName" and "actionLoginSuccess" both go to loginSuccess. The logout and
            // token-failure actions clear the same two preference keys and call Common.loginOut,
            // and token failure then also calls startActivityCheckLogin(null).
            String action = intent.getAction();
            if ("actionGetName".equals(action)) {
                loginSuccess();
            } else if ("actionLoginSuccess".equals(action)) {
                loginSuccess();
            } else if ("actionLoginOut".equals(action)) {
                // The stored user and VIP values are overwritten with empty strings rather than
                // removed.
                SharedPreferencesUtil.getInstance(MainActivity.this).setSharedPreferences("userInfo", "");
                SharedPreferencesUtil.getInstance(MainActivity.this).setSharedPreferences("LongVip", "");
                Common.loginOut();

                ToastUtils.showShort("退出成功");
            } else if ("actionTokenFail".equals(action)) {
                ToastUtils.showShort("用户失效，请重新登录");
                SharedPreferencesUtil.getInstance(MainActivity.this).setSharedPreferences("userInfo", "");
                SharedPreferencesUtil.getInstance(MainActivity.this).setSharedPreferences("LongVip", "");
                Common.loginOut();
                Common.startActivityCheckLogin(null);
            }
        }
    }

    /**
     * 显示插屏广告
     */
    private void showInsertAd() {
        // Set before the load call, so the ad is requested once per resume cycle.
        isShow = true;
        FileRequestClient.getInstance().loadShowInsertAd(this, "insert_home");
    }

    private ActiveDialog activeDialog;

    private String mOaid;

    /**
     * Reads the secure "android_id" setting and caches it under "_ANDROID_ID" only when non-empty;
     * the raw value, possibly empty or null, is returned either way.
     */
    private static String getAndroidId(Context context) {
        String aid = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (!TextUtils.isEmpty(aid)) {
            SharedPreferencesUtil.getInstance(context).setSharedPreferences("_ANDROID_ID", aid);
        }
        return aid;
    }

    /**
     * Returns "" when there is no telephony service, READ_PHONE_STATE is not granted, or an
     * exception is thrown. Otherwise it caches the device ID under "_IMEI" and returns it.
     */
    public static String getDeviceIds(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(null != telephonyManager){
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                String deviceID = telephonyManager.getDeviceId();
                SharedPreferencesUtil.getInstance(context).setSharedPreferences("_IMEI", deviceID);
                return deviceID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the OAID cached under "key_oaid" when present. Otherwise it asks MittUtils for it, and
     * mOaid stays empty until the callback stores the value and sets the field.
     */
    public void getOaid() {
        mOaid = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getSharePreferences("key_oaid", null);
        if (TextUtils.isEmpty(mOaid)) {
            MittUtils mittUtils = new MittUtils();
            mittUtils.getDeviceIds(this, new MittUtils.AppIdsUpdater() {
                @Override
                public void OnIdsAvailed(boolean isSupport, String oaid) {
                    Log.e("参数", "oaid:=== " + oaid);
                    SharedPreferencesUtil.getInstance(MainActivity.this).setSharedPreferences("key_oaid", oaid);
                    mOaid = oaid;
                }
            });
        }
    }
}
