/*
 * Shows OCR results as a pager of source images, each paired by index with its recognized text,
 * which appears in an editable field below. initContentView reads pathList, resultList and
 * contentType from the launching intent, loads ads, wires the listeners and, on a first visit,
 * writes a JSON record of the result to the "ocr_cache" store. Export runs from the share dialog
 * through an optional ad gate to gotoNext, which builds the file on a worker thread and posts a
 * what code (1 txt, 2 pdf, 3 word) that Mhandler uses to pick the stored path and open it. Both
 * lists are indexed by page position, so pathList must be non-empty and resultList at least as
 * long.
 */
package com.quameno.ocking.activitys.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quameno.ocking.R;
import com.quameno.ocking.adapter.ManyImageAdapter;
import com.quameno.ocking.adapter.ShareFileAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.dialog.ShareFileDialog;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.utils.DatePickerUtil;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.utils.StringUtils;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.quameno.ocking.views.RandomNumUtils;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.rd.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class OcrTextActivity extends BaseActivity {

    @Override
    protected void initActionBar() {
        isHide = false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ocr_text;
    }

    @Override
    protected void initContentView() {
        showInsertAd();
        // Missing extras come back null; a null pathList fails a few lines below at
        // pathList.get(0).
        pathList = getIntent().getStringArrayListExtra("pathList");
        resultList = getIntent().getStringArrayListExtra("resultList");
        contentType = getIntent().getStringExtra("contentType");
        // A non-empty "mineDoc" extra clears isFirst, so this launch skips the save to the
        // document cache at the end of this method.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("mineDoc"))){
            isFirst = false;
        }
        // The first image is the target of the "image" export option until another page is
        // selected.
        imgPath = pathList.get(0);
        adapter = new ManyImageAdapter(pathList);
        viewPager.setAdapter(adapter);
        // Counter starts at page 1 of N; onPageSelected keeps it current.
        tvNum.setText("1/"+pathList.size());
        // 加载激励广告
        FileRequestClient.getInstance().loadRewardAd(this,contentType,completeListener);

        // The order of this list fixes the mPosition codes in gotoNext: 0 pdf, 1 word, 2 txt, 3
        // image.
        shareAdapter = new ShareFileAdapter(Arrays.asList("pdf", "word", "txt", "image"));
        shareAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPosition = position;
                // Until an export has run once, isPlayAd is false and the ad dialog gates the
                // export; its vipGoNext callback continues to gotoNext. Later clicks export
                // directly.
                if (!isPlayAd) {
                    FileRequestClient.getInstance().startAdDialog(OcrTextActivity.this, new VipNextCallback() {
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
        // Shows resultList[0] to match the pager's starting page.
        getResult();

        // When the field's text can scroll, the parent is told not to intercept the touch so the
        // text scrolls instead of the outer layout; ACTION_UP hands interception back.
        mText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断是否为多行且可以滑动
                if (mText.canScrollVertically(1) || mText.canScrollVertically(-1)) {
                    //禁止父控件拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //允许父控件拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the EditText, so cursor placement and
                // selection still work.
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Text, counter and export image follow the selected page; for position 2 of 5
                // pages this shows resultList[2], "3/5" and pathList[2].
                mText.setText(resultList.get(position));
                tvNum.setText((position+1)+"/"+pathList.size());
                imgPath = pathList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Created here on the main thread, so handleMessage runs on the UI thread even though the
        // export threads post to it.
        mHandler = new Mhandler();
        fullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isFull true means the image area is hidden; the label and icon then offer the
                // opposite action.
                if(isFull){
                    isFull = false;
                    layoutImg.setVisibility(View.VISIBLE);
                    tvGoBottom.setText("文本全屏");
                    imgGoBottom.setImageResource(R.mipmap.icon_go_top);
                }else{
                    isFull = true;
                    layoutImg.setVisibility(View.GONE);
                    tvGoBottom.setText("显示图片");
                    imgGoBottom.setImageResource(R.mipmap.icon_go_bottom);
                }
            }
        });
        findViewById(R.id.layout_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the field's current text, including any edits the user made.
                StringUtils.startCopy(OcrTextActivity.this,mText.getText().toString());
            }
        });
        findViewById(R.id.layout_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current field text to the translate screen as "translateYw", with an
                // empty "translateFy" and the "mineDoc" flag.
                Intent intent = new Intent(OcrTextActivity.this,TranslateTextActivity.class);
                intent.putExtra("translateYw",mText.getText().toString());
                intent.putExtra("translateFy","");
                intent.putExtra("mineDoc","mineDoc");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists shareAdapter's four options; a tap there lands in the item
                // listener set above.
                showBottomDialog();
            }
        });


        // 保存到文档中心
        if (pathList.size() > 0 && isFirst) {
            // The record bundles both lists and contentType, so all pages and their texts are
            // stored together.
            MyDocResultBean bean = new MyDocResultBean();
            bean.setImagePathList(pathList);
            bean.setScanResultList(resultList);
            bean.setDocType(1);
            bean.setContentType(contentType);
            // The name joins the current time with a random number so that two saves within the
            // same time value still get different names.
            bean.setDocName("文字识别_"+DatePickerUtil.getCurrentTime2()+RandomNumUtils.getRandomNum(100, 999));
            bean.setCreateTime(DatePickerUtil.getCurrentTime());
            FileScreenUtil.writeJson(OcrTextActivity.this,new Gson().toJson(bean),"ocr_cache",true);
        }


    }

    /**
     * Runs after the ad gate, either directly, from the ad dialog callback or when the reward ad
     * completes; mPosition holds the option to export.
     */
    private void gotoNext(){

        if(!isPlayAd){
            // Once set, later share clicks skip the ad dialog for the rest of this activity's
            // life.
            isPlayAd = true;
        }
        // Each file branch shows a progress dialog, writes the field's text on a new thread,
        // stores the resulting path in a field and posts its what code to mHandler.
        if (mPosition == 0) {
            // 保存成Pdf文档  2
            showProgressDialog("正在生成中");
            new Thread() {
                @Override
                public void run() {
                    // The path is read later by Mhandler case 2; an empty or null result is
                    // reported there as a failed export.
                    pdfFilePath = FileScreenUtil.writePdfToFile(OcrTextActivity.this, mText.getText().toString());
                    Message message = Message.obtain();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }.start();

        } else if (mPosition == 1) {
            // 保存成Word文档  3
            showProgressDialog("正在生成中");
            new Thread() {
                @Override
                public void run() {
                    wordFilePath = FileScreenUtil.writeWordToFile(OcrTextActivity.this, mText.getText().toString());
                    Message message = Message.obtain();
                    message.what = 3;
                    mHandler.sendMessage(message);
                }
            }.start();

        } else if (mPosition == 2) {
            // 保存成Txt文档  1
            showProgressDialog("正在生成中");
            new Thread() {
                @Override
                public void run() {
                    txtFilePath = FileScreenUtil.writeTxtToFile(OcrTextActivity.this, mText.getText().toString());
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }.start();

        }else{
            // The image option generates nothing; it opens the current page's image file straight
            // away.
            FileScreenUtil.openFileByApp(OcrTextActivity.this,new File(imgPath));
        }
    }

    /**
     * Passed to loadRewardAd; when the reward ad completes, the export runs with whatever option
     * mPosition holds then.
     */
    private LoadGroMoreRewardAdUtils.OnItemCompleteListener completeListener = () -> gotoNext();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getResult(){
        mText.setText(resultList.get(0));
    }


    /**
     * Width and height are in dp; the cast needs the view's parent to be a LinearLayout, or it
     * throws ClassCastException.
     */
    private void setLayoutWH(View rootView, int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(width);
        layoutParams.height = DensityUtils.dpToPx(height);
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * OcrTextActivity_ViewBinding assigns these package-private view fields directly and nulls
     * them on unbind.
     */
    @BindView(R.id.layout_go_bottom)
    LinearLayout fullLayout;
    @BindView(R.id.tv_go_bottom)
    TextView tvGoBottom;
    @BindView(R.id.img_go_bottom)
    ImageView imgGoBottom;
    @BindView(R.id.my_text)
    EditText mText;
    @BindView(R.id.m_view_pager)
    ViewPager viewPager;
    @BindView(R.id.img_layout)
    RelativeLayout layoutImg;
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * True while the image area is hidden and the text fills the screen.
     */
    private boolean isFull = false;

    private ManyImageAdapter adapter;
    private ShareFileAdapter shareAdapter;

    /**
     * Written by the export threads and read on the main thread in Mhandler after the matching
     * message arrives.
     */
    private String txtFilePath;
    private String wordFilePath;
    private String pdfFilePath;

    private ArrayList<String> resultList;
    private ArrayList<String> pathList;
    private String imgPath;
    private String contentType;

    /**
     * Cleared by a "mineDoc" extra; only a true value saves the result to the document cache.
     */
    private boolean isFirst = true;

    private Handler mHandler;
    /**
     * 展示底部dialog shareAdapter
     */
    private void showBottomDialog(){

        ShareFileDialog dialog = ShareFileDialog.newInstance();
        dialog.setContext(this);
        dialog.setAdapter(shareAdapter);
        dialog.showDialog(getFragmentManager());
    }

    /**
     * Index of the share option tapped last; read by gotoNext, which may run later from an ad
     * callback.
     */
    private int mPosition = 0;

    private boolean isPlayAd = false;

    class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An export that ends after the screen is closed neither touches its dialog nor opens
            // the file.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The what code picks which stored path to open; an unknown code falls through doing
            // nothing and leaves the progress dialog showing.
            switch (msg.what) {
                case 1:
                    // Txt
                    dismissProgressDialog();

                    // An empty or null path means the writer produced no file, so a toast is shown
                    // and nothing is opened.
                    if (TextUtils.isEmpty(txtFilePath)) {
                        Toast.makeText(OcrTextActivity.this, "导出失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    FileScreenUtil.openFileByApp(OcrTextActivity.this,new File(txtFilePath));
                    break;
                case 2:
                    // Pdf
                    dismissProgressDialog();

                    if (TextUtils.isEmpty(pdfFilePath)) {
                        Toast.makeText(OcrTextActivity.this, "导出失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    FileScreenUtil.openFileByApp(OcrTextActivity.this,new File(pdfFilePath));
                    break;
                case 3:
                    // Word
                    dismissProgressDialog();

                    if (TextUtils.isEmpty(wordFilePath)) {
                        Toast.makeText(OcrTextActivity.this, "导出失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    FileScreenUtil.openFileByApp(OcrTextActivity.this,new File(wordFilePath));
                    break;
            }
        }
    }

    private void showInsertAd() {
        // 加载插页广告
        FileRequestClient.getInstance().loadShowInsertAd(this,"insert_result");
    }
}
