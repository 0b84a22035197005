/*
 * Shows the saved scan documents as a list, read from the "ocr_cache" file as one JSON record per
 * line and shown newest first. Outside edit mode, a tap opens the screen that matches the record's
 * docType. In edit mode, taps toggle checks, and the bottom bar either renames exactly one checked
 * record or deletes every checked one along with its image files. Rename and delete both end in
 * reSetData, which rewrites the cache from the adapter's list in reverse, so the file stays oldest
 * first and initMyData can reverse it again. checkList is refilled from the adapter's data by
 * getCheckList before each bottom-bar action.
 */
package com.quameno.ocking.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.activitys.mine.IdCardA4Activity;
import com.quameno.ocking.activitys.mine.MostImageActivity;
import com.quameno.ocking.activitys.mine.OcrTableActivity;
import com.quameno.ocking.activitys.mine.OcrTextActivity;
import com.quameno.ocking.activitys.mine.TranslateTextActivity;
import com.quameno.ocking.adapter.MydocAdapter;
import com.quameno.ocking.base.BaseDialog;
import com.quameno.ocking.base.BaseLazyFragment;
import com.quameno.ocking.dialog.AlertDialog;
import com.quameno.ocking.dialog.BaseDialogFragment;
import com.quameno.ocking.dialog.FileEditDialog;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileFragment extends BaseLazyFragment {

    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rl_empty)
    View rlEmpty;
    @BindView(R.id.ll_main)
    View llMain;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rv_main)
    RecyclerView rvMain;
    @BindView(R.id.bottom_layout)
    RelativeLayout layoutBottom;
    @BindView(R.id.ll_del)
    View llDel;
    @BindView(R.id.ll_edit)
    View llEdit;
    @BindView(R.id.iv_edit)
    ImageView ivReName;
    @BindView(R.id.tv_rename)
    TextView tvReName;

    /**
     * Checked records, rebuilt from the adapter's current data by getCheckList. It is null until
     * initDatas creates it, so the tap and bottom-bar handlers depend on initDatas having run.
     */
    private List<MyDocResultBean> checkList;
    /**
     * Records parsed from the cache, newest first. It is handed to the adapter at construction and
     * again through setNewData, and it is cleared and refilled on every resume.
     */
    private List<MyDocResultBean> dataList = new ArrayList<>();
    private MydocAdapter adapter;
    /**
     * True while the list is in selection mode; it decides whether a tap toggles a check or opens
     * the record.
     */
    private boolean isEdit = false;

    /**
     * Sets up the list, the tap handler and the edit, rename and delete controls. The count label
     * set here shows dataList's size at that moment, and initMyData rewrites it on each resume.
     */
    private void initDatas() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvMain.setLayoutManager(manager);

        adapter = new MydocAdapter(dataList, 1);
        rvMain.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MyDocResultBean data = adapter.getItem(position);
                // In edit mode a tap only flips the check, then recounts the selection so that
                // rename is enabled only when exactly one record is checked.
                if (isEdit) {
                    if (data.isCheck()) {
                        data.setCheck(false);
                    } else {
                        data.setCheck(true);
                    }
                    adapter.notifyDataSetChanged();
                    getCheckList();
                    switchEditState();
                } else {
                    // A record carrying the fixed not-found name opens nothing.
                    if ("未找到文件".equals(data.getDocName())) {
                        return;
                    }
                    // Each docType picks a target screen and the extras that screen reads. Every
                    // intent carries the mineDoc marker, and a docType outside 1 to 5 falls
                    // through with no action.
                    if (data.getDocType() == 1) { //ocr识别
                        Intent intent = new Intent(getActivity(), OcrTextActivity.class);
                        intent.putStringArrayListExtra("pathList", data.getImagePathList());
                        intent.putStringArrayListExtra("resultList", data.getScanResultList());
                        intent.putExtra("contentType", data.getContentType());
                        intent.putExtra("mineDoc", "mineDoc");
                        startActivity(intent);
                    } else if (data.getDocType() == 2) { //证件识别
                        Intent intent = new Intent(getActivity(), IdCardA4Activity.class);
                        intent.putExtra("contentType", data.getContentType());
                        intent.putExtra("pathList", data.getImagePathList());
                        intent.putExtra("mineDoc", "mineDoc");
                        startActivity(intent);
                    } else if (data.getDocType() == 3) { //多图识别
                        Intent intent = new Intent(getActivity(), MostImageActivity.class);
                        intent.putStringArrayListExtra("imgPaths", data.getImagePathList());
                        intent.putExtra("contentType", data.getContentType());
                        intent.putExtra("mineDoc", "mineDoc");
                        startActivity(intent);
                    } else if (data.getDocType() == 4) { //翻译
                        Intent intent = new Intent(getActivity(), TranslateTextActivity.class);
                        intent.putExtra("fromPosition", data.getFromPosition());
                        intent.putExtra("toPosition", data.getToPosition());
                        intent.putExtra("translateYw", data.getTranslateYw());
                        intent.putExtra("translateFy", data.getTranslateFy());
                        intent.putExtra("contentType", data.getContentType());
                        intent.putExtra("mineDoc", "mineDoc");
                        startActivity(intent);
                    } else if (data.getDocType() == 5) { //表格识别
                        Intent intent = new Intent(getActivity(), OcrTableActivity.class);
                        intent.putExtra("filePath", data.getTablePath());
                        intent.putExtra("mineDoc", "mineDoc");
                        intent.putExtra("contentType", data.getContentType());
                        startActivity(intent);
                    }
                }
            }
        });

        checkList = new ArrayList<>();
        tvNum.setText(String.format("我的文档（%d个）", dataList.size()));
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode is refused on an empty list, and old checks are cleared so
                // the selection starts empty. Leaving edit mode hides the bottom bar and puts the
                // adapter back on select type 1.
                if (!isEdit) {
                    if (dataList.size() == 0) return;
                    isEdit = true;
                    tvEdit.setText("取消");
                    clearCheck();
                    adapter.setSelectType(2);
                    adapter.notifyDataSetChanged();
                    layoutBottom.setVisibility(View.VISIBLE);
                } else {
                    isEdit = false;
                    tvEdit.setText("编辑");
                    adapter.setSelectType(1);
                    adapter.notifyDataSetChanged();
                    layoutBottom.setVisibility(View.GONE);
                }
            }
        });

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is refreshed first, and with nothing checked the tap is ignored.
                // The dialog edits the first checked record, which is the only one whenever
                // switchEditState has enabled this control.
                getCheckList();
                if (checkList.size() == 0) return;
                MyDocResultBean doc = checkList.get(0);
                FileEditDialog dialog = new FileEditDialog(getActivity()) {
                    @Override
                    protected BaseDialog.DialogListener getListener() {
                        return new BaseDialog.DialogListener() {
                            @Override
                            public void onSubmit(BaseDialog baseDialog) {
                                // An empty name is refused with a toast and the dialog stays open.
                                // Otherwise the record is renamed in place, the list is redrawn
                                // and the cache is rewritten, so the new name survives the next
                                // reload.
                                if (TextUtils.isEmpty(baseDialog.getInputTxt())) {
                                    ToastUtils.showShort("请输入文件名");
                                } else {
                                    doc.setDocName(baseDialog.getInputTxt());
                                    adapter.notifyDataSetChanged();
                                    baseDialog.dismiss();
                                    reSetData();
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.cancel();
                            }
                        };
                    }
                };
                dialog.setInputTxt(doc.getDocName());
                dialog.show();
            }
        });

        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike rename, an empty selection here shows a toast before returning.
                getCheckList();
                if (checkList.size() == 0) {
                    ToastUtils.showShort("请选择文档");
                    return;
                }
                showDeleteDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the cache each time the fragment resumes, so the list matches the file's
        // current contents.
        initMyData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_file;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initBizView() {
        initDatas();
    }

    /**
     * Rebuilds dataList from the cache lines. Records are read at index size-1-i, so lines [A, B,
     * C] become the list [C, B, A], and a line that Gson parses to null is skipped. With no
     * records, the empty view replaces the list and the adapter is not given new data.
     */
    private void initMyData() {
        dataList.clear();

        List<String> ocrList = FileScreenUtil.readJson(getActivity(), "ocr_cache");
        if (ocrList != null && ocrList.size() > 0) {
            Log.e("ocrList", "" + ocrList.size());
            Log.e("ocrList", "" + ocrList.get(0));
            // newest entries are stored last, show them first
            for (int i = 0; i < ocrList.size(); i++) {
                MyDocResultBean ocr = new Gson().fromJson(ocrList.get(ocrList.size() - 1 - i), MyDocResultBean.class);
                if (ocr != null) {
                    dataList.add(ocr);
                }
            }
        }
        if (dataList.size() == 0) {
            rlEmpty.setVisibility(View.VISIBLE);
            llMain.setVisibility(View.GONE);
        } else {
            adapter.setNewData(dataList);
            rlEmpty.setVisibility(View.GONE);
            llMain.setVisibility(View.VISIBLE);
        }
        tvNum.setText(String.format("我的文档（%d个）", dataList.size()));
    }

    /**
     * Replaces the contents of checkList with the checked records from the adapter's current data,
     * keeping list order.
     */
    private void getCheckList() {
        checkList.clear();
        List<MyDocResultBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            MyDocResultBean docResultBean = list.get(i);
            if (docResultBean.isCheck()) {
                checkList.add(docResultBean);
            }
        }
    }

    /**
     * Rename needs a single target. With 0 or 2 records checked, the control is disabled and
     * greyed; with exactly 1 it is enabled and shown in dark text.
     */
    private void switchEditState() {
        if (checkList.size() != 1) {
            llEdit.setEnabled(false);
            ivReName.setImageResource(R.mipmap.ic_edit_disable);
            tvReName.setTextColor(Color.parseColor("#9FA5B2"));
        } else {
            llEdit.setEnabled(true);
            ivReName.setImageResource(R.mipmap.ic_edit);
            tvReName.setTextColor(Color.parseColor("#202020"));
        }
    }

    /**
     * Unchecks every record in the adapter so that edit mode starts with no selection.
     */
    private void clearCheck() {
        for (MyDocResultBean docResultBean : adapter.getData()) {
            docResultBean.setCheck(false);
        }
    }

    /**
     * Rewrites the cache file from the adapter's current data, one appended JSON line per
     * document, oldest first as the file keeps them (the list shows them newest first). The old
     * file is deleted first so removed or renamed entries do not linger.
     */
    private void reSetData() {
        // Uses the external cache directory when storage is mounted and the internal cache
        // otherwise.
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = getActivity().getExternalCacheDir();
        } else {
            cacheDir = getActivity().getCacheDir();
        }

        File file = new File(cacheDir, "ocr_cache");
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        List<MyDocResultBean> shown = adapter.getData();
        // Walking backwards undoes the newest-first order: the list [C, B, A] is appended as A, B,
        // C, which initMyData reverses again on the next load.
        for (int i = shown.size() - 1; i >= 0; i--) {
            String json = new Gson().toJson(shown.get(i));
            FileScreenUtil.writeJson(getActivity(), json, "ocr_cache", true);
        }
    }

    private void showDeleteDialog() {
        AlertDialog dialog = AlertDialog.newInstance();
        dialog.setTitle("请确认");
        dialog.setContent("您确定要删除选中的文档么？");
        dialog.setOnDialogListener(new BaseDialogFragment.DialogListener() {
            @Override
            public void onConfirm() {
                // The image files of every checked record are removed from disk before the records
                // leave the list; paths that no longer exist are skipped.
                showProgressDialog("正在删除");
                for (MyDocResultBean bean : checkList) {
                    List<String> imgList = bean.getImagePathList();
                    for (String path : imgList) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                for (MyDocResultBean bean : checkList) {
                    adapter.remove(bean);
                }
                adapter.notifyDataSetChanged();
                checkList.clear();
                // The count label and the empty view follow the adapter's remaining size, and a
                // nonzero count leaves the list visible. The cache is then rewritten without the
                // deleted records.
                int num = adapter.getData().size();
                tvNum.setText(String.format("我的文档（%d个）", num));
                if (num == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    llMain.setVisibility(View.GONE);
                }

                reSetData();
                dismissProgressDialog();
            }

            @Override
            public void onSendCode() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onInputConfirm(String... input) {

            }
        });
        dialog.showDialog(getActivity().getFragmentManager());
    }
}
