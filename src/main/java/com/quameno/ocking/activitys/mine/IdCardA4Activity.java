/*
 * Shows one or two scanned card images on an A4-style layout, exports them as a PDF, a Word file
 * or a flattened image, and opens the result with another app. initContentView reads the intent
 * extras, fills the image views, saves a JSON record of the scan and wires the share dialog. A
 * choice in that dialog is stored in mPosition, and gotoNext acts on it. The first export waits on
 * an ad dialog or the reward-ad listener. After gotoNext has run once, isPlayAd lets later choices
 * export straight away.
 */
package com.quameno.ocking.activitys.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.CloseUtils;
import com.quameno.ocking.R;
import com.quameno.ocking.adapter.ShareFileAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.config.VipNextCallback;
import com.quameno.ocking.dialog.ShareFileDialog;
import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.utils.BitmapUtil;
import com.quameno.ocking.utils.DatePickerUtil;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.utils.WordGenerator;
import com.quameno.ocking.views.LoadGroMoreRewardAdUtils;
import com.quameno.ocking.views.RandomNumUtils;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class IdCardA4Activity extends BaseActivity {

    @BindView(R.id.img_font)
    ImageView imgFont;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_doc)
    ImageView imgDoc;
    @BindView(R.id.img_bank)
    ImageView imgBank;
    @BindView(R.id.rl_a4)
    RelativeLayout layout;
    @BindView(R.id.btn_true)
    TextView btnTrue;
    /**
     * Both card bitmaps are decoded only when the path list has more than one entry.
     */
    private Bitmap backIdCardBitmap;
    private Bitmap fontIdCardBitmap;
    /**
     * Each export method reassigns this before building its output path.
     */
    private File CacheRoot;
    private ShareFileAdapter shareAdapter;
    private String docImgPath;
    private String contentType;
    /**
     * Cleared when the intent carries a non-empty "mineDoc" extra. That stops a second JSON record
     * being written for a scan that was reopened.
     */
    private boolean isFirst = true;

    /**
     * The intent must carry "pathList", because size() is called on it without a null check. Index
     * 0 holds the front or only image and index 1 holds the back.
     */
    private ArrayList<String> imgPathList;
    /**
     * An index into the share adapter's list: 0 is pdf, 1 is word, 2 is image.
     */
    private int mPosition = 0;
    /**
     * Set on the first gotoNext. After that, item clicks skip startAdDialog and export at once.
     */
    private boolean isPlayAd = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_id_card_a4;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initContentView() {
        showInsertAd();
        contentType = getIntent().getStringExtra("contentType");
        imgPathList = getIntent().getStringArrayListExtra("pathList");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("mineDoc"))) {
            isFirst = false;
        }
        // A single path means a one-sided document. It goes into imgBank for "bankCard" and into
        // imgDoc for any other type, and the front and back views are hidden.
        if (imgPathList.size() == 1) {
            imgFont.setVisibility(View.GONE);
            imgBack.setVisibility(View.GONE);
            Bitmap bm = BitmapFactory.decodeFile(imgPathList.get(0));
            if ("bankCard".equals(contentType)) {
                imgBank.setVisibility(View.VISIBLE);
                imgBank.setImageBitmap(bm);
            } else {
                imgDoc.setVisibility(View.VISIBLE);
                imgDoc.setImageBitmap(bm);
            }
        } else {
            // With two or more paths, both indexes are read. A view whose path is empty keeps its
            // layout default.
            if (!TextUtils.isEmpty(imgPathList.get(0))){
                fontIdCardBitmap = BitmapFactory.decodeFile(imgPathList.get(0));
                imgFont.setImageBitmap(fontIdCardBitmap);
            }
            if (!TextUtils.isEmpty(imgPathList.get(1))){
                backIdCardBitmap = BitmapFactory.decodeFile(imgPathList.get(1));
                imgBack.setImageBitmap(backIdCardBitmap);
            }
        }


        // completeListener calls gotoNext, so the export runs whenever the reward ad reports
        // completion.
        FileRequestClient.getInstance().loadRewardAd(this, contentType, completeListener);

        shareAdapter = new ShareFileAdapter(Arrays.asList("pdf", "word", "image"));
        shareAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is saved first, because gotoNext may run later from the ad callback
                // and reads it then.
                mPosition = position;
                if (!isPlayAd){
                    FileRequestClient.getInstance().startAdDialog(IdCardA4Activity.this,new VipNextCallback() {
                        @Override
                        public void vipGoNext() {
                            gotoNext();
                        }
                    });
                }else { gotoNext();}

            }
        });
        btnTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
        // A record is written only on a first visit. It uses docType 2 and a name built from the
        // current time plus a value from getRandomNum(100, 999).
        if (imgPathList.size() > 0 && isFirst) {
            MyDocResultBean bean = new MyDocResultBean();
            bean.setImagePathList(imgPathList);
            bean.setDocType(2);
            bean.setContentType(contentType);
            bean.setDocName("证件识别_" + DatePickerUtil.getCurrentTime2()+ RandomNumUtils.getRandomNum(100,999));
            bean.setCreateTime(DatePickerUtil.getCurrentTime());
            String strData = new Gson().toJson(bean);
            FileScreenUtil.writeJson(IdCardA4Activity.this, strData, "ocr_cache",true);
        }
    }
    private LoadGroMoreRewardAdUtils.OnItemCompleteListener completeListener = new LoadGroMoreRewardAdUtils.OnItemCompleteListener() {
        @Override
        public void onItemCompleteListener() {
            gotoNext();
        }
    };
    /**
     * Runs for the current mPosition, whether called from an item click, the ad dialog callback or
     * the reward listener.
     */
    private void gotoNext() {
        if (!isPlayAd){
            isPlayAd = true;
        }
        String outPath = "";
        if (mPosition == 0) {
            // "IDCardBack" puts both sides on one page. Every other type uses the single-image
            // layout.
            if ("IDCardBack".equals(contentType)){
                outPath = outPdfFile(0);
            }else {
                outPath = outCardPdfFile();
            }

            // An empty path means the export failed, so nothing is opened.
            if (!TextUtils.isEmpty(outPath))
                FileScreenUtil.openFileByApp(this, new File(outPath));

        } else if (mPosition == 1) {
            outPath = writeWordToFile();
            if (!TextUtils.isEmpty(outPath))
                FileScreenUtil.openFileByApp(this, new File(outPath));

        } else if (mPosition == 2) {
            //生成bitmap
            layout.setDrawingCacheEnabled(true);
            // The drawing cache renders rl_a4 exactly as shown on screen, so the saved image
            // matches the on-screen page.
            layout.buildDrawingCache();
            outPath = FileScreenUtil.saveBitmapToImgFile(this, layout.getDrawingCache());
            if (!TextUtils.isEmpty(outPath))
                FileScreenUtil.openFileByApp(this, new File(outPath));

        }
    }



    /**
     * Builds a two-image A4 PDF from imgPathList[0] and imgPathList[1] and returns its path, or ""
     * on any exception.
     */
    private String outPdfFile(int position) {
        // Uses the external cache when storage is mounted, otherwise the internal cache.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外部储存可用
            CacheRoot = getExternalCacheDir();

        } else {
            //外部储存不可用
            CacheRoot = getCacheDir();
        }
        String pdfPath = "/"+DatePickerUtil.getCurrentTime2()+"_证件扫描.pdf";
        String outPath = CacheRoot.getAbsolutePath() + pdfPath;
        FileOutputStream outputStream = null;
        try {
            Document document = new Document(PageSize.A4);
            outputStream = new FileOutputStream(outPath);
            PdfWriter.getInstance(document, outputStream);
            document.open();
            Image img = Image.getInstance(imgPathList.get(0));
            // iText's A4 page is 595 × 842 points. A card of 243.3 points wide starts at x 175.5,
            // close to the centred (595 − 243.3) / 2 ≈ 175.85.
            img.scaleAbsolute(243.3f, 153.3f);
            img.setAbsolutePosition(175.5f , 471); // 调整位置

            // With a height of 153.3, the front spans y 471 to 624.3 and the back spans y 217 to
            // 370.3, leaving a gap of about 100.7 points between them.
            Image img1 = Image.getInstance(imgPathList.get(1));
            img1.scaleAbsolute(243.3f, 153.3f);
            img1.setAbsolutePosition(175.5f, 217); // 调整位置

            document.add(img);
            document.add(img1);
            // The document must be closed before the stream, so iText can write out the PDF. On
            // failure, only the stream is closed and "" is returned.
            document.close();
            outputStream.flush();
            outputStream.close();
            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
            CloseUtils.closeIO(outputStream);
        }
        return "";
    }

    /**
     * Fits docImgPath inside A4 divided by 1.4, about 425 × 601.4 points, keeping its aspect
     * ratio, and centres it on the page.
     */
    private String outDocPdfFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外部储存可用
            CacheRoot = getExternalCacheDir();
        } else {
            //外部储存不可用
            CacheRoot = getCacheDir();
        }
        String pdfPath = "/"+DatePickerUtil.getCurrentTime2()+"_文件扫描.pdf";
        String outPath = CacheRoot.getAbsolutePath() + pdfPath;
        try {
            Document document = new Document(PageSize.A4);
            FileOutputStream outputStream = new FileOutputStream(outPath);
            PdfWriter.getInstance(document, outputStream);
            document.open();

            Image pdfImage = Image.getInstance(docImgPath);
            pdfImage.scaleToFit(PageSize.A4.getWidth()/1.4f, PageSize.A4.getHeight()/1.4f);
            pdfImage.setAbsolutePosition((PageSize.A4.getWidth() - pdfImage.getScaledWidth()) / 2, (PageSize.A4.getHeight() - pdfImage.getScaledHeight()) / 2);
            document.add(pdfImage);
            document.close();
            outputStream.flush();
            outputStream.close();
            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Places imgPathList[0] alone, centred on an A4 page, at a fixed size chosen by contentType.
     */
    private String outCardPdfFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外部储存可用
            CacheRoot = getExternalCacheDir();
        } else {
            //外部储存不可用
            CacheRoot = getCacheDir();
        }
        String pdfPath = "/"+DatePickerUtil.getCurrentTime2()+"_证件扫描.pdf";
        String outPath = CacheRoot.getAbsolutePath() + pdfPath;
        FileOutputStream outputStream = null;
        try {
            Document document = new Document(PageSize.A4);
            outputStream = new FileOutputStream(outPath);
            PdfWriter.getInstance(document, outputStream);
            document.open();

            Image pdfImage = Image.getInstance(imgPathList.get(0));
            // A type not listed here keeps the image's own size in the PDF.
            if ("bankCard".equals(contentType)){
                pdfImage.scaleAbsolute(243.3f, 153.3f);
            }else if ("hkCard".equals(contentType)){
                pdfImage.scaleAbsolute(412, 605);
            }else if ("yyCard".equals(contentType)){
                pdfImage.scaleAbsolute(553, 815);
            }else if ("byCard".equals(contentType)){
                pdfImage.scaleAbsolute(469, 667);
            }


            // Centring example for "hkCard" at 412 × 605: x = (595 − 412) / 2 = 91.5 and y = (842
            // − 605) / 2 = 118.5.
            pdfImage.setAbsolutePosition((PageSize.A4.getWidth() - pdfImage.getScaledWidth()) / 2, (PageSize.A4.getHeight() - pdfImage.getScaledHeight()) / 2);
            document.add(pdfImage);
            document.close();
            outputStream.flush();
            outputStream.close();
            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
            CloseUtils.closeIO(outputStream);
        }
        return "";
    }

    /**
     * Fills a WordGenerator template chosen by contentType and returns the output path, or "" if
     * an exception is thrown.
     */
    public String writeWordToFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外部储存可用
            CacheRoot = getExternalCacheDir();

        } else {
            //外部储存不可用
            CacheRoot = getCacheDir();
        }
        String wordPath = "/"+DatePickerUtil.getCurrentTime2()+"_证件扫描.doc";
        String outPath = CacheRoot.getAbsolutePath() + wordPath;
        // The front image is decoded once and reused by every branch.
        Bitmap frontImgBit = BitmapFactory.decodeFile(imgPathList.get(0));
        Map<String, Object> map = new HashMap<>();
        try {
            // Each single-image type puts the encoded front under "pic1" and picks its own
            // template name.
            if ("bankCard".equals(contentType)){
                String frontBase64Str = BitmapUtil.bitmap2String(frontImgBit);
                map.put("pic1", frontBase64Str);
                WordGenerator.createDoc(this, map,"bank", outPath);
            }else   if ("hkCard".equals(contentType)){
                String frontBase64Str = BitmapUtil.bitmap2String(frontImgBit);
                map.put("pic1", frontBase64Str);
                WordGenerator.createDoc(this, map,"hkb", outPath);
            }else   if ("yyCard".equals(contentType)){
                String frontBase64Str = BitmapUtil.bitmap2String(frontImgBit);
                map.put("pic1", frontBase64Str);
                WordGenerator.createDoc(this, map,"yyzz", outPath);
            }else   if ("byCard".equals(contentType)){
                String frontBase64Str = BitmapUtil.bitmap2String(frontImgBit);
                map.put("pic1", frontBase64Str);
                WordGenerator.createDoc(this, map,"byz", outPath);
            }
            else{
                //转byte数组
                Bitmap backImgBit = BitmapFactory.decodeFile(imgPathList.get(1));
                // Any other type is treated as a two-sided card. It needs imgPathList[1] and fills
                // "pic1" and "pic2" in the "idcard" template.
                String frontBase64Str = BitmapUtil.bitmap2String(frontImgBit);
                String backBase64Str = BitmapUtil.bitmap2String(backImgBit);
                map.put("pic1", frontBase64Str);
                map.put("pic2", backBase64Str);
                //导出文件
                WordGenerator.createDoc(this, map,"idcard", outPath);
            }

            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The drawing cache built for image export is released here. layout is nulled after that.
        if (layout !=null){
            layout.destroyDrawingCache();
            layout =null;
        }
    }

    /**
     * Shows the export choices, backed by the shared adapter whose item clicks set mPosition.
     */
    private void showBottomDialog() {
        final ShareFileDialog dialog = ShareFileDialog.newInstance();
        dialog.setContext(this);
        dialog.setAdapter(shareAdapter);
        dialog.showDialog(this.getFragmentManager());
    }

    private void showInsertAd() {
        FileRequestClient.getInstance().loadShowInsertAd(this, "insert_result");
    }


}
