/*
 * Builds the home screen: two grids of feature tiles, a two-page banner, five shortcut views and
 * an ad container, and turns each tap into an Intent for the camera screen, the file selector, the
 * text translation screen or the host activity's tools page. initBizView fills the grids and
 * banner through initMyData, then wires the shortcuts, and each grid listener hands the tapped
 * position to a switch method. The banner's auto-play follows the lifecycle: onResume starts it
 * unless a LongVip preference is stored, while onStop and onHiddenChanged stop or restart it.
 * pdfType and cType are shared scratch fields written just before a selector launch.
 */
package com.quameno.ocking.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quameno.ocking.R;
import com.quameno.ocking.activitys.main.MainActivity;
import com.quameno.ocking.activitys.main.VipActivity;
import com.quameno.ocking.activitys.mine.FileSelectorActivity;
import com.quameno.ocking.activitys.mine.TranslateTextActivity;
import com.quameno.ocking.adapter.BaseFunctionAdapter;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.base.BaseClickListener;
import com.quameno.ocking.base.BaseFragment;
import com.quameno.ocking.cameras.ui.camera.CameraActivity;
import com.quameno.ocking.constant.UIUtils;
import com.quameno.ocking.dialog.ActiveDialog;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.FileUtil;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.views.BannerView;
import com.quameno.ocking.views.LoadGroMoreMsgUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.banner)
    BannerView banner;

    @BindView(R.id.rv_pdf)
    RecyclerView rvPdf;
    @BindView(R.id.rv_other)
    RecyclerView rvOther;
    @BindView(R.id.ll_word)
    LinearLayout llWord;
    @BindView(R.id.ll_pdf)
    LinearLayout llPdf;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_excel)
    TextView tvExcel;
    @BindView(R.id.tv_tran)
    TextView tvTran;
    @BindView(R.id.layout_msg_ad)
    FrameLayout layoutMsgAd;

    /**
     * Both adapters are created in initMyData; they stay null until initBizView has run.
     */
    private BaseFunctionAdapter pdfAdapter, otherAdapter;

    /**
     * Index i here pairs with PDF_IMG[i] and is the position switchPDFOnItemClick receives, so the
     * two arrays and that switch must be reordered together or tiles open the wrong feature.
     */
    private final String[] PDF_NAME = {"PDF转换图片", "PDF转换Word", "图片转PDF", "Word转换PDF", "Excel转换PDF", "PDF合并", "PDF加密", "更多功能"};
    private final int[] PDF_IMG = {R.mipmap.ic_pdf_img, R.mipmap.ic_pdf_word, R.mipmap.ic_img_pdf, R.mipmap.ic_word_pdf, R.mipmap.ic_excel_pdf, R.mipmap.ic_pdf_merge, R.mipmap.ic_pdf_lock, R.mipmap.ic_more_function};

    /**
     * Paired with OTHER_IMG by index and read by position in switchOtherOnItemClick, so all three
     * must stay in the same order.
     */
    private final String[] OTHER_NAME = {"文档翻译", "文本翻译", "拍照翻译", "Word转图片", "图片转Word", "手写文字", "Excel转图片", "其他更多"};
    private final int[] OTHER_IMG = {R.mipmap.ic_tran_file, R.mipmap.ic_tran_txt, R.mipmap.ic_tran_img, R.mipmap.icon_word_to_img, R.mipmap.ic_img_word, R.mipmap.ic_write_txt, R.mipmap.icon_excel_to_img, R.mipmap.ic_more_other};
    /**
     * Overwritten on every tile tap that launches the selector and read only while building that
     * Intent, so it carries no state between taps.
     */
    private String pdfType;
    /**
     * Only some cases assign it, so after a Word-to-PDF tap it still holds the value of an earlier
     * tap; it is sent only by the cases that also set it.
     */
    private String cType;

    /**
     * Created on the first tap of the second banner page and reused afterwards, so later taps show
     * the same dialog instance.
     */
    private ActiveDialog activeDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initActionBar() {
    }

    /**
     * Fills the ad container, builds both tile grids and the banner pages; it runs from
     * initBizView, so the bound views must already be set.
     */
    private void initMyData() {
        showMsg(layoutMsgAd, "csj_msg_home_speed");
        pdfAdapter = initAdapter(rvPdf, PDF_NAME, PDF_IMG);
        // The lambda receives the tile index; it logs it and routes it to the PDF switch.
        pdfAdapter.setClickListener(position -> {
            Log.e("======", "PDF转换：" + position);
            switchPDFOnItemClick(position);
        });

        otherAdapter = initAdapter(rvOther, OTHER_NAME, OTHER_IMG);
        // Same pattern for the second grid, routed to switchOtherOnItemClick.
        otherAdapter.setClickListener(position -> {
            Log.e("======", "其他：" + position);
            switchOtherOnItemClick(position);
        });

        // Order in this list is the banner's page order: the VIP page first, the dialog page
        // second.
        List<View> list = new ArrayList<>();
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_banner, null);
        View inflate2 = LayoutInflater.from(getContext()).inflate(R.layout.item_banner2, null);

        TextView tvOpen = inflate.findViewById(R.id.tv_open);
        inflate.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Common.startActivityCheckLogin receives the VIP screen class rather than an
                // Intent.
                Common.startActivityCheckLogin(VipActivity.class);
            }
        });
        TextView tvOpen2 = inflate2.findViewById(R.id.tv_open);
        inflate2.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (activeDialog == null) {
                    // The cast requires the host activity to be a BaseActivity; any other host
                    // throws ClassCastException here.
                    activeDialog = new ActiveDialog((BaseActivity) getActivity());
                }
                activeDialog.show();
            }
        });
        list.add(inflate);
        list.add(inflate2);
        banner.setList(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // banner is null whenever the views are not bound, for example after
        // HomeFragment_ViewBinding.unbind clears it, so lifecycle callbacks guard every use.
        if(banner!=null) {
            // The key is read with a null default; TextUtils.isEmpty treats both null and "" as
            // empty, so any non-empty stored value hides the banner.
            String isVip = SharedPreferencesUtil.getInstance(getContext()).getSharePreferences("LongVip", null);
            if (!TextUtils.isEmpty(isVip)) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                // Auto-play restarts on every resume because onStop stops it.
                banner.onStartPlay();
            }
        }
    }


    @Override
    protected void initBizView() {
        initMyData();
        showMsg(layoutMsgAd, "csj_msg_home_speed");

        llWord.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Each shortcut launches CameraActivity with an output path from
                // FileUtil.getSaveFile, keyed by a category string, plus a contentType; this one
                // uses the same pair as the handwriting tile at position 5 of the second grid.
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity(),"text").getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivity(intent);

            }
        });
        llPdf.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity(),"doc").getAbsolutePath());
                intent.putExtra("contentType", "docment");
                startActivity(intent);

            }
        });
        tvCard.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The "card" category and "allCard" content type differ from the other shortcuts,
                // so the camera screen gets both values independently.
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity(),"card").getAbsolutePath());
                intent.putExtra("contentType", "allCard");
                startActivity(intent);
            }
        });

        tvExcel.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity(),"table").getAbsolutePath());
                intent.putExtra("contentType", "table");
                startActivity(intent);
            }
        });
        tvTran.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Same extras as the photo-translate tile at position 2 of the second grid.
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity(),"translate").getAbsolutePath());
                intent.putExtra("contentType", "translate_img");
                startActivity(intent);
            }
        });
    }

    /**
     * Positions 0 to 7 match PDF_NAME; any other value falls through the switch and does nothing.
     */
    private void switchPDFOnItemClick(int position) {
        switch (position) {
            case 0: //PDF转图片
                pdfType = "PdfToImg";
                cType = "pdf";

                // The selector gets the allowed file type in docType, the operation in pdfType
                // and, for this case, the target type in cType.
                Intent intent2 = new Intent(getActivity(), FileSelectorActivity.class);
                intent2.putExtra("docType", "pdf");
                intent2.putExtra("pdfType", pdfType);
                intent2.putExtra("cType", cType);
                startActivity(intent2);

                break;
            case 1: //PDF转Word
                pdfType = "PdfToWord";
                cType = "docx";

                Intent intent3 = new Intent(getActivity(), FileSelectorActivity.class);
                intent3.putExtra("docType", "pdf");
                intent3.putExtra("pdfType", pdfType);
                intent3.putExtra("cType", cType);
                startActivity(intent3);
                break;
            case 2: //图片转PDF
                Intent imagePdf = new Intent(getActivity(), CameraActivity.class);
                imagePdf.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity(),"img_pdf").getAbsolutePath());
                imagePdf.putExtra("contentType", "imgToPDF");
                // pageNum is passed as 2 so the camera screen takes several pages for one PDF.
                imagePdf.putExtra("pageNum", 2);//拍摄多页
                startActivity(imagePdf);

                break;
            case 3: //Word转换PDF
                pdfType = "wordToPdf";
                Intent intent5 = new Intent(getActivity(), FileSelectorActivity.class);
                // Multiple extensions are given as one comma-separated string.
                intent5.putExtra("docType", "doc,docx");
                intent5.putExtra("pdfType", pdfType);
                startActivity(intent5);
                break;
            case 4: //Excel转PDF
                pdfType = "excelToPdf";
                Intent intent6 = new Intent(getActivity(), FileSelectorActivity.class);
                intent6.putExtra("docType", "xls,xlsx");
                intent6.putExtra("pdfType", pdfType);
                startActivity(intent6);
                break;
            case 5: //PDF合并
                pdfType = "merge";
                Intent intent7 = new Intent(getActivity(), FileSelectorActivity.class);
                intent7.putExtra("docType", "pdf");
                intent7.putExtra("selectType", 2);//多选
                intent7.putExtra("pdfType", pdfType);
                startActivity(intent7);
                break;
            case 6: //加密
                pdfType = "pdfPassword";
                cType = "pdf";
                Intent intent9 = new Intent(getActivity(), FileSelectorActivity.class);
                intent9.putExtra("docType", "pdf");
                // selectType 3 differs from the multi-select value 2 used for merging; its meaning
                // lives in FileSelectorActivity.
                intent9.putExtra("selectType", 3);
                intent9.putExtra("pdfType", pdfType);
                intent9.putExtra("cType", cType);
                startActivity(intent9);

                break;

            // The cast requires MainActivity as host; under any other activity this tile throws
            // ClassCastException.
            case 7: //更多功能：跳Tools
                ((MainActivity) getActivity()).goTools();
                break;

        }
    }

    /**
     * Positions 0 to 7 match OTHER_NAME; unmatched values do nothing.
     */
    private void switchOtherOnItemClick(int position) {
        switch (position) {
            case 0: //文档翻译
                pdfType = "translate";
                Intent intent = new Intent(getActivity(), FileSelectorActivity.class);
                // Accepts eight extensions, and selectType 1 limits the pick to one file.
                intent.putExtra("docType", "pdf,doc,docx,xls,xlsx,ppt,pptx,txt");
                intent.putExtra("selectType", 1);//选择1个
                intent.putExtra("pdfType", pdfType);
                startActivity(intent);

                break;
            case 1: //文本翻译
                // Text translation needs no file, so no extras are sent.
                startActivity(new Intent(getActivity(), TranslateTextActivity.class));
                break;

            case 2://拍照翻译
                Intent imgTran = new Intent(getActivity(), CameraActivity.class);
                imgTran.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity(),"translate").getAbsolutePath());
                imgTran.putExtra("contentType", "translate_img");
                startActivity(imgTran);

                break;
            case 3: //Word转图片
                pdfType = "wordToImg";
                Intent intent6 = new Intent(getActivity(), FileSelectorActivity.class);
                intent6.putExtra("docType", "doc,docx");
                intent6.putExtra("pdfType", pdfType);
                startActivity(intent6);

                break;
            case 4: //图片转Word
                Intent word = new Intent(getActivity(), CameraActivity.class);
                word.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity(),"img_word").getAbsolutePath());
                word.putExtra("contentType", "imgToWord");
                startActivity(word);

                break;
            case 5: //手写文字
                Intent hand = new Intent(getActivity(), CameraActivity.class);
                hand.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity(),"text").getAbsolutePath());
                hand.putExtra("contentType", "general");
                startActivity(hand);
                break;
            case 6: //Excel转图片
                // Like Word-to-image, only docType and pdfType are sent, no cType.
                pdfType = "excelToImg";
                Intent excel = new Intent(getActivity(), FileSelectorActivity.class);
                excel.putExtra("docType", "xls,xlsx");
                excel.putExtra("pdfType", pdfType);
                startActivity(excel);
                break;
            case 7: //其他更多功能：跳Tools
                ((MainActivity) getActivity()).goTools();
                break;

        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if(banner!=null){
            banner.onStopPlay();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(banner!=null) {
            if (hidden) {
                banner.onStopPlay();
            } else {
                banner.onStartPlay();
            }
        }
    }
    /**
     * 广告
     *
     * @param layoutMsgAd
     * @param codeId
     */
    private void showMsg(FrameLayout layoutMsgAd, String codeId) {
        // The screen width in dp is truncated to an int, e.g. 392.7 becomes 392, and passed with a
        // fixed 340 plus the ad code to the loader, which fills layoutMsgAd.
        int width = (int) UIUtils.getScreenWidthDp(getActivity());

        LoadGroMoreMsgUtils.getInstance().load(getActivity(), layoutMsgAd, width, 340, codeId);
    }
}
