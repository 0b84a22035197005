/*
 * Runs a loading screen for either a file conversion or a document translation, both chosen by the
 * "pdfType" extra. initContentView reads every parameter from the intent, labels the file,
 * registers both callbacks on the shared FileRequestClient and then starts one request. From then
 * on, each response moves one shared progress counter and either finishes, fails or posts a
 * delayed re-query that feeds back into the same callback. The two callbacks share the
 * progressValue and transType fields and write to the same progress bar and status label.
 */
package com.quameno.ocking.activitys.mine;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.constant.UIUtils;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.http.OutHttpClient;
import com.quameno.ocking.model.ResultFileBean;
import com.quameno.ocking.model.TranslatePrams;
import com.quameno.ocking.model.TranslateResultBean;
import com.quameno.ocking.utils.Base64Util;
import com.quameno.ocking.utils.FileUtil;
import com.quameno.ocking.views.LoadGroMoreMsgUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * Shows progress while an uploaded file is converted or a document is translated, polling until a
 * final status arrives (polling also stops once the screen is left). Paths come from the starting
 * intent.
 */
public class LoadingFileActivity extends BaseActivity {
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_loading_text)
    TextView tvLoadingText;
    @BindView(R.id.layout_msg_ad)
    FrameLayout layoutMsgAd;
    /**
     * Percentage shared by both callbacks. It starts at 15 and grows by 5 on every response that
     * passes the success code check, but the bar shows it capped at 95 (first pending response
     * shows 20; from the 16th on, 95 stays).
     */
    int progressValue = 15;
    private String pdfType;
    private String cType;
    private String password;
    private String passwordType;
    private List<String> pathList;
    private String from;
    private String to;
    /**
     * Set only in the translate branch of initContentView and read when the result page opens.
     */
    private String transType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_loading_file;
    }

    /**
     * Left empty, so this screen sets up no action bar of its own.
     */
    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {
        // The ad loads first, before any intent data is read, so it is requested whichever job
        // follows.
        showMsg(layoutMsgAd, "csj_msg_home_speed");

        pdfType = getIntent().getStringExtra("pdfType");
        cType = getIntent().getStringExtra("cType");
        passwordType = getIntent().getStringExtra("passwordType");
        password = getIntent().getStringExtra("password");
        from = getIntent().getStringExtra("from");
        to = getIntent().getStringExtra("to");
        pathList = getIntent().getStringArrayListExtra("pathList");

        // Several paths get a fixed merge label; a single path shows only its file name, not the
        // full path.
        if (pathList.size() > 1) {
            tvFileName.setText("多文件-PDF合并");
        } else {
            File file = new File(pathList.get(0));
            tvFileName.setText(file.getName());
        }

        // Both callbacks are set on the shared client before either request starts, whichever job
        // this screen runs.
        FileRequestClient.getInstance().setResultCallback(resultCallback);
        FileRequestClient.getInstance().setTranslateCallback(translateCallback);
        if ("translate".equals(pdfType)) {
            try {
                TranslatePrams translatePrams = new TranslatePrams();
                translatePrams.setFrom(from);
                translatePrams.setTo(to);
                TranslatePrams.InputDTO inputDTO = new TranslatePrams.InputDTO();
                String path = pathList.get(0);
                File file = new File(path);
                // The whole file is read into memory and sent Base64-encoded inside the request
                // body, with no separate upload.
                inputDTO.setContent(Base64Util.encode(FileUtil.readFileByBytes(path)));
                inputDTO.setFilename(file.getName());
                // The format is the text after the last dot of the file name, e.g. "a.b.docx" gives
                // "docx". It is also passed to the result page.
                transType = file.getName().substring(file.getName().lastIndexOf('.') + 1);
                inputDTO.setFormat(transType);
                translatePrams.setInput(inputDTO);
                FileRequestClient.getInstance().requestTranslateDoc(translatePrams);
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setProgress(0);
                ToastUtils.showShort("翻译失败");
                tvLoadingText.setText("翻译失败");
            }
        } else {
            // Only the "pdfPassword" type passes the password and its type; every other type
            // uploads with just paths and cType.
            if ("pdfPassword".equals(pdfType)) {
                FileRequestClient.getInstance().upLoadFile(this, pathList, pdfType, cType, password, passwordType);
            } else {
                FileRequestClient.getInstance().upLoadFile(this, pathList, pdfType, cType);
            }
        }
    }

    /**
     * 展示信息流广告
     */
    private void showMsg(FrameLayout frameLayout, String posid) {
        // Screen width in dp is passed as the ad width, with a fixed height of 300 and the given
        // position id.
        int width = (int) UIUtils.getScreenWidthDp(this);
        LoadGroMoreMsgUtils.getInstance().load(this, frameLayout, width, 300, posid);
    }


    private final StringCallback resultCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // A network error dismisses the dialog and shows a toast but posts no retry, so
            // polling for this job ends here.
            dismissProgressDialog();
            ToastUtils.showShort("识别失败");
        }

        @Override
        public void onResponse(String response, int i) {
            // A left screen's conversion ends here, so its result is not handled as the job of
            // the screen that uploaded next.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            try {
                Log.e("mydoc", response);
                ResultFileBean bean = new Gson().fromJson(response, ResultFileBean.class);
                // Code 10000 is the only accepted envelope; any other code, or a null parse
                // result, goes to the failure branch below.
                if (bean != null && bean.getCode() == 10000) {
                    String status = bean.getResult().getStatus();
                    tvLoadingText.setText("正在转换文件...");
                    // The counter rises even when the status is final, though only the pending
                    // branch shows it on the bar.
                    progressValue = progressValue + 5;
                    if ("Done".equals(status)) {
                        // 转换成功
                        progressBar.setProgress(100);
                        // On Done the bean goes to the client's onResultSwitch; this screen only
                        // updates its label and does not finish itself.
                        FileRequestClient.getInstance().onResultSwitch(bean);
                        tvLoadingText.setText("转换完成");
                    } else {
                        if ("Failed".equals(status)) {
                            progressBar.setProgress(0);
                            ToastUtils.showShort("转换失败");
                            tvLoadingText.setText("转换失败");
                        } else {
                            if (progressValue < 95) {
                                progressBar.setProgress(progressValue);
                            } else {
                                progressBar.setProgress(95);
                            }
                            // Any status other than Done or Failed queries again with the same
                            // token 300 ms later, so polling repeats until a final status, an
                            // error or the screen is left.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 表示还在处理中，再次查询
                                    OutHttpClient.getInstance().resultImageToFile(bean.getToken(), resultCallback);
                                }
                            }, 300);
                        }
                    }
                } else {
                    // Unlike the Failed status path, this branch leaves the status label
                    // unchanged.
                    progressBar.setProgress(0);
                    ToastUtils.showShort("转换失败");
                }
            } catch (Exception e) {
                // A parse or field error is only logged; with no delayed query posted, polling
                // stops silently.
                e.printStackTrace();
            }
        }
    };

    private StringCallback translateCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            // A network error shows a toast and posts no retry, so the translation poll ends
            // without resetting the bar or label.
            ToastUtils.showShort("翻译失败");
        }

        @Override
        public void onResponse(String response, int i) {
            // A left screen's translation ends here, so its result page does not open later.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            try {
                Log.e("mydoc", response);
                TranslateResultBean bean = new Gson().fromJson(response, TranslateResultBean.class);
                // Error code 0 means the request was accepted; the status then decides between
                // failure, success and another query.
                if (bean.getError_code() == 0) {
                    progressValue = progressValue + 5;
                    tvLoadingText.setText("正在翻译");
                    String status = bean.getResult().getData().getStatus();
                    String id = bean.getResult().getData().getId();
                    if ("Failed".equals(status)) {
                        progressBar.setProgress(0);
                        ToastUtils.showShort("翻译失败");
                        tvLoadingText.setText("翻译失败");
                    } else {
                        if ("Succeeded".equals(status)) {
                            // 翻译成功，跳转到结果页
                            progressBar.setProgress(100);
                            tvLoadingText.setText("翻译成功");
                            // Only the first output file's URL is passed on, together with the
                            // format taken from the input file name.
                            String resultPath = bean.getResult().getData().getOutput().getFiles().get(0).getUrl();
                            Intent intent = new Intent(LoadingFileActivity.this, DocResultActivity.class);
                            intent.putExtra("url", resultPath);
                            intent.putExtra("type", transType);
                            startActivity(intent);
                            // Finishing removes this loading screen, so going back from the result
                            // page skips it.
                            finish();
                        } else {
                            if (progressValue < 95) {
                                progressBar.setProgress(progressValue);
                            } else {
                                progressBar.setProgress(95);
                            }
                            // A pending translation is queried again by id every 600 ms, twice the
                            // conversion interval, until a final status or the screen is left.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OutHttpClient.getInstance().resultTranslateDoc(id, translateCallback);
                                }
                            }, 600);
                        }
                    }
                } else {
                    // Code 18 gets a contact-support message and every other nonzero code a retry
                    // message; both reset the bar and label.
                    if (bean.getError_code() == 18) {
                        ToastUtils.showShort("翻译失败,请联系客服处理");
                    } else {
                        ToastUtils.showShort("翻译失败,请重新尝试");
                    }
                    progressBar.setProgress(0);
                    tvLoadingText.setText("翻译失败");
                }
            } catch (Exception e) {
                // Parse or null-field errors are only logged, which ends polling with the last
                // progress still shown.
                e.printStackTrace();
            }
        }
    };

}
