package com.quameno.ocking.activitys.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;

/**
 * 隐私政策 / 用户协议 page: shows the "url" extra under the "title" extra.
 */
public class WebViewSecretActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_setting_title)
    TextView mTitle;
    @BindView(R.id.iv_back)
    LinearLayout backLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view_secret;
    }

    @Override
    protected void initActionBar() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The agreement pages are plain http on some hosts; http scripts in an https page stay blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Links stay inside this page instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
