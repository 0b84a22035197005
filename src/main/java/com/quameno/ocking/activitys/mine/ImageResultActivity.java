/*
 * Downloads an image from the "url" intent extra into the app cache and shows it in resultImg. The
 * share button then opens the downloaded file with another app. filePath is set only when the
 * download succeeds, so sharing does nothing until then. The first share waits on an ad dialog or
 * the reward-ad listener, and later shares open the file directly through isPlayAd.
 */
package com.quameno.ocking.activitys.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.http.OutHttpClient;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class ImageResultActivity extends BaseActivity {

    @BindView(R.id.result_img)
    ImageView resultImg;
    private String url;
    /**
     * Stays null until onResponse stores the downloaded file's absolute path.
     */
    private String filePath;
    private String contentType;
    private boolean isPlayAd = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_result;
    }

    @Override
    protected void initActionBar() {}

    @Override
    protected void initContentView() {
        showInsertAd();
        url = getIntent().getStringExtra("url");
        contentType = getIntent().getStringExtra("contentType");
        // The download starts as soon as the content view is set up, and runs alongside the ad
        // loading.
        startDownload(url);
        FileRequestClient.getInstance().loadRewardAd(this, contentType, completeListener);

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlayAd){
                    FileRequestClient.getInstance().startAdDialog(ImageResultActivity.this,new VipNextCallback() {
                        @Override
                        public void vipGoNext() {
                            gotoNext();
                        }
                    });
                }else { gotoNext();}
            }
        });
    }
    /**
     * The reward ad's completion runs the same share path as the button.
     */
    private LoadGroMoreRewardAdUtils.OnItemCompleteListener completeListener = new LoadGroMoreRewardAdUtils.OnItemCompleteListener() {
        @Override
        public void onItemCompleteListener() {
            gotoNext();
        }
    };

    /**
     * The isPlayAd flag is set even when no file has arrived yet. A later tap then skips the ad
     * dialog.
     */
    private void gotoNext() {
        if (!isPlayAd){
            isPlayAd = true;
        }
        if (!TextUtils.isEmpty(filePath)){
            FileScreenUtil.openFileByApp(ImageResultActivity.this, new File(filePath));
        }
    }

    private void startDownload(final String url) {
        showProgressDialog("获取内容中");
        // The timestamp is taken at second precision and makes the cached file name.
        String mTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "文档转图片_" + mTimeStamp + ".jpg";
        String path = FileScreenUtil.getCachePath(this);

        OutHttpClient.getInstance().downloadFile(url, new FileCallBack(path, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                ToastUtils.showShort("内容下载失败");
            }

            @Override
            public void onResponse(File response, int id) {
                dismissProgressDialog();
                // The path is saved before decoding, so sharing works even if the bitmap fails to
                // decode.
                filePath=  response.getAbsolutePath();
                Bitmap bm = BitmapFactory.decodeFile(filePath);
                resultImg.setImageBitmap(bm);
            }
        });
    }

    private void showInsertAd() {
        FileRequestClient.getInstance().loadShowInsertAd(this, "insert_result");
    }


}
