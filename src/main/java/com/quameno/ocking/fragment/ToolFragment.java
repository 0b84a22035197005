/*
 * Builds the tool screen from five grids of feature tiles: scanning, recognition, translation,
 * document conversion and PDF tools. Each grid is filled from a parallel pair of label and icon
 * arrays. initBizView runs initDatas, which creates one BaseFunctionAdapter per RecyclerView and
 * hooks its click callback to a switch method for that group. Each switch method maps the tapped
 * position to an Intent. Camera features open CameraActivity with an output file path and a
 * contentType string, and file features open FileSelectorActivity with accepted extensions and a
 * pdfType code, which the pdfType and cType fields hold between clicks.
 */
package com.quameno.ocking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quameno.ocking.R;
import com.quameno.ocking.activitys.mine.FileSelectorActivity;
import com.quameno.ocking.activitys.mine.TranslateTextActivity;
import com.quameno.ocking.adapter.BaseFunctionAdapter;
import com.quameno.ocking.base.BaseLazyFragment;
import com.quameno.ocking.cameras.ui.camera.CameraActivity;
import com.quameno.ocking.utils.FileUtil;

/**
 * @fileName : ToolFragment
 * @Description : 功能界面
 */

public class ToolFragment extends BaseLazyFragment {

    //文件扫描、证件扫描、图片转word、图片转excel、图片转ppt
    private final String[] SCAN_NAME = new String[]{"文件扫描", "证件扫描", "图片转Word", "图片转Excel", "图片转PPT"};
    /**
     * Icons line up by index with SCAN_NAME, and a tile's position picks both its label and its
     * case in switchScanOnItemClick. Reordering either array therefore means reordering the
     * matching switch cases too.
     */
    private final int[] SCAN_IMG = new int[]{
            R.mipmap.ic_file_scan, R.mipmap.ic_card_scan,
            R.mipmap.ic_img_word, R.mipmap.ic_img_excel,
            R.mipmap.ic_img_ppt
    };
    //文字识别、表格识别、手写文字、印刷体识别
    private final String[] DISCERN_NAME = new String[]{"文字识别", "表格识别", "手写文字", "印刷体识别"};
    /**
     * Four icons, one per DISCERN_NAME entry in the same order; positions 0 to 3 are handled by
     * switchOcrOnItemClick.
     */
    private final int[] DISCERN_IMG = new int[]{
            R.mipmap.ic_txt_discern, R.mipmap.ic_table_discern,
            R.mipmap.ic_write_txt, R.mipmap.ic_print_discern
    };
    //拍照翻译  文本翻译  文档翻译
    private final String[] TRAN_NAME = new String[]{"拍照翻译", "文本翻译", "文档翻译"};
    /**
     * Index-matched to TRAN_NAME; position 1 opens a text screen rather than the camera or the
     * file selector.
     */
    private final int[] TRAN_IMG = new int[]{
            R.mipmap.ic_tran_img, R.mipmap.ic_tran_txt, R.mipmap.ic_tran_file
    };
    //pdf工具
    private final String[] PDF_NAME = new String[]{"PDF提取", "PDF输出长图", "PDF加密", "PDF合并"};
    /**
     * Paired with PDF_NAME and shown through pdfAdapter in rvPdf; each position maps to a case of
     * switchPDFOnItemClick.
     */
    private final int[] PDF_IMG = new int[]{
            R.mipmap.ic_pdf_pick, R.mipmap.ic_pdf_long,
            R.mipmap.ic_pdf_lock, R.mipmap.ic_pdf_merge
    };
    //文档转换  （word\excel\pdf\ppt\图片）
    private final String[] QRCODE_NAME = new String[]{
            "Word转图片", "Excel转图片", "PDF转换图片", "PDF转Word", "PDF转Excel",
            "PDF转PPT", "图片转PDF", "Word转PDF", "Excel转PDF", "PPT转PDF"
    };
    /**
     * Ten icons matching the ten QRCODE_NAME labels. These two arrays feed docAdapter and
     * switchDocOnItemClick, where position 6 (image to PDF) goes to the camera and every other
     * position goes to the file selector.
     */
    private final int[] QRCODE_IMG = new int[]{
            R.mipmap.icon_word_to_img, R.mipmap.icon_excel_to_img,
            R.mipmap.ic_pdf_img, R.mipmap.ic_pdf_word,
            R.mipmap.ic_pdf_excel, R.mipmap.ic_pdf_ppt,
            R.mipmap.ic_img_pdf, R.mipmap.ic_word_pdf, R.mipmap.ic_excel_pdf,  R.mipmap.ic_ppt_pdf
    };

    /**
     * One adapter per grid, assigned in initDatas; docAdapter shows the QRCODE arrays and
     * pdfAdapter shows the PDF arrays.
     */
    private BaseFunctionAdapter scanAdapter, discernAdapter, tranAdapter, docAdapter, pdfAdapter;

    @Override
    protected int getLayoutResId() {
        // Layout that must contain the five RecyclerView ids bound below.
        return R.layout.fragment_tool;
    }

    /**
     * Fills the grids. initDatas dereferences the bound RecyclerView fields, so view binding must
     * already be done when this runs.
     */
    @Override
    protected void initBizView() {
        initDatas();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {

    }

    /**
     * Bound by ToolFragment_ViewBinding; each field is null before binding and again after unbind.
     */
    @BindView(R.id.rv_scan)
    RecyclerView rvScan;
    @BindView(R.id.rv_discern)
    RecyclerView rvDiscern;
    @BindView(R.id.rv_tran)
    RecyclerView rvTran;
    /**
     * rvDoc is bound to the rv_pdf view, and it receives docAdapter with the ten conversion tiles.
     */
    @BindView(R.id.rv_pdf)
    RecyclerView rvDoc;
    /**
     * rvPdf is bound to the rv_qrcode view, and it receives pdfAdapter with the four PDF tool
     * tiles.
     */
    @BindView(R.id.rv_qrcode)
    RecyclerView rvPdf;


    /**
     * Wires all five grids the same way. initAdapter builds an adapter from a RecyclerView plus
     * its label and icon arrays, then a click listener logs the position and forwards it to the
     * group's switch method. The pairings are fixed here, so the tile at position 3 in the scan
     * grid always reaches case 3 of switchScanOnItemClick.
     */
    private void initDatas() {
        scanAdapter = initAdapter(rvScan, SCAN_NAME, SCAN_IMG);
        scanAdapter.setClickListener(position -> {
            // Logs every tap at error level under a fixed tag; for example, position 2 in the scan
            // grid logs 扫描：2.
            Log.e("======", "扫描：" + position);
            switchScanOnItemClick(position);
        });
        discernAdapter = initAdapter(rvDiscern, DISCERN_NAME, DISCERN_IMG);
        discernAdapter.setClickListener(position -> {
            Log.e("======", "识别：" + position);
            switchOcrOnItemClick(position);
        });
        tranAdapter = initAdapter(rvTran, TRAN_NAME, TRAN_IMG);
        tranAdapter.setClickListener(position -> {
            Log.e("======", "翻译：" + position);
            switchTranslateOnItemClick(position);
        });
        docAdapter = initAdapter(rvDoc, QRCODE_NAME, QRCODE_IMG);
        docAdapter.setClickListener(position -> {
            Log.e("======", "文件转换：" + position);
            switchDocOnItemClick(position);
        });
        pdfAdapter = initAdapter(rvPdf, PDF_NAME, PDF_IMG);
        pdfAdapter.setClickListener(position -> {
            Log.e("======", "PDF工具：" + position);
            switchPDFOnItemClick(position);
        });
    }

    /**
     * Each case opens CameraActivity with two extras. outputFilePath is an absolute path from
     * FileUtil.getSaveFile keyed by a short tag, and contentType is a mode string for that screen.
     * Positions outside 0 to 4 fall to default and do nothing.
     */
    private void switchScanOnItemClick(int position) {
        switch (position) {
            case 0://文件扫描
                Intent scanDoc = new Intent(getActivity(), CameraActivity.class);
                // The path is resolved at tap time, so each launch asks FileUtil for a save file
                // under the doc tag.
                scanDoc.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "doc").getAbsolutePath());
                scanDoc.putExtra("contentType", "docment");
                startActivity(scanDoc);
                break;
            case 1:
                Intent scanCard = new Intent(getActivity(), CameraActivity.class);
                scanCard.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "card").getAbsolutePath());
                scanCard.putExtra("contentType", "allCard");
                startActivity(scanCard);
                break;
            case 2:
                Intent imgToWord = new Intent(getActivity(), CameraActivity.class);
                imgToWord.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "img_word").getAbsolutePath());
                imgToWord.putExtra("contentType", "imgToWord");
                startActivity(imgToWord);
                break;
            case 3:
                Intent imgToExcel = new Intent(getActivity(), CameraActivity.class);
                // Image-to-Excel reuses the table tag that table recognition also uses, while its
                // contentType imgToExcel keeps the two modes apart.
                imgToExcel.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "table").getAbsolutePath());
                imgToExcel.putExtra("contentType", "imgToExcel");
                startActivity(imgToExcel);
                break;
            case 4:
                Intent imgToPPT = new Intent(getActivity(), CameraActivity.class);
                imgToPPT.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "img_ppt").getAbsolutePath());
                imgToPPT.putExtra("contentType", "imgToPPT");
                // Only this scan case adds pageNum, here 1.
                imgToPPT.putExtra("pageNum", 1);
                startActivity(imgToPPT);
                break;
            default:
                break;
        }
    }

    /**
     * Maps recognition tiles to CameraActivity. Text, handwriting and print recognition all send
     * contentType general with the text tag, and pageNum is what separates them: it is absent for
     * position 0, 2 for handwriting and 3 for print. Table recognition uses its own contentType
     * and tag.
     */
    private void switchOcrOnItemClick(int position) {
        switch (position) {
            case 0:
                Intent discernText = new Intent(getActivity(), CameraActivity.class);
                discernText.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "text").getAbsolutePath());
                discernText.putExtra("contentType", "general");
                startActivity(discernText);
                break;
            case 1:
                Intent discernTable = new Intent(getActivity(), CameraActivity.class);
                discernTable.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "table").getAbsolutePath());
                discernTable.putExtra("contentType", "table");
                startActivity(discernTable);
                break;
            case 2://手写文字
                Intent handwriting = new Intent(getActivity(), CameraActivity.class);
                handwriting.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "text").getAbsolutePath());
                handwriting.putExtra("contentType", "general");
                handwriting.putExtra("pageNum", 2);
                startActivity(handwriting);
                break;
            case 3://印刷体识别
                Intent print = new Intent(getActivity(), CameraActivity.class);
                print.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "text").getAbsolutePath());
                print.putExtra("contentType", "general");
                print.putExtra("pageNum", 3);
                startActivity(print);
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 photographs text through CameraActivity, position 1 opens TranslateTextActivity
     * with no extras, and position 2 opens FileSelectorActivity to pick a document.
     */
    private void switchTranslateOnItemClick(int position) {
        switch (position) {
            case 0://拍照翻译
                Intent discernText = new Intent(getActivity(), CameraActivity.class);
                discernText.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "translate").getAbsolutePath());
                discernText.putExtra("contentType", "translate_img");
                startActivity(discernText);
                break;
            case 1://文本翻译
                startActivity(new Intent(getActivity(), TranslateTextActivity.class));
                break;
            case 2://文档翻译
                // Stores the mode in the shared pdfType field before passing it as the pdfType
                // extra, here the value translate.
                pdfType = CONTENT_TYPE_TRAN_DOC;
                Intent tranDoc = new Intent(getActivity(), FileSelectorActivity.class);
                // A comma-separated list of accepted extensions, the same format used by every
                // docType extra in this class.
                tranDoc.putExtra("docType", "pdf,doc,docx,xls,xlsx,ppt,pptx,txt");
                // selectType is sent only here and in the encrypt and merge PDF cases, with values
                // 1, 3 and 2 respectively.
                tranDoc.putExtra("selectType", 1);
                tranDoc.putExtra("pdfType", pdfType);
                startActivity(tranDoc);
                break;
            default:
                break;
        }
    }

    /**
     * Hold the last mode chosen, and each case writes them right before building its Intent, so
     * the extras always match the tapped tile. cType is set only for PDF-to-image, PDF-to-Word,
     * PDF-to-Excel, PDF-to-PPT, long image and encryption, and only those cases send it. Elsewhere
     * it keeps its previous value without being sent.
     */
    private String pdfType, cType;
    //PdfToImg PdfToWord PdfToExcel PdfToPPt wordToImg wordToPdf excelToImg excelToPdf pptToPdf pdfToLong
    public static final String CONTENT_TYPE_PDF_IMG = "PdfToImg";
    public static final String CONTENT_TYPE_PDF_WORD = "PdfToWord";
    public static final String CONTENT_TYPE_PDF_EXCEL = "PdfToExcel";
    public static final String CONTENT_TYPE_PDF_PPT = "PdfToPPt";
    public static final String CONTENT_TYPE_PPT_PDF = "pptToPdf";
    public static final String CONTENT_TYPE_EXCEL_PDF = "excelToPdf";
    public static final String CONTENT_TYPE_EXCEL_IMG = "excelToImg";
    public static final String CONTENT_TYPE_WORD_PDF = "wordToPdf";
    public static final String CONTENT_TYPE_WORD_IMG = "wordToImg";
    public static final String CONTENT_TYPE_PDF_LONG_IMG = "pdfToLong";
    public static final String CONTENT_TYPE_PDF_TQ = "extractimg";
    public static final String CONTENT_TYPE_PDF_PASSWORD = "pdfPassword";
    public static final String CONTENT_TYPE_PDF_MERGE = "merge";

    /**
     * Mode code for document translation, used by switchTranslateOnItemClick rather than by the
     * conversion switches.
     */
    public static final String CONTENT_TYPE_TRAN_DOC = "translate";

    /**
     * Position 6 is the only camera case here, sending contentType imgToPDF and pageNum 2. Every
     * other position opens FileSelectorActivity with a docType filter and a pdfType code. The four
     * PDF-source cases also pass cType as the target format (pdf, docx, xlsx or pptx); for
     * example, position 4 sends docType pdf, pdfType PdfToExcel and cType xlsx.
     */
    private void switchDocOnItemClick(int position) {
        switch (position) {
            case 0://Word转图片
                pdfType = CONTENT_TYPE_WORD_IMG;
                Intent word_img = new Intent(getActivity(), FileSelectorActivity.class);
                word_img.putExtra("docType", "doc,docx");
                word_img.putExtra("pdfType", pdfType);
                startActivity(word_img);
                break;
            case 1://Excel转图片
                pdfType = CONTENT_TYPE_EXCEL_IMG;
                Intent excel_img = new Intent(getActivity(), FileSelectorActivity.class);
                excel_img.putExtra("docType", "xls,xlsx");
                excel_img.putExtra("pdfType", pdfType);
                startActivity(excel_img);
                break;
            // PDF to image passes cType pdf, the same as the source format.
            case 2://PDF转图片
                pdfType = CONTENT_TYPE_PDF_IMG;
                cType = "pdf";
                Intent pdf_image = new Intent(getActivity(), FileSelectorActivity.class);
                pdf_image.putExtra("docType", "pdf");
                pdf_image.putExtra("pdfType", pdfType);
                pdf_image.putExtra("cType", cType);
                startActivity(pdf_image);
                break;
            case 3://PDF转word
                pdfType = CONTENT_TYPE_PDF_WORD;
                cType = "docx";
                Intent pdf_word = new Intent(getActivity(), FileSelectorActivity.class);
                pdf_word.putExtra("docType", "pdf");
                pdf_word.putExtra("pdfType", pdfType);
                pdf_word.putExtra("cType", cType);
                startActivity(pdf_word);
                break;
            case 4://PDF转Excel
                pdfType = CONTENT_TYPE_PDF_EXCEL;
                cType = "xlsx";
                Intent pdf_excel = new Intent(getActivity(), FileSelectorActivity.class);
                pdf_excel.putExtra("docType", "pdf");
                pdf_excel.putExtra("pdfType", pdfType);
                pdf_excel.putExtra("cType", cType);
                startActivity(pdf_excel);
                break;
            case 5://PDF转PPT
                pdfType = CONTENT_TYPE_PDF_PPT;
                cType = "pptx";
                Intent pdf_ppt = new Intent(getActivity(), FileSelectorActivity.class);
                pdf_ppt.putExtra("docType", "pdf");
                pdf_ppt.putExtra("pdfType", pdfType);
                pdf_ppt.putExtra("cType", cType);
                startActivity(pdf_ppt);
                break;
            case 6://图片转PDF
                Intent img_pdf = new Intent(getActivity(), CameraActivity.class);
                img_pdf.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getActivity(), "img_pdf").getAbsolutePath());
                img_pdf.putExtra("contentType", "imgToPDF");
                img_pdf.putExtra("pageNum", 2);
                startActivity(img_pdf);
                break;
            case 7://Word转PDF
                pdfType = CONTENT_TYPE_WORD_PDF;
                Intent word_pdf = new Intent(getActivity(), FileSelectorActivity.class);
                word_pdf.putExtra("docType", "doc,docx");
                word_pdf.putExtra("pdfType", pdfType);
                startActivity(word_pdf);
                break;
            case 8://Excel转PDF
                pdfType = CONTENT_TYPE_EXCEL_PDF;
                Intent excel_pdf = new Intent(getActivity(), FileSelectorActivity.class);
                excel_pdf.putExtra("docType", "xls,xlsx");
                excel_pdf.putExtra("pdfType", pdfType);
                startActivity(excel_pdf);
                break;
            case 9://PPT转PDF
                pdfType = CONTENT_TYPE_PPT_PDF;
                Intent ppt_pdf = new Intent(getActivity(), FileSelectorActivity.class);
                ppt_pdf.putExtra("docType", "ppt,pptx");
                ppt_pdf.putExtra("pdfType", pdfType);
                startActivity(ppt_pdf);
                break;
            default:
                break;
        }
    }

    /**
     * Position 0, the extract tile, sends only docType and pdfType. Position 1 adds cType pdf for
     * the long image, position 2 (encrypt) adds selectType 3 and cType pdf, and position 3 (merge)
     * adds selectType 2 but no cType.
     */
    private void switchPDFOnItemClick(int position) {
        switch (position) {
            case 0:
                pdfType = CONTENT_TYPE_PDF_TQ;
                Intent pdf_picker = new Intent(getActivity(), FileSelectorActivity.class);
                pdf_picker.putExtra("docType", "pdf");
                pdf_picker.putExtra("pdfType", pdfType);
                startActivity(pdf_picker);
                break;
            case 1://PDF输出长图
                pdfType = CONTENT_TYPE_PDF_LONG_IMG;
                cType = "pdf";
                Intent pdf_long = new Intent(getActivity(), FileSelectorActivity.class);
                pdf_long.putExtra("docType", "pdf");
                pdf_long.putExtra("pdfType", pdfType);
                pdf_long.putExtra("cType", cType);
                startActivity(pdf_long);
                break;
            case 2://PDF加密
                pdfType = CONTENT_TYPE_PDF_PASSWORD;
                cType = "pdf";
                Intent pdf_pass = new Intent(getActivity(), FileSelectorActivity.class);
                pdf_pass.putExtra("docType", "pdf");
                pdf_pass.putExtra("selectType", 3);
                pdf_pass.putExtra("pdfType", pdfType);
                pdf_pass.putExtra("cType", cType);
                startActivity(pdf_pass);
                break;
            case 3://PDF合并
                pdfType = CONTENT_TYPE_PDF_MERGE;
                Intent pdf_merge = new Intent(getActivity(), FileSelectorActivity.class);
                pdf_merge.putExtra("docType", "pdf");
                pdf_merge.putExtra("selectType", 2);
                pdf_merge.putExtra("pdfType", pdfType);
                startActivity(pdf_merge);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns whatever the base class returns; nothing is added here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
