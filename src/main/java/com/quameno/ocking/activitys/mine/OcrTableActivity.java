/*
 * Shows a recognized table as a spreadsheet in a SmartTable and lets the user open the file in
 * another app. The file either comes from a local "filePath" extra, or is downloaded into the
 * cache folder from the URL held in the "resultJson" extra. Either way, showTable parses the file
 * and getSheetListSuc loads its first sheet. The export button goes through an ad gate until
 * gotoNext has run once, and then opens the file directly.
 */
package com.quameno.ocking.activitys.mine;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bin.david.form.core.SmartTable;
import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.excel.ExcelCallback;
import com.quameno.ocking.excel.IExcel2Table;
import com.quameno.ocking.excel.POIExcel2Table;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.http.OutHttpClient;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.utils.DatePickerUtil;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.quameno.ocking.views.RandomNumUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.apache.poi.ss.usermodel.Cell;

//表格识别结果
public class OcrTableActivity extends BaseActivity implements ExcelCallback {


    @BindView(R.id.table)
    SmartTable<Cell> tableView;

    /**
     * Set at once for a local path, or only when a download succeeds. gotoNext does nothing while
     * it is null.
     */
    private File myFile;
    private boolean isFirst = true;
    private IExcel2Table<Cell> iExcel2Table;
    private ArrayList<String> pathList;
    /**
     * Set by the first gotoNext call, so later taps skip the ad dialog.
     */
    private boolean isPlayAd = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ocr_table;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {
        showInsertAd();
        String resultJson = getIntent().getStringExtra("resultJson");
        String filePath = getIntent().getStringExtra("filePath");
        String mineDoc = getIntent().getStringExtra("mineDoc");
        if(!TextUtils.isEmpty(mineDoc)){
            isFirst = false;
        }
        if (!TextUtils.isEmpty(filePath)) {
            pathList = getIntent().getStringArrayListExtra("pathList");
            myFile = new File(filePath);
            showTable(filePath);
        } else {
            // The "resultJson" extra is used as the download URL. The progress dialog started
            // there is dismissed in getSheetListSuc or on error.
            startDownload(resultJson);
        }
        FileRequestClient.getInstance().loadRewardAd(this, "table", completeListener);
        findViewById(R.id.btn_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPlayAd) {
                    FileRequestClient.getInstance().startAdDialog(OcrTableActivity.this, new VipNextCallback() {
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
        // Only the local-path branch reaches this point with myFile set, because a download
        // assigns it later in onResponse, so downloaded tables are not recorded here.
        if (myFile != null && isFirst) {
            MyDocResultBean resultBean = new MyDocResultBean();
            resultBean.setTablePath(myFile.getPath());
            resultBean.setImagePathList(pathList);
            resultBean.setContentType("table");
            resultBean.setDocType(5);
            resultBean.setDocName("表格识别_" + DatePickerUtil.getCurrentTime2() + RandomNumUtils.getRandomNum(100, 999));
            resultBean.setCreateTime(DatePickerUtil.getCurrentTime());
            FileScreenUtil.writeJson(this, new Gson().toJson(resultBean), "ocr_cache", true);
        }
    }

    private LoadGroMoreRewardAdUtils.OnItemCompleteListener completeListener = () -> gotoNext();

    private void gotoNext() {
        if (!isPlayAd) {
            isPlayAd = true;
        }
        if (myFile != null) {
            FileScreenUtil.openFileByApp(this, myFile);
        }
    }

    //下载文件
    private void startDownload(String url) {
        showProgressDialog("获取内容中");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentTime = format.format(new Date());
        String filePath = FileScreenUtil.getCachePath(this);
        String fileName = "表格识别_" + currentTime + ".xls";
        OutHttpClient.getInstance().downloadFile(url, new FileCallBack(filePath, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                ToastUtils.showShort("内容下载失败");
            }

            @Override
            public void onResponse(File response, int id) {
                // Assigned before parsing, so the export button can open the file once it has
                // arrived.
                myFile = response;
                showTable(response.getAbsolutePath());
            }
        });
    }


    private void showTable(String path) {
        // A new parser is made on each call and replaces the one that onDestroy clears.
        iExcel2Table = new POIExcel2Table();
        iExcel2Table.setIsAssetsFile(false);
        iExcel2Table.initTableConfig(this, tableView);
        // The callback is set before loadSheetList, so the sheet list can reach getSheetListSuc.
        iExcel2Table.setCallback(this);
        iExcel2Table.loadSheetList(this, path);
    }

    @Override
    protected void onDestroy() {
        // Releases the parser before the reference is dropped. The null check covers the case
        // where a failed download never reached showTable.
        if (iExcel2Table != null) {
            iExcel2Table.clear();
        }
        iExcel2Table = null;
        super.onDestroy();
    }

    @Override
    public void getSheetListSuc(List<String> list) {
        // An empty or null sheet list leaves the table blank, but the progress dialog is still
        // dismissed.
        if (list != null && list.size() > 0) {
            iExcel2Table.loadSheetContent(this, 0);
        }
        dismissProgressDialog();
    }


    /**
     * Requests the ad under the "insert_result" key as soon as the screen is built.
     */
    private void showInsertAd(){
        FileRequestClient.getInstance().loadShowInsertAd(this,"insert_result");
    }
}
