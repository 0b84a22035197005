/*
 * Lets the user pick document files for a PDF operation and passes their paths to
 * LoadingFileActivity. Once storage read permission is held, init scans three fixed folders and a
 * device-wide file query for names ending in the suffixes from the "docType" extra. It builds one
 * FileBean list per source plus a combined list and shows them in a RecyclerView whose contents
 * the four tab buttons swap. The "pdfType" extra sets the mode in selectType: pick one file, check
 * several for merge, or pick a file and then enter a password; translate adds two language
 * spinners. Every route forward passes through an ad dialog or reward-ad callback that ends in
 * gotoNext, which reads the mode, mPosition and the fields the earlier steps filled.
 */
package com.quameno.ocking.activitys.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.adapter.FileAdapter;
import com.quameno.ocking.adapter.SpinnerAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.dialog.BaseDialogFragment;
import com.quameno.ocking.dialog.InputPwDialog;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.model.FileBean;
import com.quameno.ocking.model.LanguageBean;
import com.quameno.ocking.utils.FileUtils;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSelectorActivity extends BaseActivity {

    /**
     * Fixed folders under the external storage root, scanned recursively by initWechat, initQQ and
     * initDing; a missing folder just gives an empty list because putAllFiles checks exists().
     */
    private final String weChatPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.tencent.mm/micromsg/download";
    private final String qqPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.tencent.mobileqq/tencent/qqfile_recv";
    private final String dingPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DingTalk";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.m_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.rl_empty)
    View rlEmpty;
    @BindView(R.id.btn_all)
    LinearLayout allBtn;
    @BindView(R.id.btn_wechat)
    LinearLayout wechatBtn;
    @BindView(R.id.btn_qq)
    LinearLayout qqBtn;
    @BindView(R.id.btn_ding)
    LinearLayout dingBtn;
    @BindView(R.id.tv_m_all)
    TextView tv_all;
    @BindView(R.id.tv_m_qq)
    TextView tv_qq;
    @BindView(R.id.tv_m_wx)
    TextView tv_wx;
    @BindView(R.id.tv_m_ding)
    TextView tv_ding;
    @BindView(R.id.btn_true)
    TextView yesBtn;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.layout_spinner)
    LinearLayout spinnerLayout;
    @BindView(R.id.from_spinner)
    Spinner fromSpinner;
    @BindView(R.id.to_spinner)
    Spinner toSpinner;
    /**
     * Scratch buffer that putAllFiles appends to; each init* method clears it first, so the
     * per-source scans must run one after another.
     */
    private List<File> myFileList;
    /**
     * Combined list shown by default and the only list getCheckList scans; addAll puts the same
     * FileBean objects from the three source lists into it, so a check mark set under any tab is
     * seen here.
     */
    private List<FileBean> allFileList;
    private List<FileBean> weChatFileList;
    private List<FileBean> qqFileList;
    private List<FileBean> dingFileList;
    /**
     * Suffixes split from the comma-separated "docType" extra, e.g. "pdf,docx" gives {"pdf",
     * "docx"}; they are matched with endsWith on the bare file name.
     */
    private String[] docType;
    private FileAdapter fileAdapter;

    private String types;
    private String pdfType;
    private String cType;
    private String password, passwordType, passwordFile;
    private SpinnerAdapter fromAdapter;
    private SpinnerAdapter toAdapter;
    private List<FileBean> checkFileList;
    private String from = "zh";
    private String to = "en";
    /**
     * Mode read by the item click listener and gotoNext: 1 opens one file (the default, also used
     * for translate), 2 toggles check marks for merge, 3 asks for a password first.
     */
    private int selectType = 1;
    /**
     * Running count of toggled items, used only for the label; the 2-to-6 limit is checked against
     * checkFileList, which is rebuilt on confirm.
     */
    private int selectNum = 0;
    /**
     * Position of the last tapped row in whatever list the adapter holds at that moment; gotoNext
     * resolves it through fileAdapter, so it refers to the tab shown when gotoNext runs.
     */
    private int mPosition = 0;
    /**
     * Completion callback for the reward ad loaded in init; it takes the same route as the ad
     * dialog callbacks, into gotoNext.
     */
    private LoadGroMoreRewardAdUtils.OnItemCompleteListener completeListener = () -> gotoNext();
    public static final int PERMISSIONS_EXTERNAL_STORAGE = 102;
    private ArrayList<LanguageBean> beans = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_file_selector;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {
        // Scanning needs READ_EXTERNAL_STORAGE, so init runs either now or from
        // onRequestPermissionsResult once the grant arrives; until then no list, adapter or click
        // listener exists.
        if (ActivityCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_EXTERNAL_STORAGE);
        } else {
            this.init();
        }
    }

    private void init() {
        types = getIntent().getStringExtra("docType");
        pdfType = getIntent().getStringExtra("pdfType");
        cType = getIntent().getStringExtra("cType");
        checkFileList = new ArrayList<>();
        docType = types.split(",");
        myFileList = new ArrayList<>();
        // The mode is fixed here before the adapter is built, because FileAdapter takes selectType
        // when constructed. Merge shows the bottom bar with the count label at 0; translate keeps
        // mode 1 but swaps the title for the language spinners.
        if ("merge".equals(pdfType)) {
            selectType = 2;
            bottomLayout.setVisibility(View.VISIBLE);
            tvSelectNum.setText("已选择" + selectNum + "项");
        } else if ("translate".equals(pdfType)) {
            spinnerLayout.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            initLanguageBean();
        } else if ("pdfPassword".equals(pdfType)) {
            selectType = 3;
        }
        FileRequestClient.getInstance().loadRewardAd(this, pdfType, completeListener);
        // Order matters: the three folder scans must finish before initPhone, which appends their
        // lists onto allFileList, and allFileList must exist before the adapter is created below.
        initWechat();
        initQQ();
        initDing();
        initPhone();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new FileAdapter(allFileList, selectType);
        mRecycler.setAdapter(fileAdapter);
        // With no matching files the placeholder replaces the list; the tab handlers repeat the
        // same check for their own list.
        if (allFileList.size() == 0) {
            rlEmpty.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            rlEmpty.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        }
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds checkFileList from allFileList, so the count reflects check marks made
                // under any tab. For example, three checked files pass on to the ad dialog, while
                // one or seven stop here with a toast.
                getCheckList();
                if (checkFileList.size() < 2) {
                    ToastUtils.showShort("请至少选择2个文件");
                    return;
                } else if (checkFileList.size() > 6) {
                    ToastUtils.showShort("最多选择6个文件");
                    return;
                }
                FileRequestClient.getInstance().startAdDialog(FileSelectorActivity.this,
                        new VipNextCallback() {
                            @Override
                            public void vipGoNext() {
                                gotoNext();
                            }
                        });
            }
        });

        // Each tab handler replaces the adapter data only when its list is non-empty; otherwise
        // the adapter keeps the previous list, hidden behind the empty view. All four then color
        // the active label main_color and the others text_color.
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allFileList.size() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    fileAdapter.setNewData(allFileList);
                }
                tv_all.setTextColor(getResources().getColor(R.color.main_color));
                tv_qq.setTextColor(getResources().getColor(R.color.text_color));
                tv_wx.setTextColor(getResources().getColor(R.color.text_color));
                tv_ding.setTextColor(getResources().getColor(R.color.text_color));
            }
        });

        qqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqFileList.size() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    fileAdapter.setNewData(qqFileList);
                }

                tv_all.setTextColor(getResources().getColor(R.color.text_color));
                tv_qq.setTextColor(getResources().getColor(R.color.main_color));
                tv_wx.setTextColor(getResources().getColor(R.color.text_color));
                tv_ding.setTextColor(getResources().getColor(R.color.text_color));
            }
        });

        dingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dingFileList.size() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    fileAdapter.setNewData(dingFileList);
                }
                tv_all.setTextColor(getResources().getColor(R.color.text_color));
                tv_qq.setTextColor(getResources().getColor(R.color.text_color));
                tv_wx.setTextColor(getResources().getColor(R.color.text_color));
                tv_ding.setTextColor(getResources().getColor(R.color.main_color));
            }
        });

        wechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (weChatFileList.size() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    fileAdapter.setNewData(weChatFileList);
                }
                tv_all.setTextColor(getResources().getColor(R.color.text_color));
                tv_qq.setTextColor(getResources().getColor(R.color.text_color));
                tv_wx.setTextColor(getResources().getColor(R.color.main_color));
                tv_ding.setTextColor(getResources().getColor(R.color.text_color));
            }
        });

        fileAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored before the mode branch so that gotoNext, run later from an ad callback,
                // can find the tapped row.
                mPosition = position;
                if (selectType == 1) {
                    FileRequestClient.getInstance().startAdDialog(FileSelectorActivity.this,
                            new VipNextCallback() {
                                @Override
                                public void vipGoNext() {
                                    gotoNext();
                                }
                            });

                } else if (selectType == 2) {
                    // Toggling flips the flag on the shared FileBean and moves selectNum by one;
                    // notifyDataSetChanged redraws the check marks.
                    FileBean item = fileAdapter.getItem(mPosition);
                    if (item.isCheck()) {
                        item.setCheck(false);
                        selectNum--;
                    } else {
                        item.setCheck(true);
                        selectNum++;
                    }
                    tvSelectNum.setText("已选择" + selectNum + "项");
                    fileAdapter.notifyDataSetChanged();
                } else if (selectType == 3) {
                    // Password mode takes the absolute path now and hands it to the dialog, which
                    // stores it in passwordFile on confirm.
                    showPasswordDialog(fileAdapter.getItem(mPosition).getFile().getAbsolutePath());
                }
            }
        });
    }

    /**
     * Common exit used by the ad dialog callbacks and completeListener; it branches on selectType
     * so one callback serves every mode.
     */
    private void gotoNext() {
        if (selectType == 1) {
            ArrayList<String> list = new ArrayList<>();
            // Even a single file goes as a one-element "pathList", the same extra the merge and
            // password routes use; from and to are sent in this mode whether or not translate is
            // active, keeping their defaults zh and en otherwise.
            list.add(fileAdapter.getItem(mPosition).getFile().getAbsolutePath());
            Intent intent = new Intent(this, LoadingFileActivity.class);
            intent.putStringArrayListExtra("pathList", list);
            intent.putExtra("pdfType", pdfType);
            intent.putExtra("cType", cType);
            intent.putExtra("from", from);
            intent.putExtra("to", to);
            startActivity(intent);
        } else if (selectType == 2) {
            goMerge();
        } else if (selectType == 3) {
            goAddPassword();
        }
    }

    /**
     * Builds the list for weChatPath; reading myFileList from the end gives the reverse of the
     * scan order, and initQQ and initDing do the same for their folders.
     */
    private void initWechat() {
        myFileList.clear();
        weChatFileList = new ArrayList<>();
        //获取指定后缀名的绝对路径
        putAllFiles(new File(weChatPath), docType);
        for (int i = myFileList.size()-1; i >=0 ; i--) {
            File file = myFileList.get(i);
            FileBean fileBean = new FileBean();
            fileBean.setFile(file);
            weChatFileList.add(fileBean);
        }
    }

    private void initQQ() {
        myFileList.clear();
        qqFileList = new ArrayList<>();
        //获取指定后缀名的绝对路径
        putAllFiles(new File(qqPath), docType);
        for (int i = myFileList.size()-1; i >=0 ; i--) {
            File file = myFileList.get(i);
            FileBean fileBean = new FileBean();
            fileBean.setFile(file);
            qqFileList.add(fileBean);
        }
    }

    private void initDing() {
        myFileList.clear();
        dingFileList = new ArrayList<>();
        //获取指定后缀名的绝对路径
        putAllFiles(new File(dingPath), docType);
        for (int i = myFileList.size()-1; i >=0 ; i--) {
            File file = myFileList.get(i);
            FileBean fileBean = new FileBean();
            fileBean.setFile(file);
            dingFileList.add(fileBean);
        }
    }

    /**
     * Device-wide query through FileUtils, given the cleared myFileList to fill; its result is
     * reversed into FileBean objects, then the three folder lists are appended, so folder files
     * come after the device-wide ones.
     */
    private void initPhone() {
        myFileList.clear();
        allFileList = new ArrayList<>();
        List<File> list = FileUtils.getSpecificTypeOfFile(getApplicationContext(), docType, myFileList);
        for (int i = list.size()-1; i >=0 ; i--) {
            File file = list.get(i);
            FileBean fileBean = new FileBean();
            fileBean.setFile(file);
            allFileList.add(fileBean);
        }
        allFileList.addAll(weChatFileList);
        allFileList.addAll(qqFileList);
        allFileList.addAll(dingFileList);
    }

    /**
     * Depth-first walk: directories recurse and plain files are kept when their name ends with a
     * suffix. A name matching two suffixes, such as "a.pdf" with {"pdf", ".pdf"}, is added twice.
     * listFiles returns null for unreadable folders, which are skipped.
     */
    public void putAllFiles(File fileTemp, String[] suffix) {
        if (fileTemp.exists()) {
            File[] files = fileTemp.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        putAllFiles(file, suffix);
                    } else {
                        for (int i = 0; i < suffix.length; i++) {
                            if (file.getName().endsWith(suffix[i])) {
                                myFileList.add(file);//捕获指定后缀名的绝对路径
                            }
                        }
                    }
                }
            }
        }
    }

    private void goAddPassword() {
        ArrayList<String> list = new ArrayList<>();
        // passwordFile, password and passwordType are set in showPasswordDialog before this runs;
        // gotoNext reaches here only in mode 3.
        list.add(passwordFile);
        Intent intent = new Intent(this, LoadingFileActivity.class);
        intent.putStringArrayListExtra("pathList", list);
        intent.putExtra("pdfType", pdfType);
        intent.putExtra("cType", cType);
        intent.putExtra("password", password);
        intent.putExtra("passwordType", passwordType);
        startActivity(intent);
    }

    private void showPasswordDialog(String filePath) {
        InputPwDialog dialog = InputPwDialog.newInstance();
        dialog.setOnDialogListener(new BaseDialogFragment.DialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onInputConfirm(String... info) {
                // info is read as the password first and the password type second; both and the
                // path go into fields because the ad dialog calls gotoNext later, outside this
                // callback.
                password = info[0];
                passwordType = info[1];
                passwordFile = filePath;
                 FileRequestClient.getInstance().startAdDialog(FileSelectorActivity.this,
                         new VipNextCallback() {
                             @Override
                             public void vipGoNext() {
                                 gotoNext();
                             }
                         });

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSendCode() {

            }
        });
        dialog.showDialog(getFragmentManager());
    }

    private void goMerge() {
        ArrayList<String> list = new ArrayList<>();
        // Paths follow the order of checkFileList, which is allFileList order, not the order the
        // user tapped.
        for (FileBean fileBean : checkFileList) {
            list.add(fileBean.getFile().getAbsolutePath());
        }

        Intent intent = new Intent(this, LoadingFileActivity.class);
        intent.putStringArrayListExtra("pathList", list);
        intent.putExtra("pdfType", pdfType);
        intent.putExtra("cType", cType);
        startActivity(intent);
    }

    /**
     * Index 0, auto, appears only in the source list; the target list below drops it.
     */
    private void initLanguageBean() {
        final LanguageBean b1 = new LanguageBean("自动检测", "auto");
        final LanguageBean b2 = new LanguageBean("中文", "zh");
        final LanguageBean b3 = new LanguageBean("英文", "en");
        final LanguageBean b4 = new LanguageBean("日语", "jp");
        final LanguageBean b5 = new LanguageBean("韩语", "kor");
        final LanguageBean b6 = new LanguageBean("葡萄牙语", "pt");
        final LanguageBean b7 = new LanguageBean("法语", "fra");
        final LanguageBean b8 = new LanguageBean("德语", "de");
        final LanguageBean b9 = new LanguageBean("意大利语", "it");
        final LanguageBean b10 = new LanguageBean("西班牙语", "spa");
        final LanguageBean b11 = new LanguageBean("俄语", "ru");
        final LanguageBean b12 = new LanguageBean("荷兰语", "nl");
        final LanguageBean b13 = new LanguageBean("丹麦语", "dan");
        beans.add(b1);
        beans.add(b2);
        beans.add(b3);
        beans.add(b4);
        beans.add(b5);
        beans.add(b6);
        beans.add(b7);
        beans.add(b8);
        beans.add(b9);
        beans.add(b10);
        beans.add(b11);
        beans.add(b12);
        beans.add(b13);

        fromAdapter = new SpinnerAdapter(this, beans);
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(fromAdapter);
        // Index 1 in beans is zh, matching the initial value of from.
        fromSpinner.setSelection(1);
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                from = beans.get(i).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final ArrayList<LanguageBean> beans2 = new ArrayList<>();
        beans2.addAll(beans);
        // Dropping auto shifts every index down one, so index 1 here is en, matching the initial
        // value of to. Each listener reads from its own list so indices stay aligned with its
        // adapter.
        beans2.remove(0);
        toAdapter = new SpinnerAdapter(this, beans2);
        toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toSpinner.setAdapter(toAdapter);
        toSpinner.setSelection(1);
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                to = beans2.get(i).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void getCheckList() {
        checkFileList.clear();
        for (FileBean fileBean : allFileList) {
            if (fileBean.isCheck()) {
                checkFileList.add(fileBean);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result for request 102 is handled; on denial the screen stays unpopulated and a
        // long toast is shown.
        if (requestCode == PERMISSIONS_EXTERNAL_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.init();
            } else {
                Toast.makeText(this.getApplicationContext(), "本功能需要存储权限", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

}
