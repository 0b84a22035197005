/*
 * Hosts a WebView whose settings are prepared once in initBizView. JavaScript is on, and a
 * JavaScriptInterface is exposed to pages under the name android. Links whose address starts with
 * http, https or file load in the same view. Other schemes and downloads are handed to the system
 * through ACTION_VIEW intents, and a load error hides the WebView.
 */
package com.quameno.ocking.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.quameno.ocking.R;
import com.quameno.ocking.activitys.web.HarlanWebChromeClient;
import com.quameno.ocking.activitys.web.JavaScriptInterface;
import com.quameno.ocking.base.BaseFragment;

//个人中心
public class ShopFragment extends BaseFragment {

    @BindView(R.id.m_web)
    WebView mWebView;

    @Override
    protected void initBizView() {
        initWebView();
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_mine_page;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initWebView() {
        //缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持js
        mWebView.getSettings().setJavaScriptEnabled(true);
        //注册供页面调用的JS接口
        mWebView.addJavascriptInterface(new JavaScriptInterface(getActivity()), "android");

        // Wide viewport together with overview mode makes pages laid out for a wide screen fit the
        // view's width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setDownloadListener(new FileDownLoadListener());

        // Mixed content mode exists only from Lollipop on. Compatibility mode lets secure pages
        // load some insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // 加载失败时回调
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the whole view on a load error; nothing in this class shows it again.
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Other schemes go to an outside app. If starting it fails, the exception is
                // printed and the link is still consumed by returning true.
                if (!url.startsWith("http") && !url.startsWith("file") && !url.startsWith("https")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;

                }
                // Web and file links load into this same view, and returning true stops the
                // WebView from also handling them.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new HarlanWebChromeClient(getActivity()));
    }

    /**
     * Opens download links in an outside app. If no app handles the address, the exception is only
     * printed.
     */
    private class FileDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
