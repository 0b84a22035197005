/*
 * Shows each picked image as a croppable page in a swipeable pager, where the user can reset the
 * current page to a full-image crop or rotate it. When the user moves on, every page is cropped to
 * a file and the files go to the next screen chosen by the content type from the intent.
 * getCropImage fills mFileList, and gotoNext routes it to sequential OCR, document, card, table
 * upload, image translation, or docx, pptx and PDF conversion. The first step forward goes through
 * an ad dialog or the reward-ad callback, and later taps skip it through isPlayAd. Table results
 * come back through Mhandler.
 */
package com.quameno.ocking.activitys.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.adapter.ManyCropAdapter;
import com.quameno.ocking.adapter.SpinnerAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.http.OutHttpClient;
import com.quameno.ocking.model.LanguageBean;
import com.quameno.ocking.model.TextInTableBean;
import com.quameno.ocking.utils.Base64Util;
import com.quameno.ocking.utils.BitmapFillet;
import com.quameno.ocking.utils.FileUtil;
import com.quameno.ocking.utils.ocr.RecognizeService;
import com.quameno.ocking.views.LoadGroMoreInsertFullAdUtils;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;
import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * CancelAdapt opts this screen out of AndroidAutoSize's density adaptation.
 */
public class ManyCropActivity extends BaseActivity implements CancelAdapt {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.btn_next)
    TextView nextBtn;
    @BindView(R.id.mlayout)
    RelativeLayout layout;
    @BindView(R.id.from_spinner)
    Spinner fromSpinner;
    @BindView(R.id.to_spinner)
    Spinner toSpinner;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.layout_spinner)
    LinearLayout spinnerLayout;
    @BindView(R.id.layout_zt)
    LinearLayout layoutZt;
    @BindView(R.id.layout_xz)
    LinearLayout layoutXz;


    /**
     * Default language codes; they match the initial spinner selections made in initLanguageBean,
     * which are "zh" at index 1 of the from-list and "en" at index 1 of the to-list.
     */
    private String from = "zh", to = "en";
    /**
     * Spinner positions handed to TranslateImageActivity; toPosition indexes the to-list, which
     * lacks the first "auto" entry, so it is one lower than the same language's index in beans.
     */
    private int fromPosition = 1;
    private int toPosition = 1;
    /**
     * Index of the page shown in the pager; the full-crop and rotate buttons act on the crop view
     * at this index.
     */
    private int imgPosition = 0;
    private ManyCropAdapter adapter;
    private List<String> pathList;//截前的路径集合
    private String contentType;//功能类型
    private Mhandler mhandler = new Mhandler();

    /**
     * Set to true by gotoNext, so after the first pass the next button no longer shows the ad
     * dialog.
     */
    private boolean isPlayAd = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_many_crop;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {
        pathList = getIntent().getStringArrayListExtra("pathList");
        contentType = getIntent().getStringExtra("contentType");
        // A missing extra becomes an empty list, so the counter reads "1/0" and no page is shown.
        if (pathList == null) pathList = new ArrayList<>();
        //展示图片页码
        tvPageNum.setText("1/" + pathList.size());

        adapter = new ManyCropAdapter(pathList);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive while swiping, so each crop view
        // holds its crop state until all pages are cropped.
        viewPager.setOffscreenPageLimit(pathList.size());

        // completeListener is handed over here; whenever the reward ad reports completion it runs
        // gotoNext.
        FileRequestClient.getInstance().loadRewardAd(this, contentType, completeListener);

        // Only image translation shows the language spinners; they replace the title.
        if ("translate_img".equals(contentType)) {
            //语言选择
            spinnerLayout.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            initLanguageBean();
        }
        // Touches on the surrounding layout are forwarded to the pager, so swiping outside the
        // pager still turns pages.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so position 2 of 5 pages shows "3/5".
                tvPageNum.setText((position + 1) + "/" + pathList.size());
                imgPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until gotoNext has run once, the ad dialog sits in front of it and calls back
                // into gotoNext.
                if (!isPlayAd) {
                    FileRequestClient.getInstance().startAdDialog(ManyCropActivity.this, new VipNextCallback() {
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

        layoutZt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the page index from the last onPageSelected call, which starts at 0 for the
                // first page.
                CropImageView cropImageView = adapter.getViewList().get(imgPosition);
                cropImageView.setFullImgCrop();
            }
        });

        layoutXz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropImageView cropImageView = adapter.getViewList().get(imgPosition);
                //旋转当前页的图片
                Bitmap bmp = cropImageView.getBitmap();
                Matrix matrix = new Matrix();
                matrix.setRotate(90f);
                // Turns the already turned bitmap 90° further; filter=true smooths the pixels.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                cropImageView.setImageToCrop(bmp);
            }
        });
    }

    /**
     * One output path per pager page, in page order; read by startManyOcr, gotoManyImage, the
     * routes in gotoNext and Mhandler.
     */
    private ArrayList<String> mFileList = new ArrayList<>();

    /**
     * 通过viewpager里面的集合截图
     */
    private void getCropImage() {
        // A new list each time: a second 下一步 must not add to the crops handed on before.
        mFileList = new ArrayList<>();
        // Each crop view in the list yields one entry in mFileList, whether or not it could be
        // cropped.
        List<CropImageView> cropImageViews = adapter.getViewList();
        if (cropImageViews != null) {
            for (int i = 0; i < cropImageViews.size(); i++) {
                CropImageView cropImageView = cropImageViews.get(i);
                // Each page gets its own save file before cropping, so the path exists even when
                // nothing is written to it.
                File file = FileUtil.getSaveFile(this, "crop");
                // When the crop points are not valid for cropping, no file is written, but the
                // path is still appended below.
                if (cropImageView.canRightCrop()) {
                    Bitmap cropBitmap = cropImageView.crop();
                    // Both card types are rounded with radius 22 on all corners and saved as PNG,
                    // because JPEG would lose the transparent corners.
                    if ("IDCardBack".equals(contentType) ||
                        "bankCard".equals(contentType)
                    ) {
                        Bitmap roundBitmap = BitmapFillet.fillet(cropBitmap, 22, BitmapFillet.CORNER_ALL);
                        if (roundBitmap != null) {
                            savePng(roundBitmap, file);
                        }
                    } else {
                        if (cropBitmap != null) {
                            // All other types are saved as JPEG at quality 80.
                            saveJpeg(cropBitmap, file);
                        }
                    }
                }
                mFileList.add(file.getAbsolutePath());
            }
        }
    }

    private int num = 0;
    private ArrayList<String> resultList = new ArrayList<>();

    /**
     * Recognizes one file at a time and starts the next from the result callback, so resultList
     * stays in the same order as mFileList; num must start at 0.
     */
    private void startManyOcr() {
        RecognizeService.recGeneralBasic(this, mFileList.get(num), new RecognizeService.ServiceListener() {
            @Override
            public void onResult(String result) {
                num++;
                resultList.add(result);
                // With 3 files num goes 1, 2, 3, and at 3 it equals the size, so the text screen
                // opens with both lists.
                if (num == mFileList.size()) {
                    dismissProgressDialog();
                    Intent intent = new Intent(ManyCropActivity.this, OcrTextActivity.class);
                    intent.putStringArrayListExtra("pathList", mFileList);
                    intent.putStringArrayListExtra("resultList", resultList);
                    intent.putExtra("contentType", contentType);
                    startActivity(intent);
                    // Source images are deleted only after the intent carrying the crop paths has
                    // been sent.
                    deleteImg();
                    finish();

                } else {
                    startManyOcr();
                }
            }
        });
    }

    private void gotoManyImage() {
        Intent intent = new Intent(this, MostImageActivity.class);
        intent.putStringArrayListExtra("imgPaths", mFileList);
        intent.putExtra("contentType", contentType);
        startActivity(intent);
    }

    private ArrayList<LanguageBean> beans = new ArrayList<>();
    private SpinnerAdapter fromAdapter, toAdapter;

    /**
     * Builds the language list once: the from-spinner shows all 13 entries and the to-spinner the
     * same list without the first, "auto" entry.
     */
    private void initLanguageBean() {
        LanguageBean languageBean1 = new LanguageBean("自动检测", "auto");
        LanguageBean languageBean2 = new LanguageBean("中文", "zh");
        LanguageBean languageBean3 = new LanguageBean("英文", "en");
        LanguageBean languageBean4 = new LanguageBean("日语", "jp");
        LanguageBean languageBean5 = new LanguageBean("韩语", "kor");
        LanguageBean languageBean6 = new LanguageBean("葡萄牙语", "pt");
        LanguageBean languageBean7 = new LanguageBean("法语", "fra");
        LanguageBean languageBean8 = new LanguageBean("德语", "de");
        LanguageBean languageBean9 = new LanguageBean("意大利语", "it");
        LanguageBean languageBean10 = new LanguageBean("西班牙语", "spa");
        LanguageBean languageBean11 = new LanguageBean("俄语", "ru");
        LanguageBean languageBean12 = new LanguageBean("荷兰语", "nl");
        LanguageBean languageBean13 = new LanguageBean("丹麦语", "dan");
        beans.add(languageBean1);
        beans.add(languageBean2);
        beans.add(languageBean3);
        beans.add(languageBean4);
        beans.add(languageBean5);
        beans.add(languageBean6);
        beans.add(languageBean7);
        beans.add(languageBean8);
        beans.add(languageBean9);
        beans.add(languageBean10);
        beans.add(languageBean11);
        beans.add(languageBean12);
        beans.add(languageBean13);

        fromAdapter = new SpinnerAdapter(this, beans);
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(fromAdapter);
        // Index 1 in beans is "zh", matching the default from value.
        fromSpinner.setSelection(1);

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                from = beans.get(position).getCode();
                fromPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<LanguageBean> beanList = new ArrayList<>();
        beanList.addAll(beans);
        // The copy drops the first entry so the to-spinner never offers automatic detection.
        beanList.remove(0);
        toAdapter = new SpinnerAdapter(this, beanList);
        toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toSpinner.setAdapter(toAdapter);
        // Index 1 in the shortened list is "en", matching the default to value.
        toSpinner.setSelection(1);

        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                to = beanList.get(position).getCode();
                toPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * PNG ignores the quality value; an IOException is printed and swallowed, and the caller still
     * records the path.
     */
    private void savePng(Bitmap bitmap, File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as savePng, but lossy JPEG at quality 80.
     */
    private void saveJpeg(Bitmap bitmap, File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private LoadGroMoreInsertFullAdUtils.OnItemCompleteListener completeListener2 = () -> gotoNext();

    /**
     * contentType must be non-null here, since contains is called on it; "general" is tested
     * first, and any type containing "Card" (e.g. "IDCardBack", "bankCard") takes the card route.
     */
    private void gotoNext() {
        // Set before routing, so a later tap or ad callback skips the ad dialog.
        isPlayAd = true;
        // Crops are written before any route reads mFileList.
        getCropImage();
        //下一步
        if (contentType.contains("general")) {
            //通用文字识别
            showProgressDialog("正在识别");
            // The progress dialog is dismissed by startManyOcr once every file has a result.
            startManyOcr();
        } else if ("docment".equals(contentType)) {
            //多图转文档
            gotoManyImage();
        } else if (contentType.contains("Card")) {
            //证件识别
            Intent intent = new Intent(ManyCropActivity.this, IdCardA4Activity.class);
            intent.putExtra("contentType", contentType);
            intent.putExtra("pathList", mFileList);
            startActivity(intent);
        } else if ("table".equals(contentType) || "imgToExcel".equals(contentType)) {
            showProgressDialog("正在识别");
            // Only the first crop is uploaded; the reply arrives in Mhandler as message 101 or
            // 102.
            OutHttpClient.getInstance().postTableTextIn(mhandler, mFileList.get(0));
            // Source images are deleted right away, while this screen stays open to receive the
            // table result.
            deleteImg();
        } else if ("translate_img".equals(contentType)) {
            //图像翻译
            Intent intent = new Intent(this, TranslateImageActivity.class);
            // Image translation uses only the first crop, with both spinner positions.
            intent.putExtra("imgPath", mFileList.get(0));
            intent.putExtra("fromPosition", fromPosition);
            intent.putExtra("toPosition", toPosition);
            startActivity(intent);
            deleteImg();
            finish();

        } else if ("imgToWord".equals(contentType)) {
            Intent intent = new Intent(ManyCropActivity.this, LoadingFileActivity.class);
            intent.putExtra("cType", "docx");
            intent.putExtra("pdfType", "imgToWord");
            intent.putStringArrayListExtra("pathList", mFileList);
            startActivity(intent);
            deleteImg();
            finish();
        } else if ("imgToPPT".equals(contentType)) {
            Intent intent = new Intent(ManyCropActivity.this, LoadingFileActivity.class);
            intent.putExtra("cType", "pptx");
            intent.putExtra("pdfType", "imgToPPT");
            intent.putStringArrayListExtra("pathList", mFileList);
            startActivity(intent);
            deleteImg();
            finish();
        } else if ("imgToPDF".equals(contentType)) {
            //多图转PDF
            Intent intent = new Intent(ManyCropActivity.this, LoadingFileActivity.class);
            // The three conversion routes differ only in cType and pdfType; each passes all crop
            // paths.
            intent.putExtra("cType", "img");
            intent.putExtra("pdfType", "imgToPDF");
            intent.putStringArrayListExtra("pathList", mFileList);
            startActivity(intent);
            deleteImg();
            finish();
        }
    }

    /**
     * 删除多余图片文件
     */
    private void deleteImg() {
        // Only source paths containing "ocrKing" are deleted, and only if they exist as regular
        // files; the crop outputs in mFileList are left in place.
        for (String s : pathList) {
            if (s.contains("ocrKing")) {
                File file = new File(s);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Passed to loadRewardAd in initContentView, so a completed reward ad continues the same way
     * as the next button.
     */
    private LoadGroMoreRewardAdUtils.OnItemCompleteListener completeListener = this::gotoNext;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the activity.
     */
    class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    String result = (String) msg.obj;
                    // Gson returns null for a null or empty reply, which takes the failure branch.
                    TextInTableBean bean = new Gson().fromJson(result, TextInTableBean.class);
                    if (bean != null && bean.getCode() == 200) {
                        try {
                            TextInTableBean.ResultDTO resultDTO = bean.getResult();
                            // The Base64 spreadsheet from the reply is written to a new xlsx file,
                            // whose path goes to OcrTableActivity together with the crop paths.
                            File file = FileUtil.getSaveFile2(ManyCropActivity.this, "表格识别", "xlsx");
                            Base64Util.Base64ToFile(resultDTO.getExcel(), file.getAbsolutePath());
                            Intent intent = new Intent(ManyCropActivity.this, OcrTableActivity.class);
                            intent.putExtra("filePath", file.getAbsolutePath());
                            intent.putStringArrayListExtra("pathList", mFileList);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("识别失败");
                        }
                    } else {
                        ToastUtils.showShort("识别失败");
                    }
                    // The dialog closes on success and on both failure paths of message 101.
                    dismissProgressDialog();
                    break;
                case 102:
                    dismissProgressDialog();
                    ToastUtils.showShort("识别失败");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
