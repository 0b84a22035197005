/*
 * Shows two ads, then downloads the document at the intent's "url" into the app cache. The
 * download is named from a timestamp and the intent's "type". Once it finishes, the share button
 * hands the saved file to another app through FileScreenUtil.
 */
package com.quameno.ocking.activitys.mine;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.constant.UIUtils;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.http.OutHttpClient;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.views.LoadGroMoreMsgUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class DocResultActivity extends BaseActivity {
    @BindView(R.id.layout_msg_ad)
    FrameLayout layoutMsgAd;
    private String type;
    private String url;
    /**
     * Stays null until the download's onResponse sets it, so sharing is blocked until a file
     * exists.
     */
    private String filePath;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_doc_result;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {
        showInsertAd();
        showMsg(layoutMsgAd, "csj_msg_home_speed");
        // "type" becomes the file extension of the saved document.
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        Log.e("mydoc", url);
        startDownload(url);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the download finishes, or after it failed, does nothing.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                File file = new File(filePath);
                FileScreenUtil.openFileByApp(DocResultActivity.this, file);
            }
        });

    }

    private void startDownload(String url) {
        showProgressDialog("获取内容中");
        String dateStr = "yyyyMMddHHmmss";
        // The 14-digit timestamp keeps downloads made in different seconds from overwriting each
        // other.
        String currentTime = new SimpleDateFormat(dateStr).format(new Date());

        String cachePath = FileScreenUtil.getCachePath(this);

        String fileName;
        // For example, a type of "pdf" gives the translation prefix plus the timestamp plus ".pdf"
        // when the URL contains "fanyidoc", and the conversion prefix otherwise.
        if (url.contains("fanyidoc")) {
            fileName = "文档翻译_" + currentTime + "." + type;
        } else {
            fileName = "文档转换_" + currentTime + "." + type;
        }
        // FileCallBack writes the body to cachePath/fileName, and both outcomes close the progress
        // dialog.
        OutHttpClient.getInstance().downloadFile(url, new FileCallBack(cachePath, fileName) {

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                ToastUtils.showShort("内容下载失败");
            }

            @Override
            public void onResponse(File response, int id) {
                dismissProgressDialog();
                filePath = response.getAbsolutePath();
            }
        });
    }


    private void showMsg(FrameLayout msgAd, String posid) {
        // The ad is requested at the full screen width in dp and a height of 300.
        int widthDp = (int) UIUtils.getScreenWidthDp(this);
        LoadGroMoreMsgUtils.getInstance().load(this, msgAd, widthDp, 300, posid);
    }


    private void showInsertAd() {
        FileRequestClient.getInstance().loadShowInsertAd(this, "insert_result");
    }

}
