/*
 * Shows a two-column grid of scanned pictures and exports the ticked ones as a single PDF or as
 * image files. The pictures come from local paths in the intent, or from URLs that are all
 * downloaded at once. Each download callback appends to ocrList, and showWhenAllArrived refreshes
 * the grid once every URL has either arrived or failed. The confirm button copies the ticked items
 * into checkList and then opens a share dialog. Taps in that dialog pass through an ad gate before
 * gotoNext acts on that copy. On a first visit with local pictures, a saved-document record is
 * written as JSON.
 */
package com.quameno.ocking.activitys.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.adapter.MostImageAdapter;
import com.quameno.ocking.adapter.ShareFileAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.dialog.ShareFileDialog;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.http.OutHttpClient;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.model.OcrHistoryBean;
import com.quameno.ocking.utils.DatePickerUtil;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.quameno.ocking.views.RandomNumUtils;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MostImageActivity extends BaseActivity {

    @BindView(R.id.img_recycler)
    RecyclerView imgRecycler;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.btn_true)
    TextView btnTrue;

    /**
     * Backs the grid. The adapter is built on this same list, and download callbacks append to it.
     */
    private List<OcrHistoryBean> ocrList;
    /**
     * Copy of the ticked items, refilled by getCheckList on each confirm tap. gotoNext reads only
     * this list, never the live grid.
     */
    private List<OcrHistoryBean> checkList;
    private List<String> urlList;
    private List<String> pathList;
    private MostImageAdapter adapter;
    private ShareFileAdapter shareAdapter;
    /**
     * Count shown to the user. It moves by one on each grid tap and is reset to the list size when
     * the pictures load.
     */
    private int selectNum = 0;
    /** Downloads of urlList that failed; their pictures are left out of the grid. */
    private int failedNum = 0;
    /**
     * Cleared by a non-empty "mineDoc" extra or by a non-empty URL list. A new document record is
     * saved only while it stays true.
     */
    private boolean isFirst = true;
    /**
     * Share option last tapped. 0 builds a PDF, and any other value exports the images.
     */
    private int mPosition = 0;
    /**
     * Set by the first gotoNext call, so later share taps skip the ad dialog.
     */
    private boolean isPlayAd = false;

    private String contentType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_most_image;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {
        urlList = getIntent().getStringArrayListExtra("urlList");
        pathList = getIntent().getStringArrayListExtra("imgPaths");
        contentType = getIntent().getStringExtra("contentType");
        String mineDoc = getIntent().getStringExtra("mineDoc");
        if (!TextUtils.isEmpty(mineDoc)) {
            isFirst = false;
        }

        ocrList = new ArrayList<>();
        checkList = new ArrayList<>();
        imgRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MostImageAdapter(ocrList);
        imgRecycler.setAdapter(adapter);
        // A finished reward ad runs completeListener, which calls gotoNext with whatever mPosition
        // was last tapped.
        FileRequestClient.getInstance().loadRewardAd(this, contentType, completeListener);

        if (urlList != null && urlList.size() > 0) {
            isFirst = false;
            // Each URL starts its own download here. The index is used only in the file name.
            for (int i = 0; i < urlList.size(); i++) {
                startDownload(urlList.get(i), i);
            }
        }
        if (pathList != null && pathList.size() > 0) {
            //展示图片
            for (String path : pathList) {
                OcrHistoryBean moreBean = new OcrHistoryBean();
                moreBean.setImgPath(path);
                ocrList.add(moreBean);
            }
            adapter.setNewData(ocrList);
            selectNum = pathList.size();
            tvSelectNum.setText("已选择" + selectNum + "项");
        }

        // Position 0 is the PDF option and position 1 the image option, which matches the
        // mPosition test in gotoNext.
        List<String> shareList = Arrays.asList("pdf", "image");
        shareAdapter = new ShareFileAdapter(shareList);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OcrHistoryBean bean = adapter.getItem(position);
                // Toggles the tapped item and moves the counter by one. notifyDataSetChanged then
                // redraws the whole grid.
                if (bean.isCheck()) {
                    bean.setCheck(false);
                    selectNum--;
                } else {
                    bean.setCheck(true);
                    selectNum++;
                }
                tvSelectNum.setText("已选择" + selectNum + "项");
                adapter.notifyDataSetChanged();
            }
        });

        shareAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPosition = position;
                if (!isPlayAd) {
                    FileRequestClient.getInstance().startAdDialog(MostImageActivity.this, new VipNextCallback() {
                        @Override
                        public void vipGoNext() {
                            gotoNext();
                        }
                    });
                } else {
                    gotoNext();
                }
            }
        });

        // getCheckList must run before the dialog opens, because gotoNext works from checkList and
        // not from the grid.
        btnTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCheckList();
                showBottomDialog();
            }
        });

        // At this point adapter.getData() holds only the local pictures, since downloads finish
        // later. When URLs are given, isFirst is already false.
        if (isFirst) {
            //首次进入保存文件
            List<String> list = new ArrayList<>();
            for (OcrHistoryBean bean : adapter.getData()) {
                list.add(bean.getImgPath());
            }
            if (list.size() > 0) {
                MyDocResultBean resultBean = new MyDocResultBean();
                resultBean.setImagePathList(list);
                resultBean.setDocType(3);
                resultBean.setContentType(contentType);
                // The name joins a prefix, getCurrentTime2 and a number from getRandomNum(100,
                // 999), which makes clashes between records saved close together less likely.
                resultBean.setDocName("文件扫描_" + DatePickerUtil.getCurrentTime2() + RandomNumUtils.getRandomNum(100, 999));
                resultBean.setCreateTime(DatePickerUtil.getCurrentTime());
                FileScreenUtil.writeJson(this, new Gson().toJson(resultBean), "ocr_cache", true);
            }
        }
    }

    /**
     * A field initializer runs when the activity is constructed, so this listener is already set
     * when initContentView passes it to loadRewardAd.
     */
    private LoadGroMoreRewardAdUtils.OnItemCompleteListener completeListener = () -> gotoNext();

    //操作文件
    private void gotoNext() {
        if (!isPlayAd) {
            isPlayAd = true;
        }
        if (mPosition == 0) {
            //转pdf
            if (checkList.size() == 0) {
                ToastUtils.showShort("未选择图片");
                return;
            }
            showProgressDialog("正在生成");
            List<String> imgList = new ArrayList<>();
            for (OcrHistoryBean bean : checkList) {
                imgList.add(bean.getImgPath());
            }
            // The PDF is made off the main thread while the progress dialog shows; sharing it and
            // dismissing the dialog come back to the main thread.
            new Thread(() -> {
                // The pages follow checkList order, which is grid order, not tap order.
                String filePath = FileScreenUtil.manyImageToPdf(this, imgList);
                runOnUiThread(() -> {
                    FileScreenUtil.openFileByApp(this, new File(filePath));
                    dismissProgressDialog();
                });
            }).start();
        } else {
            //导出图片
            if (checkList.size() == 0) {
                ToastUtils.showShort("未选择图片");
                return;
            }
            List<File> fileList = new ArrayList<>();
            for (OcrHistoryBean bean : checkList) {
                fileList.add(new File(bean.getImgPath()));
            }
            // The files already exist, so no progress dialog is needed before handing them to
            // another app.
            FileScreenUtil.openFileListByApp(this, fileList);
        }
    }

    //下载多张图片
    private void startDownload(String url, int i) {
        // Called once per URL, so the same dialog is shown again for each download.
        showProgressDialog("获取内容中");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Second-precision timestamp followed by a number from getRandomNum(100, 300).
        String currentTime = format.format(new Date()) + RandomNumUtils.getRandomNum(100, 300);
        String filePath = FileScreenUtil.getCachePath(this);
        // The index keeps the pictures of one result apart when they are fetched in the same second.
        String fileName = "文档转换_" + currentTime + "_" + i + ".png";
        OutHttpClient.getInstance().downloadFile(url, new FileCallBack(filePath, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                ToastUtils.showShort("内容下载失败");
                // A failure still counts toward completion, so the grid refreshes once the
                // remaining downloads land.
                failedNum++;
                showWhenAllArrived();
            }

            @Override
            public void onResponse(File response, int id) {
                OcrHistoryBean moreBean = new OcrHistoryBean();
                moreBean.setImgPath(response.getAbsolutePath());
                ocrList.add(moreBean);
                showWhenAllArrived();
            }
        });
    }

    /**
     * Items are appended in the order the callbacks arrive. The grid and the counter refresh when
     * every download has arrived or failed.
     */
    private void showWhenAllArrived() {
        // For example, with three URLs where two arrive and one fails, 2 + 1 == 3, so the grid
        // shows two pictures and the counter reads 2. urlList is non-null here, because only
        // download callbacks call this, and they start only when the list is non-empty.
        if (ocrList.size() + failedNum == urlList.size()) {
            //所有文件下载完成
            dismissProgressDialog();
            adapter.setNewData(ocrList);
            selectNum = ocrList.size();
            tvSelectNum.setText("已选择" + selectNum + "项");
        }
    }

    /**
     * Rebuilds the list from scratch in grid order, so unticking an item between confirms drops
     * it.
     */
    private void getCheckList() {
        checkList.clear();
        for (OcrHistoryBean moreBean : ocrList) {
            if (moreBean.isCheck()) {
                checkList.add(moreBean);
            }
        }
    }

    /**
     * The dialog reuses the single shareAdapter built in initContentView, so its click handling
     * and mPosition updates carry over between openings.
     */
    private void showBottomDialog() {
        ShareFileDialog dialog = ShareFileDialog.newInstance();
        dialog.setContext(this);
        dialog.setAdapter(shareAdapter);
        dialog.showDialog(getFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
