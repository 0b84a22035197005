/*
 * Builds a WebView in code, adds it to framelayout and opens HOME_URL. Page titles set the header
 * text. http and https links stay in the view, and other schemes are handed to outside apps. Back
 * presses walk the page history until HOME_URL is reached, and onDestroy detaches and destroys the
 * view.
 */
package com.quameno.ocking.activitys.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.base.AppManager;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.base.Constants;
import com.quameno.ocking.utils.MPermissionUtils;
import com.umeng.analytics.MobclickAgent;

public class MyWebView extends BaseActivity {

    /**
     * Compared by exact string match with the current URL in the title and back logic, so any
     * change to the query string stops those checks from matching.
     */
    private static final String HOME_URL = "http://shop.partner.example/?channelId=648&sourceId=648";

    @BindView(R.id.centre_title)
    TextView centreTitle;
    @BindView(R.id.fragment)
    FrameLayout framelayout;
    private WebView mWebView;


    /**
     * Latest page title, read by onBackPressed to finish the screen while the loading title is
     * showing.
     */
    private String mTitle;
    private long mExitTime;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_webview;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {
        initWebView();
    }
    //请求所需权限
    private void requestCameraPermission() {
        MPermissionUtils.requestPermissionsResult(this, 14, Constants.MULTI_PERMISSIONS, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                initWebView();
            }

            @Override
            public void onPermissionDenied() {
                ToastUtils.showShort("当前权限务必开启,否则影响部分功能使用");
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initWebView(){

        // mWebView is assigned only here; the back handlers and onReceivedTitle expect this to
        // have run from initContentView.
        mWebView = new WebView(getApplicationContext());

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Page script can call methods on the "android" object, which needs JavaScript enabled
        // just above.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "android");

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, hence the version check.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("mywebview", "url===: " + url);
                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissDialog();
                // On a load error the page is hidden and the user is asked to leave and retry.
                mWebView.setVisibility(View.GONE);
                ToastUtils.showShort("请求失败，请退出重试");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Network URLs load in this same WebView. Any other scheme, such as tel:, is sent
                // out as a browsable VIEW intent. Component and selector are cleared, so the
                // intent resolves by action, category and data only. If no app handles it, the
                // exception is printed. True is returned either way, so the WebView never tries to
                // load the URL itself.
                if (URLUtil.isNetworkUrl(url)) {
                    if (view!=null){
                        view.loadUrl(url);
                    }
                    return true;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

        });

        WebChromeClient webChromeClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("mywebview", "title===: " + title);
                mTitle = title;
                // Two loading or home titles, a title matching one channel URL, or being at
                // HOME_URL all show a fixed app title instead of the page's own.
                if (title.equals("努力载入中..") || title.equals("DIY商城")|| title.equals("shop.partner.example/?channelId=647") || mWebView.getUrl().equals(HOME_URL)){
                    centreTitle.setText("鲨鱼赚钱极速版");
                }else {
                    centreTitle.setText(title);
                }
            }
        };

        mWebView.setWebChromeClient(webChromeClient);

        framelayout.addView(mWebView);
        mWebView.loadUrl(HOME_URL);

    }

    /**
     * Header back arrow: goes back in history, except at HOME_URL or with an empty history, where
     * it falls back to the default back handling.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        if (mWebView.canGoBack()){
            if (mWebView.getUrl().equals(HOME_URL)){
                super.onBackPressed();
            }else {
                mWebView.goBack();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With history present, the screen closes if HOME_URL is current or the loading title is
        // showing; otherwise one page is popped. Example: HOME_URL, then page A, then page B;
        // presses go from B to A, from A to HOME_URL, then finish.
        if (mWebView.canGoBack()){
            if (mWebView.getUrl().equals(HOME_URL)){
                finish();
            }else if (mTitle.equals("努力载入中..")){
                finish();
            }else {
                mWebView.goBack();
            }
        }else {
            finish();
        }
    }
    //退出
    public void exit() {
        // Two presses within 2000 ms exit the whole app. A press at 10000 ms shows the toast and
        // records the time. A press at 11500 ms gives 1500, which is not over 2000, so the
        // process-kill report is sent and all activities are finished.
        if (System.currentTimeMillis() - this.mExitTime > 2000L) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            this.mExitTime = System.currentTimeMillis();
        } else {
            MobclickAgent.onKillProcess(this);
            finish();
            AppManager.getInstance().finishAllActivity();
        }


    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent, stopped, has JavaScript switched off and its
        // history cleared before destroy; super.onDestroy runs last, after the view is gone.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
