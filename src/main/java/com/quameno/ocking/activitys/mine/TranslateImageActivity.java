/*
 * Translates one photographed image and shows the result. On start it sends the image path with
 * source and target language codes to the translation service. It then fills a translated image,
 * the original image and two read-only text areas (source text and translation) from the reply,
 * and appends a record of the result to a JSON cache. After the first reply, choosing a new target
 * language translates the source text again, once an ad dialog completes. Exporting the
 * translation to pdf, word or txt runs on a worker thread and reports back through a handler.
 * isTransText and mPosition tell the shared gotoNext step which action to run.
 */
package com.quameno.ocking.activitys.mine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.adapter.ShareFileAdapter;
import com.quameno.ocking.adapter.SpinnerAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.dialog.ShareFileDialog;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.http.OutHttpClient;
import com.quameno.ocking.model.LanguageBean;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.model.TranslateImageBean;
import com.quameno.ocking.model.TranslateTextBean;
import com.quameno.ocking.utils.BitmapUtil;
import com.quameno.ocking.utils.DatePickerUtil;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.utils.StringUtils;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.quameno.ocking.views.RandomNumUtils;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 描述 图片翻译
 */
public class TranslateImageActivity extends BaseActivity {

    @BindView(R.id.trans_img)
    ImageView transImg;
    @BindView(R.id.old_img)
    ImageView oldImg;
    @BindView(R.id.layout_go_bottom)
    LinearLayout btnGoBottom;
    @BindView(R.id.layout_trans_img)
    RelativeLayout layoutTransImg;
    @BindView(R.id.layout_yw)
    RelativeLayout layoutYw;
    @BindView(R.id.tv_go_bottom)
    TextView tvGoBottom;
    @BindView(R.id.img_go_bottom)
    ImageView imgGoBottom;
    @BindView(R.id.fy_edit_text)
    EditText editTextFy;
    @BindView(R.id.yw_edit_text)
    EditText editTextYw;
    @BindView(R.id.from_spinner)
    Spinner fromSpinner;
    @BindView(R.id.to_spinner)
    Spinner toSpinner;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.btn_copy_fy)
    ImageView btnCopyFy;
    @BindView(R.id.btn_copy_yw)
    ImageView btnCopyYw;

    /**
     * True while the source-text panel is shown instead of the translated-image panel; each tap on
     * btnGoBottom flips it.
     */
    private boolean showYW = false;
    /**
     * Index into beans, where index 0 is the automatic-detection entry, so the default 1 selects
     * the "zh" code.
     */
    private int fromPosition = 1;
    /**
     * Index into beanList, which lacks the automatic-detection entry, so the default 1 selects the
     * "en" code even though beans[1] is "zh".
     */
    private int toPosition = 1;

    private SpinnerAdapter fromAdapter;
    private SpinnerAdapter toAdapter;
    /**
     * All thirteen languages for the source spinner, in the order built by initLanguageBean.
     */
    private ArrayList<LanguageBean> beans = new ArrayList<>();
    /**
     * Copy of beans without its first entry, so automatic detection is never offered as a target.
     */
    private ArrayList<LanguageBean> beanList = new ArrayList<>();

    private String from;
    private String to;

    /**
     * Created on the thread that builds the activity, so the export threads' messages are handled
     * back on that thread.
     */
    private Mhandler mHandler = new Mhandler();


    /**
     * Export format chosen in the share dialog: 0 pdf, 1 word, 2 txt, matching the order of the
     * shares array.
     */
    private int mPosition=0;
    private String pdfFilePath;
    private String wordFilePath;
    private String txtFilePath ;
    private ShareFileAdapter shareAdapter;

    /**
     * Set true by a target-language change and false by a share click, so that gotoNext knows
     * whether to re-translate or export.
     */
    private boolean isTransText = false;
    private boolean isFirst = true; //首次自动翻译返回前，切换目标语言不触发重新翻译
    /**
     * Becomes true after the first gotoNext, so later share clicks skip the ad dialog and export
     * directly.
     */
    private boolean isPlayAd = false;
    /**
     * Holds the single image path added in initContentView and is stored in the cached result
     * record.
     */
    private ArrayList<String> pathList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_translate_image;
    }

    @Override
    protected void initActionBar() {
        isHide = false;
    }

    @Override
    protected void initContentView() {
        showInsertAd();
        // Path of the local image file to translate, supplied by the launching intent.
        String imgPath = getIntent().getStringExtra("imgPath");
        pathList.add(imgPath);
        fromPosition = getIntent().getIntExtra("fromPosition",1);
        toPosition = getIntent().getIntExtra("toPosition",1);
        initLanguageBean();
        // The spinner lists must exist before these lookups. With the default intent values, from
        // is beans.get(1) = "zh" and to is beanList.get(1) = "en".
        from = beans.get(fromPosition).getCode();
        to = beanList.get(toPosition).getCode();

        String[] shares = new String[] { "pdf", "word", "txt"};
        shareAdapter = new ShareFileAdapter(Arrays.asList(shares));

        // Starts the image translation at once; the text areas and images stay empty until the
        // reply arrives.
        requestTranslate(imgPath, from, to);
        // When the reward ad completes, completeListener runs gotoNext, which acts on whatever
        // mPosition and isTransText hold at that moment.
        FileRequestClient.getInstance().loadRewardAd(this,"translate_img", completeListener);

        // Hiding the translated image shows whatever lies under it; tapping the original image
        // brings the translated one back.
        transImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transImg.setVisibility(View.GONE);
            }
        });

        oldImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transImg.setVisibility(View.VISIBLE);
            }
        });

        btnGoBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps the two panels and sets the toggle label and arrow so they describe the
                // panel the next tap will show.
                if (showYW){
                    layoutYw.setVisibility(View.GONE);
                    layoutTransImg.setVisibility(View.VISIBLE);
                    tvGoBottom.setText("显示原文");
                    imgGoBottom.setImageResource(R.mipmap.icon_go_top);
                    showYW = false;
                }else{
                    layoutYw.setVisibility(View.VISIBLE);
                    layoutTransImg.setVisibility(View.GONE);
                    tvGoBottom.setText("显示图片");
                    imgGoBottom.setImageResource(R.mipmap.icon_go_bottom);
                    showYW = true;
                }
            }
        });
        shareAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records the chosen format before any ad runs, because gotoNext reads mPosition
                // only after the ad dialog calls back.
                mPosition = position;
                isTransText = false;
                if (!isPlayAd){
                    FileRequestClient.getInstance().startAdDialog(TranslateImageActivity.this, new VipNextCallback() {
                        @Override
                        public void vipGoNext() {
                            gotoNext();
                        }
                    });
                }else{
                    gotoNext();
                }
            }
        });
        // Makes both text areas read-only and lets them scroll inside their scrolling parent.
        setLayout(editTextFy);
        setLayout(editTextYw);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
        btnCopyFy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.startCopy(TranslateImageActivity.this,editTextFy.getText().toString());
            }
        });

        btnCopyYw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.startCopy(TranslateImageActivity.this,editTextYw.getText().toString());
            }
        });

    }

    /**
     * Common continuation after an ad: re-translates the text when isTransText is set, otherwise
     * writes the translation in the format at mPosition. A value of mPosition outside 0 to 2 does
     * nothing.
     */
    private void gotoNext(){
        if (!isPlayAd){
            isPlayAd = true;
        }
        if (isTransText){
            requestTranslateText();
        }else{
            if (mPosition==0){
                showProgressDialog("正在生成中");
                new Thread() {
                    @Override
                    public void run() {
                        // File writing runs off the UI thread. The path is saved in a field and
                        // the handler reads it after the message arrives, with what = 2 meaning
                        // pdf.
                        pdfFilePath = FileScreenUtil.writePdfToFile(TranslateImageActivity.this, editTextFy.getText().toString());
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                }.start();
            }else if (mPosition==1){
                showProgressDialog("正在生成中");
                new Thread() {
                    @Override
                    public void run() {
                        wordFilePath = FileScreenUtil.writeWordToFile(TranslateImageActivity.this, editTextFy.getText().toString());
                        Message message = Message.obtain();
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }

                }.start();
            }else if (mPosition==2){
                showProgressDialog("正在生成中");
                new Thread() {
                    @Override
                    public void run() {
                        txtFilePath = FileScreenUtil.writeTxtToFile(TranslateImageActivity.this, editTextFy.getText().toString());
                        Message message = Message.obtain();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }.start();
            }
        }

    }

    /**
     * Receives export results: what 1 is txt, 2 is pdf and 3 is word. It closes the progress
     * dialog, then opens the written file, or shows an export failure message when the matching
     * path is empty or null.
     */
    class Mhandler extends Handler {
        public Mhandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismissProgressDialog();
                    if (TextUtils.isEmpty(txtFilePath)){
                        Toast.makeText(TranslateImageActivity.this, "导出失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    FileScreenUtil.openFileByApp(TranslateImageActivity.this, new File(txtFilePath));
                    break;
                case 2:
                    dismissProgressDialog();
                    if (TextUtils.isEmpty(pdfFilePath)){
                        Toast.makeText(TranslateImageActivity.this, "导出失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    FileScreenUtil.openFileByApp(TranslateImageActivity.this, new File(pdfFilePath));
                    break;
                case 3:
                    dismissProgressDialog();
                    if (TextUtils.isEmpty(wordFilePath)){
                        Toast.makeText(TranslateImageActivity.this, "导出失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    FileScreenUtil.openFileByApp(TranslateImageActivity.this, new File(wordFilePath));
                    break;
            }
        }
    }

    /**
     * Builds both language lists and their spinners. It must run before from and to are read in
     * initContentView.
     */
    private void initLanguageBean(){
        LanguageBean bean = new LanguageBean("自动检测", "auto");
        LanguageBean bean2 = new LanguageBean("中文", "zh");
        LanguageBean bean3 = new LanguageBean("英文", "en");
        LanguageBean bean4 = new LanguageBean("日语", "jp");
        LanguageBean bean5 = new LanguageBean("韩语", "kor");
        LanguageBean bean6 = new LanguageBean("葡萄牙语", "pt");
        LanguageBean bean7 = new LanguageBean("法语", "fra");
        LanguageBean bean8 = new LanguageBean("德语", "de");
        LanguageBean bean9 = new LanguageBean("意大利语", "it");
        LanguageBean bean10 = new LanguageBean("西班牙语", "spa");
        LanguageBean bean11 = new LanguageBean("俄语", "ru");
        LanguageBean bean12 = new LanguageBean("荷兰语", "nl");
        LanguageBean bean13 = new LanguageBean("丹麦语", "dan");

        beans.add(bean);
        beans.add(bean2);
        beans.add(bean3);
        beans.add(bean4);
        beans.add(bean5);
        beans.add(bean6);
        beans.add(bean7);
        beans.add(bean8);
        beans.add(bean9);
        beans.add(bean10);
        beans.add(bean11);
        beans.add(bean12);
        beans.add(bean13);

        fromAdapter = new SpinnerAdapter(this, beans);
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(fromAdapter);
        // Selecting fromPosition here requires it to be a valid index into the thirteen-entry
        // beans list.
        fromSpinner.setSelection(fromPosition);
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                from = beans.get(position).getCode();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Removing index 0 shifts every entry down by one, so beanList index 1 is beans index 2.
        beanList.addAll(beans);
        beanList.remove(0);
        toAdapter = new SpinnerAdapter(this, beanList);
        toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toSpinner.setAdapter(toAdapter);
        toSpinner.setSelection(toPosition);

        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                to = beanList.get(position).getCode();
                // isFirst is cleared only by a successful image-translation reply. While it stays
                // true, including after a failed request, a target change only updates the to
                // code.
                if (!isFirst){
                    isTransText = true;
                    FileRequestClient.getInstance().startAdDialog(TranslateImageActivity.this, new VipNextCallback() {
                        @Override
                        public void vipGoNext() {
                            gotoNext();
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows progress, then sends the image with its codes. On success it fills both images and
     * text areas and writes a cache record; on a transport error or a nonzero error_code it shows
     * a failure toast.
     */
    public void requestTranslate(String image, String from, String to){
        showProgressDialog("正在翻译");
        OutHttpClient.getInstance().translateImage(image, from, to, 1, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissProgressDialog();
                ToastUtils.showShort("翻译失败");
            }

            @Override
            public void onResponse(String response, int i) {
                dismissProgressDialog();
                isFirst = false;
                TranslateImageBean bean = new Gson().fromJson(response, TranslateImageBean.class);
                // An error_code of 0 marks success; any other value is treated as a failed
                // translation.
                if (bean != null && bean.getError_code()==0){
                    String base64 = bean.getData().getPasteImg();
                    if (!TextUtils.isEmpty(image)){
                        Bitmap bitmap = BitmapFactory.decodeFile(image);
                        oldImg.setImageBitmap(bitmap);
                    }
                    // The translated image arrives as a base64 string in PasteImg, while the
                    // original is decoded from the local file path.
                    Bitmap bitmap = BitmapUtil.stringToBitmap(base64);
                    transImg.setImageBitmap(bitmap);
                    editTextYw.setText(bean.getData().getSumSrc());
                    editTextFy.setText(bean.getData().getSumDst());

                    // The record stores the positions passed in by the intent, not later spinner
                    // choices, and copies the text areas just filled from sumSrc and sumDst.
                    if (pathList.size()>0){
                        MyDocResultBean myDocResultBean = new MyDocResultBean();
                        myDocResultBean.setImagePathList(pathList);
                        myDocResultBean.setDocType(4);
                        myDocResultBean.setFromPosition(fromPosition);
                        myDocResultBean.setContentType("translate_text");
                        myDocResultBean.setToPosition(toPosition);
                        myDocResultBean.setTranslateYw(editTextYw.getText().toString());
                        myDocResultBean.setTranslateFy(editTextFy.getText().toString());
                        // The name joins a fixed prefix, the current time and a random number
                        // drawn with bounds 100 and 999.
                        myDocResultBean.setDocName("拍照翻译_" + DatePickerUtil.getCurrentTime2()+ RandomNumUtils.getRandomNum(100, 999));
                        myDocResultBean.setCreateTime(DatePickerUtil.getCurrentTime());

                        String gsonStr = new Gson().toJson(myDocResultBean);
                        FileScreenUtil.writeJson(TranslateImageActivity.this, gsonStr,"ocr_cache",true);
                    }
                }else{
                    ToastUtils.showShort("翻译失败");
                }
            }
        });
    }


    /**
     * Re-translates the current source text with the spinner codes from and to, and returns
     * without a request when that text is empty.
     */
    private void requestTranslateText(){
        String query = editTextYw.getText().toString();
        if (TextUtils.isEmpty(query)){
            return;
        }
        showProgressDialog("正在翻译");
        OutHttpClient.getInstance().translateText(from, to, query, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int i) {
                dismissProgressDialog();
                TranslateTextBean bean = new Gson().fromJson(response, TranslateTextBean.class);
                if (bean!=null && bean.getError_code()==0){
                    List<TranslateTextBean.ResultDTO.TransResultDTO> resultDTOList = bean.getResult().getTrans_result();
                    StringBuilder builder = new StringBuilder();
                    StringBuilder builder2 = new StringBuilder();
                    // Each returned segment contributes one line to each text area, ending in
                    // CRLF. Two segments give "a\r\nb\r\n" as source and the same shape as
                    // translation. The source area is rebuilt from the service's segments.
                    for (TranslateTextBean.ResultDTO.TransResultDTO transResultDTO : resultDTOList){
                        builder.append(transResultDTO.getSrc());
                        builder.append("\r\n");
                        builder2.append(transResultDTO.getDst());
                        builder2.append("\r\n");
                    }
                    editTextYw.setText(builder.toString());
                    editTextFy.setText(builder2.toString());
                }
            }
        });
    }

    /**
     * 解决scrollView嵌套editText问题
     * @param editText
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setLayout(EditText editText) {
        // Removing the key listener stops keyboard input while the text can still be scrolled.
        editText.setKeyListener(null);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only text that can scroll asks the parent to stop intercepting touches. On
                // ACTION_UP interception is allowed again, so the outer view can scroll after the
                // gesture.
                if (editText.canScrollVertically(1) || editText.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves normal EditText touch handling, including its own
                // scrolling, in place.
                return false;
            }
        });
    }

    /**
     * The dialog shows shareAdapter, so its item clicks go to the listener set in initContentView.
     */
    private void showBottomDialog() {
        ShareFileDialog dialogFragment = ShareFileDialog.newInstance();
        dialogFragment.setContext(this);
        dialogFragment.setAdapter(shareAdapter);
        dialogFragment.showDialog(getFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showInsertAd(){
        FileRequestClient.getInstance().loadShowInsertAd(this,"insert_result");
    }

    /**
     * Reward-ad completion goes straight to gotoNext, which also sets isPlayAd.
     */
    private LoadGroMoreRewardAdUtils.OnItemCompleteListener completeListener = ()-> gotoNext();
}
