/*
 * Runs document conversions end to end: local files are uploaded in one multipart request, the
 * returned addresses start a conversion whose token is passed with resultCallback to
 * resultImageToFile, and onResultSwitch opens the result screen that fits the job type. Table
 * recognition is a second path, with its own polling loop, and requestTranslateDoc starts a
 * translation job and queries it once after a delay. The singleton keeps shared state (activity,
 * pdfType, docType, password fields), which upLoadFile or requestTable sets and later network
 * callbacks read, so a new job started before the last one ends overwrites the earlier job's
 * values. setResultCallback must run before upLoadFile, and setTranslateCallback before
 * requestTranslateDoc. The ad gate loads a reward or full-screen ad per feature tag, and
 * startAdDialog either continues at once for VIP users or shows the loaded ad.
 */
package com.quameno.ocking.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.activitys.mine.DocResultActivity;
import com.quameno.ocking.activitys.mine.ImageResultActivity;
import com.quameno.ocking.activitys.mine.MostImageActivity;
import com.quameno.ocking.activitys.mine.OcrTableActivity;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.config.VipInfoCallback;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.model.OcrTableRequestBean;
import com.quameno.ocking.model.OcrTableResultBean;
import com.quameno.ocking.model.RequestFileBean;
import com.quameno.ocking.model.ResultFileBean;
import com.quameno.ocking.model.TranslateDocBean;
import com.quameno.ocking.model.TranslatePrams;
import com.quameno.ocking.model.UpLoadFileBean;
import com.quameno.ocking.model.VipInfoResult;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.OneKeyLoginUtil;
import com.quameno.ocking.utils.RxUtil;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;
import com.quameno.ocking.utils.network.RxDataInstance;
import com.quameno.ocking.views.LoadGroMoreInsertFullAdUtils;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件请求类
 */
public class FileRequestClient {

    /**
     * Created lazily by getInstance; every screen that uses this client shares it, together with
     * all the fields below.
     */
    private static FileRequestClient instance;

    //当前上下文
    private BaseActivity activity;
    //文件类型
    private String pdfType;
    //doc文件类型
    private String docType;

    //最终回执回调
    private StringCallback resultCallback;

    //请求结果回调
    private StringCallback translateCallback;

    /**
     * Id of the latest translation job, stored by requestTranslateDoc before its delayed result
     * query.
     */
    private String translateId;

    /**
     * Only one dialog is tracked: showProgressDialog dismisses the old one before it replaces the
     * reference, and dismissProgressDialog closes whichever is current.
     */
    protected MaterialDialog progressDialog;

    //pdf密码
    private String password;
    //操作类型
    private String passwordType;

    //广告
    private LoadGroMoreRewardAdUtils rewardAdUtils;
    // Each gated screen's own loadRewardAd call, and the screen that the reward ad was loaded for.
    private final Map<Activity, Runnable> rewardLoads = new HashMap<>();
    private Activity rewardActivity;

    /**
     * Shared by loadFullAd and loadShowInsertAd, so showFullAd shows whatever either of them
     * loaded last.
     */
    private LoadGroMoreInsertFullAdUtils fullAdUtils;

    private FileRequestClient() {
    }

    /**
     * The first null check skips the lock once the instance exists, and the second, inside the
     * lock, stops two threads that race on the first call from each creating one.
     */
    public static FileRequestClient getInstance() {
        if (instance == null) {
            synchronized (FileRequestClient.class) {
                if (instance == null) {
                    instance = new FileRequestClient();
                }
            }
        }
        return instance;
    }

    /**
     * Set by requestTable from the first result entry and read again by every poll that
     * tableResultCallback schedules.
     */
    private String requestId;

    /**
     * 表格识别结果轮询
     */
    public final StringCallback tableResultCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            dismissProgressDialog();
            ToastUtils.showShort("识别失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // The raw response is logged before parsing, and a malformed body makes Gson throw
            // here instead of reaching the failure branch.
            Log.e("mydoc", response);
            OcrTableResultBean ocrTableResultBean = new Gson().fromJson(response, OcrTableResultBean.class);
            if (ocrTableResultBean != null && ocrTableResultBean.getResult() != null) {
                // A ret_code of 3 means the table is ready. Any other code repeats the same query
                // one second later with this callback, so polling goes on until code 3, a missing
                // result or a network error.
                if (ocrTableResultBean.getResult().getRet_code() == 3) {
                    //结果返回了
                    dismissProgressDialog();
                    // The recognised table goes to OcrTableActivity as the raw string under
                    // "resultJson", unparsed; the screen is started from the activity saved by
                    // requestTable.
                    String result_data = ocrTableResultBean.getResult().getResult_data();
                    Log.e("mydoc", result_data);
                    Intent intent = new Intent(activity, OcrTableActivity.class);
                    intent.putExtra("resultJson", result_data);
                    activity.startActivity(intent);
                } else {
                    // A new Handler on each poll posts the query 1000 ms later, so there is a
                    // one-second gap between attempts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OutHttpClient.getInstance().getResultOcrTable(requestId, "excel", tableResultCallback);
                        }
                    }, 1000);
                }
            } else {
                // A null bean or a null result ends the polling and tells the user recognition
                // failed.
                dismissProgressDialog();
                ToastUtils.showShort("识别失败-qps");
            }
        }
    };

    /**
     * Stores the screen and both type strings for the later callbacks, then sends every existing
     * file as a "files" part. Paths whose file is missing are skipped. If none exist, OkHttp's
     * build() throws IllegalStateException, the catch below swallows it, and no request goes out.
     * For "pdfPassword", values[0] is the password and values[1] the operation type; both are read
     * only after the upload succeeds.
     */
    public void upLoadFile(BaseActivity baseActivity, List<String> paths, String pdfType, String docType, String... values) {
        try {
            this.activity = baseActivity;
            this.pdfType = pdfType;
            this.docType = docType;
            MultipartBody.Builder builder = new MultipartBody.Builder();
            for (String path : paths) {
                File file = new File(path);
                if (!file.exists()) {
                    continue;
                }
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The file name is URL-encoded in UTF-8 so that non-ASCII names can go into the
                // part's header; for example a space becomes "+".
                builder.addFormDataPart("files", URLEncoder.encode(file.getName(), "UTF-8"), imageBody);
            }
            HttpManager.getInstance().getApi().upLoadFile(builder.build())
                    .compose(RxUtil.bindLifecycleAndApplySchedulers(baseActivity))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseDataSubscriber<UpLoadFileBean>(new HttpErrorHandler() {
                        @Override
                        public void onHttpError(BaseResult baseResult) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onHttpException(Throwable t) {
                            dismissProgressDialog();
                        }
                    }) {
                        @Override
                        public void onDataNext(UpLoadFileBean data) {
                            // The dialog closes as soon as the upload answers, before the
                            // conversion request is sent.
                            dismissProgressDialog();
                            String result = data.getData();
                            Log.e("mydoc", result);
                            // An empty data string ends the job silently. Otherwise the server's
                            // reply is a comma-separated list of uploaded addresses, for example
                            // "a.pdf,b.pdf" gives two entries, which merge needs.
                            if (!TextUtils.isEmpty(result)) {
                                String[] paths = result.split(",");
                                //Pdf加密
                                if ("pdfPassword".equals(pdfType)) {
                                    // The password fields are stored only at this point, so
                                    // requestPassword, which onRequestSwitch calls next, sees this
                                    // job's values.
                                    FileRequestClient.this.password = values[0];
                                    FileRequestClient.this.passwordType = values[1];
                                }
                                onRequestSwitch(paths, pdfType);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any failure while building the request, the encoding or the empty-body case, is only
            // printed, and the caller gets no error.
            e.printStackTrace();
        }

    }

    /**
     * 请求切换
     */
    private void onRequestSwitch(String[] paths, String type) {
        // Only paths[0] is converted, except for "imgToPDF", "extractimg" and "merge", which send
        // every uploaded path. A type not listed here issues no request.
        switch (type) {
            // The file-to-PDF types, and imgToPDF, share one request. docType is taken from the
            // path's extension and overrides what the caller passed.
            case "wordToPdf":
            case "excelToPdf":
            case "pptToPdf":
            case "imgToPDF":
                //word、Ppt、excel转PDF
                String path = paths[0];
                if ("imgToPDF".equals(type)) {
                    // Every page goes into the PDF: the pictures' addresses, comma-separated.
                    path = TextUtils.join(",", paths);
                }
                // endsWith compares the whole suffix, so ".doc" does not match "x.docx". A path
                // with none of these extensions keeps the caller's docType; an imgToPDF list such
                // as "a.jpg,b.png" is one example.
                if (path.endsWith(".doc")) {
                    docType = "doc";
                } else if (path.endsWith(".docx")) {
                    docType = "docx";
                } else if (path.endsWith(".xls")) {
                    docType = "xls";
                } else if (path.endsWith(".xlsx")) {
                    docType = "xlsx";
                } else if (path.endsWith(".ppt")) {
                    docType = "ppt";
                } else if (path.endsWith(".pptx")) {
                    docType = "pptx";
                } else if (path.endsWith(".pdf")) {
                    docType = "pdf";
                }
                // The detected docType tells the server what the source format is.
                requestDocToPdf(docType, path);
                break;
            case "wordToImg":
            case "excelToImg":
            case "PdfToImg":
            case "pdfToLong":
                //word、Excel、pdf转图片、pdf转长图
                String path2 = paths[0];
                // This is the same extension check, and its result is the type requestDocToImg
                // sends, except for pdfToLong.
                if (path2.endsWith(".doc")) {
                    docType = "doc";
                } else if (path2.endsWith(".docx")) {
                    docType = "docx";
                } else if (path2.endsWith(".xls")) {
                    docType = "xls";
                } else if (path2.endsWith(".xlsx")) {
                    docType = "xlsx";
                } else if (path2.endsWith(".ppt")) {
                    docType = "ppt";
                } else if (path2.endsWith(".pptx")) {
                    docType = "pptx";
                } else if (path2.endsWith(".pdf")) {
                    docType = "pdf";
                }
                requestDocToImg(path2);
                break;
            // The PDF-to-document types use the caller's docType unchanged, which names the target
            // format. gotoPdfToDoc later passes the same value to the result screen.
            case "PdfToWord":
            case "PdfToExcel":
            case "PdfToPPt":
                //pdf转word、ppt、excel
                requestPdfToDoc(docType, paths[0]);
                break;
            case "imgToWord":
            case "imgToPPT":
                // The target format is not passed here: requestImgToWord reads the docType field,
                // which the caller set in upLoadFile.
                requestImgToWord(paths[0]);
                break;
            case "extractimg":
            case "merge":
                // The whole array is sent, since merge needs every uploaded PDF and pdfType tells
                // the server which tool to run.
                requestPdfTools(paths);
                break;
            case "pdfPassword":
                // Password and operation type come from the values saved in upLoadFile.
                requestPassword(password, passwordType, paths[0]);
                break;

        }
    }

    /**
     * All conversion requests pass this callback to resultImageToFile to fetch the final result,
     * so it must be set before upLoadFile.
     */
    public StringCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(StringCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Receives both network errors and the delayed result query from requestTranslateDoc, so it
     * must be set before that call.
     */
    public StringCallback getTranslateCallback() {
        return translateCallback;
    }

    public void setTranslateCallback(StringCallback translateCallback) {
        this.translateCallback = translateCallback;
    }

    public String getTranslateId() {
        return translateId;
    }

    public void setTranslateId(String translateId) {
        this.translateId = translateId;
    }

    /**
     * 回执切换：根据请求类型
     */
    public void onResultSwitch(ResultFileBean resultFileBean) {
        // Reads pdfType left by the most recent upLoadFile, so the result must belong to that same
        // job. Until upLoadFile has run, pdfType is null, and a switch on a null String throws
        // NullPointerException.
        switch (pdfType) {
            case "wordToPdf":
            case "excelToPdf":
            case "pptToPdf":
            case "merge":
            case "pdfPassword":
            case "imgToPDF":
                //文件转PDF 、合并PDF、PDF加密
                String pdfUrl = resultFileBean.getResult().getPdfurl();
                gotoDocToPdf(pdfUrl);
                break;
            case "wordToImg":
            case "excelToImg":
            case "PdfToImg":
            case "pdfToLong":
                //Word、Excel、Pdf转图片、Pdf转长图
                ArrayList<String> strings = resultFileBean.getResult().getImageurls();
                // With more than one address the list goes to the grid screen, and otherwise the
                // first address goes to the single-image screen. For example, three page images
                // open MostImageActivity and one opens ImageResultActivity. Both branches finish
                // the current screen, so Back does not lead to it.
                if (strings.size() > 1) {
                    // One picture a page: all of them go to the grid.
                    Intent many = new Intent(activity, MostImageActivity.class);
                    many.putStringArrayListExtra("urlList", strings);
                    many.putExtra("contentType", pdfType);
                    activity.startActivity(many);
                    activity.finish();
                    break;
                }
                Intent intent = new Intent(activity, ImageResultActivity.class);
                intent.putExtra("url", strings.get(0));
                intent.putExtra("contentType", pdfType);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "PdfToWord":
            case "PdfToExcel":
            case "PdfToPPt":
            case "imgToWord":
            case "imgToPPT":
                // These five types end in a document whose format is docType, for example "docx",
                // and gotoPdfToDoc passes that to DocResultActivity.
                gotoPdfToDoc(docType, resultFileBean.getResult().getFileurl());
                break;
            case "extractimg":
                //提取图片
                ArrayList<String> imgStrings = resultFileBean.getResult().getImageurls();
                // Extracted images always open the grid, even when only one image comes back.
                Intent intent2 = new Intent(activity, MostImageActivity.class);
                intent2.putStringArrayListExtra("urlList", imgStrings);
                intent2.putExtra("contentType", "extractimg");
                activity.startActivity(intent2);
                activity.finish();
                break;
        }
    }

    /**
     * 请求：PDF转word excel ppt
     */
    private void requestPdfToDoc(String docType, String path) {
        // The server answers with a code and a token. 10000 means the job was accepted, and the
        // token is then exchanged through resultImageToFile with resultCallback. Any other code,
        // or a body that parses to null, closes the dialog and shows "conversion failed".
        OutHttpClient.getInstance().getPdfToDoc(path, docType, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("mydoc", response);
                RequestFileBean requestFileBean = new Gson().fromJson(response, RequestFileBean.class);
                if (requestFileBean != null && requestFileBean.getCode() == 10000) {
                    String result = requestFileBean.getResult().getToken();
                    OutHttpClient.getInstance().resultImageToFile(result, resultCallback);
                } else {
                    dismissProgressDialog();
                    ToastUtils.showShort("转换失败");
                }
            }
        });
    }

    /**
     * 文件转pdf
     */
    private void requestDocToPdf(String docType, String path) {
        // path is one address, or for imgToPDF the comma-joined list built in onRequestSwitch. The
        // reply is handled the same way as in requestPdfToDoc.
        OutHttpClient.getInstance().getDocToPdf(path, docType, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("mydoc", response);
                RequestFileBean requestFileBean = new Gson().fromJson(response, RequestFileBean.class);
                if (requestFileBean != null && requestFileBean.getCode() == 10000) {
                    String result = requestFileBean.getResult().getToken();
                    OutHttpClient.getInstance().resultImageToFile(result, resultCallback);
                } else {
                    dismissProgressDialog();
                    ToastUtils.showShort("转换失败");
                }
            }
        });
    }

    /**
     * PDF工具箱：提取图片、合并PDF
     */
    private void requestPdfTools(String[] imageUrl) {
        // Sends every uploaded address with pdfType ("extractimg" or "merge"). A success code of
        // 10000 leads on to resultImageToFile.
        OutHttpClient.getInstance().postPdfTools(imageUrl, pdfType, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("mydoc", response);
                RequestFileBean requestFileBean = new Gson().fromJson(response, RequestFileBean.class);
                if (requestFileBean != null && requestFileBean.getCode() == 10000) {
                    String result = requestFileBean.getResult().getToken();
                    OutHttpClient.getInstance().resultImageToFile(result, resultCallback);
                } else {
                    dismissProgressDialog();
                    ToastUtils.showShort("转换失败");
                }
            }
        });
    }

    /**
     * PDF加密
     */
    private void requestPassword(String password, String flag, String url) {
        // The arguments reach getPdfAddPassword in a different order from this method's: address,
        // operation flag, then password.
        OutHttpClient.getInstance().getPdfAddPassword(url, flag, password, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("mydoc", response);
                RequestFileBean requestFileBean = new Gson().fromJson(response, RequestFileBean.class);
                if (requestFileBean != null && requestFileBean.getCode() == 10000) {
                    String result = requestFileBean.getResult().getToken();
                    OutHttpClient.getInstance().resultImageToFile(result, resultCallback);
                } else {
                    dismissProgressDialog();
                    ToastUtils.showShort("转换失败");
                }
            }
        });
    }

    /**
     * 请求：文档转图片
     */
    private void requestDocToImg(String url) {
        // A long picture is asked for as type "pdflong"; otherwise the request would be the same
        // as PDF to pictures.
        OutHttpClient.getInstance().getDocToImg(url, "pdfToLong".equals(pdfType) ? "pdflong" : docType, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("mydoc", response);
                RequestFileBean requestFileBean = new Gson().fromJson(response, RequestFileBean.class);
                if (requestFileBean != null && requestFileBean.getCode() == 10000) {
                    String result = requestFileBean.getResult().getToken();
                    OutHttpClient.getInstance().resultImageToFile(result, resultCallback);
                } else {
                    dismissProgressDialog();
                    ToastUtils.showShort("转换失败");
                }
            }
        });
    }

    /**
     * 请求：图片转word
     */
    private void requestImgToWord(String url) {
        // The target format comes from the docType field, not a parameter, so it is whatever
        // upLoadFile stored for this job.
        OutHttpClient.getInstance().postImageToFile(url, docType, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("mydoc", response);
                RequestFileBean requestFileBean = new Gson().fromJson(response, RequestFileBean.class);
                if (requestFileBean != null && requestFileBean.getCode() == 10000) {
                    String result = requestFileBean.getResult().getToken();
                    OutHttpClient.getInstance().resultImageToFile(result, resultCallback);
                } else {
                    dismissProgressDialog();
                    ToastUtils.showShort("转换失败");
                }
            }
        });
    }

    /**
     * 表格识别
     */
    public void requestTable(BaseActivity activity, String path) {
        // The activity must be stored before showProgressDialog, which builds its dialog from this
        // field, and it is also the screen that later opens OcrTableActivity.
        this.activity = activity;
        showProgressDialog("正在识别");
        OutHttpClient.getInstance().getRequestOcrTable(path, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                ToastUtils.showShort("识别失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply only starts a job; the first result entry's request id is what the
                // polling loop in tableResultCallback queries.
                OcrTableRequestBean tableRequestBean = new Gson().fromJson(response, OcrTableRequestBean.class);
                if (tableRequestBean != null && tableRequestBean.getResult() != null) {
                    // Only the first entry's request_id is used, so an empty result list throws
                    // here. It is kept in a field so that tableResultCallback can reuse it on every poll.
                    requestId = tableRequestBean.getResult().get(0).getRequest_id();
                    OutHttpClient.getInstance().getResultOcrTable(requestId, "excel", tableResultCallback);
                } else {
                    dismissProgressDialog();
                    ToastUtils.showShort("识别失败");
                }
            }
        });
    }

    public void requestTranslateDoc(TranslatePrams translatePrams) {
        // A null translate callback would make both error forwarding and the delayed query fail,
        // so setTranslateCallback has to come first.
        OutHttpClient.getInstance().translateDoc(translatePrams, new StringCallback() {
            // Network errors go to the translate callback, which shows the failure.
            @Override
            public void onError(Call call, Exception e, int id) {
                getTranslateCallback().onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {
                TranslateDocBean translateDocBean = new Gson().fromJson(response, TranslateDocBean.class);
                if (translateDocBean != null && translateDocBean.getResult() != null) {
                    // The id is saved in the field for other callers and captured by the Runnable.
                    // A single query runs after 1000 ms, and its answer goes to the translate
                    // callback.
                    String translateId = translateDocBean.getResult().getId();
                    setTranslateId(translateId);
                    //查询
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OutHttpClient.getInstance().resultTranslateDoc(translateId, getTranslateCallback());
                        }
                    }, 1000);
                } else {
                    // A reply without a result only shows a toast; the translate callback is not
                    // told in this case.
                    ToastUtils.showShort("翻译失败");
                }
            }
        });
    }

    /**
     * pdf转word excel ppt
     */
    private void gotoPdfToDoc(String type, String url) {
        // The "type" extra carries the target format, and the current screen is finished after the
        // result screen starts.
        Intent intent = new Intent(activity, DocResultActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 文件转pdf
     */
    private void gotoDocToPdf(String url) {
        // Always passes "pdf" as the type, since every job routed here produces a PDF address.
        Intent intent = new Intent(activity, DocResultActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "pdf");
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The dialog is built on the activity field, so it belongs to the screen from the latest
     * upLoadFile or requestTable. It shows an indeterminate spinner and does not close on an
     * outside touch.
     */
    public void showProgressDialog(String content) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new MaterialDialog.Builder(activity)
                .content(content)
                .canceledOnTouchOutside(false)
                .progress(true, 0)
                .build();
        progressDialog.show();
    }

    /**
     * Keeps the reference; dismissing an already dismissed dialog has no further effect on
     * Android.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Both ids start empty and keep the values of the last recognised tag, since an empty or
     * unknown tag leaves them unchanged. For example, loading "table" and then an unknown tag
     * still uses the table ids.
     */
    private String rewardPosId = "";
    private String fullPosId = "";

    /**
     * 显示广告弹窗
     */
    private boolean isFull = false;

    /**
     * Chooses between the two kinds of ad using isFull, which loadRewardAd sets to false; either
     * choice shows only an ad that was loaded earlier.
     */
    private void showSelectAdDialog(Activity activity) {
        if (isFull) {
            showFullAd();
        } else {
            showRewardAd();
        }
    }

    /**
     * 加载广告-激励(视频、图片)
     */
    public void loadRewardAd(Activity activity, String tag, LoadGroMoreRewardAdUtils.OnItemCompleteListener onItemCompleteListener) {
        // Stores a Runnable that repeats this exact call, with the same screen, tag and listener,
        // so onScreenResumed can load this screen's ad again. A second call from the same screen
        // replaces its entry. The ad ids are then chosen by tag before the shared helper loads
        // them.
        rewardLoads.put(activity, () -> loadRewardAd(activity, tag, onItemCompleteListener));
        rewardActivity = activity;
        //加载广告
        switchPosIdByType(tag);
        rewardAdUtils = LoadGroMoreRewardAdUtils.getInstance();
        rewardAdUtils.load(activity, rewardPosId);
        rewardAdUtils.setContentType(tag);
        rewardAdUtils.setItemCompleteListener(onItemCompleteListener);
        isFull = false;
    }

    /**
     * The reward ad is shared: a gated screen that comes back to the front takes it back from the
     * gated screen that took it over, with its own tag and listener.
     */
    public void onScreenResumed(Activity activity) {
        // For example, screen A loads, then screen B loads and rewardActivity becomes B. When A
        // resumes, it differs from B and is in the map, so its replay runs and rewardActivity is A
        // again. The screen that already holds the ad does nothing on resume.
        if (activity != rewardActivity && rewardLoads.containsKey(activity)) {
            rewardLoads.get(activity).run();
        }
    }

    public void onScreenDestroyed(Activity activity) {
        // After this the map no longer holds the screen or its listener, and a later resume of
        // that screen will not reload.
        rewardLoads.remove(activity);
    }

    /**
     * 显示广告-激励
     */
    public void showRewardAd() {
        // Shows only an ad that loadRewardAd prepared; before any load this does nothing.
        if (rewardAdUtils != null) {
            rewardAdUtils.showRewardAd();
        }
    }

    //根据类型确定视频广告ID和插页广告ID
    private void switchPosIdByType(String tag) {
        // An empty or null tag returns early, so the ids from the previous load stay in effect.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Log.e("sadissad", tag);
        // The conversion tags are the same strings as the pdfType values above. Each tag picks a
        // reward id and a full-screen id, and the five card tags share one pair.
        switch (tag) {
            case "docment"://文档扫描
                rewardPosId = "reward_doc_scan";
                fullPosId = "full_doc_scan";
                break;
            case "general"://文本识别
                rewardPosId = "reward_ocr_text";
                fullPosId = "full_ocr_text";
                break;
            case "table"://表格识别
                rewardPosId = "reward_ocr_table";
                fullPosId = "full_ocr_table";
                break;
            case "translate"://文档翻译
                rewardPosId = "reward_trans_doc";
                fullPosId = "full_trans_doc";
                break;
            case "translate_text"://文本翻译
                rewardPosId = "reward_trans_text";
                fullPosId = "full_trans_text";
                break;
            case "translate_img"://图片翻译
                rewardPosId = "reward_trans_img";
                fullPosId = "full_trans_img";
                break;
            case "general_sx"://手写识别
                rewardPosId = "reward_ocr_sxwz";
                fullPosId = "full_ocr_sxwz";
                break;
            case "general_yst":
                rewardPosId = "reward_ocr_yst";
                fullPosId = "full_ocr_yst";
                break;
            case "PdfToWord"://PDF转word
                rewardPosId = "reward_pdf_word";
                fullPosId = "full_pdf_word";
                break;
            case "PdfToExcel"://PDF转EXCEL
                rewardPosId = "reward_pdf_excel";
                fullPosId = "full_pdf_excel";
                break;
            case "PdfToPPt"://PDF转PPT
                rewardPosId = "reward_pdf_ppt";
                fullPosId = "full_pdf_ppt";
                break;
            case "PdfToImg"://PDF转图片
                rewardPosId = "reward_pdf_img";
                fullPosId = "full_pdf_img";
                break;
            case "pdfToLong"://PDF转长图
                rewardPosId = "reward_pdf_long_img";
                fullPosId = "full_pdf_long_img";
                break;
            case "extractimg"://提取图片
                rewardPosId = "reward_pdf_tq_img";
                fullPosId = "full_pdf_tq_img";
                break;
            case "merge"://合并PDF
                rewardPosId = "reward_pdf_merge";
                fullPosId = "full_pdf_merge";
                break;
            case "pdfPassword"://PDF加密
                rewardPosId = "reward_pdf_password";
                fullPosId = "full_pdf_password";
                break;
            case "wordToImg"://word 转图片
                rewardPosId = "reward_word_img";
                fullPosId = "full_word_img";
                break;
            case "wordToPdf"://word 转 PDF
                rewardPosId = "reward_word_pdf";
                fullPosId = "full_word_pdf";
                break;
            case "excelToImg"://Excel 转图片
                rewardPosId = "reward_excel_img";
                fullPosId = "full_excel_img";
                break;
            case "excelToPdf"://Excel 转 PDF
                rewardPosId = "reward_excel_pdf";
                fullPosId = "full_excel_pdf";
                break;
            case "pptToPdf"://PPT 转 PDF
                rewardPosId = "reward_ppt_pdf";
                fullPosId = "full_ppt_pdf";
                break;
            case "bankCard":
            case "hkCard":
            case "byCard":
            case "yyCard":
            case "IDCardBack":
                rewardPosId = "reward_card_scan";
                fullPosId = "full_card_scan";
                break;
            case "imgToPDF"://图片 转 PDF
                rewardPosId = "reward_img_pdf";
                fullPosId = "full_img_pdfn";
                break;
            case "imgToWord"://图片 转 Word
                rewardPosId = "reward_img_word";
                fullPosId = "full_img_word";
                break;
            case "imgToExcel"://图片 转 Excel
                rewardPosId = "reward_img_excel";
                fullPosId = "full_img_excel";
                break;
            case "imgToPPT"://图片 转 PPT
                rewardPosId = "reward_img_ppt";
                fullPosId = "full_img_ppt";
                break;
            default:
                break;
        }
    }


    public void startAdDialog(Activity activity, VipNextCallback vipNextCallback) {
        // AD_FLAG "0" turns ads off and continues at once. An unset flag reads as "1", so by
        // default the user must have VIP time or see an ad. On an ad branch this method does not
        // call vipNextCallback.
        if ("0".equals(SharedPreferencesUtil.getInstance(activity).getSharePreferences("AD_FLAG", "1"))) {
            if (vipNextCallback != null) {
                vipNextCallback.vipGoNext();
            }
        } else {
            //检查vip
            if (Common.isLogin()) {
                // The handler is set on the shared login helper before the query so it is in place
                // when the reply arrives; any handler set earlier is replaced. The cast below
                // requires a BaseActivity on this path.
                OneKeyLoginUtil.getInstance().setVipInfoCallback(new VipInfoCallback() {
                    @Override
                    public void vipHandle(VipInfoResult vipInfoResult) {
                        // Any remaining VIP time above zero skips the ad; zero or less shows the
                        // ad.
                        if (vipInfoResult.getData().getVipRemainTime() > 0) {
                            if (vipNextCallback != null) {
                                vipNextCallback.vipGoNext();
                            }
                        } else {
                            showSelectAdDialog(activity);
                        }
                    }
                });
                OneKeyLoginUtil.getInstance().getVipInfo((BaseActivity) activity);
            } else {
                showSelectAdDialog(activity);
            }

        }
    }


    /**
     * 加载广告-全屏
     */
    public void loadFullAd(Activity activity, String tag, LoadGroMoreRewardAdUtils.OnItemCompleteListener onItemCompleteListener) {
        //加载广告
        switchPosIdByType(tag);
        // The full-screen helper is loaded with the full-screen id for this tag, given the
        // completion listener, and asked to show at once through showFullAd.
        fullAdUtils = LoadGroMoreInsertFullAdUtils.getInstance();
        fullAdUtils.load(activity, fullPosId);
        fullAdUtils.setOnItemAllCompleteListener(onItemCompleteListener);
        showFullAd();
    }

    /**
     * 加载广告-插页
     */
    public void loadShowInsertAd(Activity activity, String posId) {
        // Shows only when AD_FLAG is exactly "1", while startAdDialog shows ads for any value
        // except "0"; for example, a stored "2" gates features with ads but skips insert ads. The
        // position id is used as passed, not chosen by tag.
        if ("1".equals(SharedPreferencesUtil.getInstance(activity).getSharePreferences("AD_FLAG", "1"))) {
            fullAdUtils = LoadGroMoreInsertFullAdUtils.getInstance();
            // An insert ad holds no feature: drop one left by a full-screen ad behind the gate.
            fullAdUtils.setOnItemAllCompleteListener(null);
            fullAdUtils.load(activity, posId);
            fullAdUtils.showNewInterAd();
        }
    }

    /**
     * 显示广告-全屏
     */
    public void showFullAd() {
        if (fullAdUtils != null) {
            fullAdUtils.showNewInterAd();
        }
    }


    /**
     * gy回调
     */
    public void requestGyCallBack(BaseActivity baseActivity) {
        // Adds eventType "1" to the map that initMap fills from the screen, and sends the
        // parameter map to gyCallback. All handlers are empty, so the result and any error are
        // ignored.
        RxDataInstance.getInstance().initMap(baseActivity).put("eventType", "1");
        HttpManager.getInstance().getApi().gyCallback(RxDataInstance.getInstance().getParamMap())
                .compose(RxUtil.bindLifecycleAndApplySchedulers(baseActivity))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<BaseResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult baseResult) {

                    }

                    @Override
                    public void onHttpException(Throwable t) {

                    }
                }) {
                    @Override
                    public void onDataNext(BaseResult data) {
                    }
                });
    }

    /**
     * smzs回调
     */
    public void requestSmzsCallBack(BaseActivity baseActivity) {
        RxDataInstance.getInstance().initMap(baseActivity).put("eventType", "1");
        // The request is built the same way for smzsCallback, and its result and errors are
        // ignored in the same way.
        HttpManager.getInstance().getApi().smzsCallback(RxDataInstance.getInstance().getParamMap())
                .compose(RxUtil.bindLifecycleAndApplySchedulers(baseActivity))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<BaseResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult baseResult) {

                    }

                    @Override
                    public void onHttpException(Throwable t) {

                    }
                }) {
                    @Override
                    public void onDataNext(BaseResult data) {
                    }
                });
    }


}
