/*
 * Shows a web page whose title and address arrive as intent extras, in a WebView with JavaScript
 * on, a bridge object exposed to pages as "android", and fit-to-screen wide-viewport settings.
 * Links whose scheme does not start with "http" or "file" are handed to other apps, and links that
 * trigger a download are passed to the system as a view request. A separate download path fetches
 * a file into the APK directory with the async HTTP client and then opens the package installer on
 * it. The request handle is kept so onDestroy can cancel it. Back steps through page history
 * before the screen closes.
 */
package com.quameno.ocking.activitys.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.utils.DCommManager;
import com.quameno.ocking.utils.FileUtil;
import com.quameno.ocking.utils.HttpUtil;
import com.quameno.ocking.utils.LogUtils;
import com.quameno.ocking.utils.MPermissionUtils;
import com.quameno.ocking.utils.PathUtils;
import com.quameno.ocking.views.NormalWhiteTopBar;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    NormalWhiteTopBar toolBar;
    @BindView(R.id.web_view)
    WebView mWebView;
    /**
     * Address taken from the "url" extra; initWebView loads it as the first page.
     */
    private String url;

    /**
     * Handle of the running download, kept so onDestroy can cancel it; it stays null until down()
     * starts a request.
     */
    private RequestHandle mDownloader;
    private String mFileUrl;
    private String mLocalPath;
    private String mDirectory;
    private TextView mTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initActionBar() {
        // Keeps the centre title view so initContentView can later fill it from the "title" extra.
        mTitle = toolBar.setActionBarCentreTitle("");
        toolBar.setActionBarLeftIcon(R.mipmap.toolbar_left_arrow_back_icon)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void initContentView() {
        // Writes to mTitle, which initActionBar assigns, so that must have run first; an empty or
        // missing title leaves the blank centre title as it is.
        Bundle extras = this.getIntent().getExtras();
        String title = extras.getString("title");
        url = extras.getString("url");
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        initWebView();
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);  //使用默认缓存策略
        settings.setJavaScriptEnabled(true);  //设置支持javascript脚本

        mWebView.addJavascriptInterface( new JavaScriptInterface(this), "android");


        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebView.setDownloadListener(new FileDownLoadListener());

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0以上的 WebView默认不允许加载http与https混合内容；兼容模式放行图片等，不放行http脚本
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error hides the whole WebView instead of letting it show an error page.
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Anything beginning with "http" (which covers "https") or "file" stays in the
                // WebView; other schemes, for example "tel:" or "mailto:", become an ACTION_VIEW
                // intent, and an exception such as no matching app is only printed.
                if (!url.startsWith("http") && !url.startsWith("file") && !url.startsWith("https")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true in both branches tells the WebView the app handled the
                    // navigation, which is why the else branch must load the URL itself.
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });

        mWebView.setWebChromeClient(new HarlanWebChromeClient(this));
        mWebView.loadUrl(url);

    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView's history first, so Back only closes the screen from the
        // first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissionUtils before the framework's own handling.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void down() {
        // Copied into a final local because the callbacks run later and must use the address this
        // request was made for.
        final String fileUrl = mFileUrl;
        mDirectory = PathUtils.getApkPath(WebViewActivity.this);
        mDownloader = HttpUtil.downH5(fileUrl, new FileAsyncHttpResponseHandler(WebViewActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                LogUtils.e("onSuccess", file.getPath());
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                final String localPath = mDirectory + fileName;
                LogUtils.e("localPath", localPath);
                try {
                    // The library writes to its own temporary file, which is copied to localPath
                    // and then deleted; if the copy throws, the error is only printed and
                    // installApk still runs, where the existence check stops it.
                    FileUtil.copyFile(new File(file.getPath()), new File(localPath));
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mLocalPath = localPath;
                installApk(mLocalPath);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                LogUtils.e("onFailure", "" + statusCode);
                ToastUtils.showShort("下载失败，请稍后再试");
                // Clears the stored path so a failed download leaves no earlier path behind.
                mLocalPath = "";
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                long progress = (bytesWritten * 100) / totalSize;
            }
        });
    }

    public void installApk(String path) {
        MyApplication.logEvent(WebViewActivity.this, "用户强制升级");
        File file = new File(path);
        // A missing file, or one of 10 bytes or fewer, ends here with no install prompt; the event
        // above is logged even in that case.
        if (!file.exists() || file.length() <= 10) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer open as a task of its own.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0及以上需授予临时读权限才能访问文件
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Uri uri = DCommManager.makeUri(MyApplication.getInstance(), file);
        // The URI comes from DCommManager.makeUri, and the APK MIME type routes the intent to the
        // system package installer.
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        LogUtils.e("path", path);
        LogUtils.e("prividerpath", uri.getPath());
        startActivity(i);

    }

    @Override
    protected void onDestroy() {
        if (mDownloader != null) {
            // Cancelling with interrupt stops the transfer so its callbacks do not copy files or
            // open the installer after this screen is gone.
            mDownloader.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Sends download links to whichever app handles ACTION_VIEW for that URL rather than
     * downloading inside the WebView; if no app can take it, the exception is only printed.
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
