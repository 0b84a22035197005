package com.quameno.ocking;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.quameno.ocking.views.TTAdManagerHolder;
import com.quameno.ocking.utils.HttpUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

    /** Umeng analytics app key and channel. */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "official";
    /** Bugly app id; crash reporting and the upgrade module (Beta) share it. */
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Ad slot ids by the keys the ad loaders pass: the feed ad ("csj_msg_*"), the interstitials
     * ("insert_*") and, per feature, the reward ("reward_*") and full-screen ("full_*") slots
     * chosen by FileRequestClient.
     */
    private static final Map<String, String> AD_IDS = new HashMap<>();

    static {
        AD_IDS.put("csj_msg_home_speed", "YOUR_CSJ_MSG_HOME_SPEED_SLOT_ID");
        AD_IDS.put("insert_home", "YOUR_INSERT_HOME_SLOT_ID");
        AD_IDS.put("insert_result", "YOUR_INSERT_RESULT_SLOT_ID");
        AD_IDS.put("reward_doc_scan", "YOUR_REWARD_DOC_SCAN_SLOT_ID");
        AD_IDS.put("full_doc_scan", "YOUR_FULL_DOC_SCAN_SLOT_ID");
        AD_IDS.put("reward_ocr_text", "YOUR_REWARD_OCR_TEXT_SLOT_ID");
        AD_IDS.put("full_ocr_text", "YOUR_FULL_OCR_TEXT_SLOT_ID");
        AD_IDS.put("reward_ocr_table", "YOUR_REWARD_OCR_TABLE_SLOT_ID");
        AD_IDS.put("full_ocr_table", "YOUR_FULL_OCR_TABLE_SLOT_ID");
        AD_IDS.put("reward_trans_doc", "YOUR_REWARD_TRANS_DOC_SLOT_ID");
        AD_IDS.put("full_trans_doc", "YOUR_FULL_TRANS_DOC_SLOT_ID");
        AD_IDS.put("reward_trans_text", "YOUR_REWARD_TRANS_TEXT_SLOT_ID");
        AD_IDS.put("full_trans_text", "YOUR_FULL_TRANS_TEXT_SLOT_ID");
        AD_IDS.put("reward_trans_img", "YOUR_REWARD_TRANS_IMG_SLOT_ID");
        AD_IDS.put("full_trans_img", "YOUR_FULL_TRANS_IMG_SLOT_ID");
        AD_IDS.put("reward_ocr_sxwz", "YOUR_REWARD_OCR_SXWZ_SLOT_ID");
        AD_IDS.put("full_ocr_sxwz", "YOUR_FULL_OCR_SXWZ_SLOT_ID");
        AD_IDS.put("reward_ocr_yst", "YOUR_REWARD_OCR_YST_SLOT_ID");
        AD_IDS.put("full_ocr_yst", "YOUR_FULL_OCR_YST_SLOT_ID");
        AD_IDS.put("reward_pdf_word", "YOUR_REWARD_PDF_WORD_SLOT_ID");
        AD_IDS.put("full_pdf_word", "YOUR_FULL_PDF_WORD_SLOT_ID");
        AD_IDS.put("reward_pdf_excel", "YOUR_REWARD_PDF_EXCEL_SLOT_ID");
        AD_IDS.put("full_pdf_excel", "YOUR_FULL_PDF_EXCEL_SLOT_ID");
        AD_IDS.put("reward_pdf_ppt", "YOUR_REWARD_PDF_PPT_SLOT_ID");
        AD_IDS.put("full_pdf_ppt", "YOUR_FULL_PDF_PPT_SLOT_ID");
        AD_IDS.put("reward_pdf_img", "YOUR_REWARD_PDF_IMG_SLOT_ID");
        AD_IDS.put("full_pdf_img", "YOUR_FULL_PDF_IMG_SLOT_ID");
        AD_IDS.put("reward_pdf_long_img", "YOUR_REWARD_PDF_LONG_IMG_SLOT_ID");
        AD_IDS.put("full_pdf_long_img", "YOUR_FULL_PDF_LONG_IMG_SLOT_ID");
        AD_IDS.put("reward_pdf_tq_img", "YOUR_REWARD_PDF_TQ_IMG_SLOT_ID");
        AD_IDS.put("full_pdf_tq_img", "YOUR_FULL_PDF_TQ_IMG_SLOT_ID");
        AD_IDS.put("reward_pdf_merge", "YOUR_REWARD_PDF_MERGE_SLOT_ID");
        AD_IDS.put("full_pdf_merge", "YOUR_FULL_PDF_MERGE_SLOT_ID");
        AD_IDS.put("reward_pdf_password", "YOUR_REWARD_PDF_PASSWORD_SLOT_ID");
        AD_IDS.put("full_pdf_password", "YOUR_FULL_PDF_PASSWORD_SLOT_ID");
        AD_IDS.put("reward_word_img", "YOUR_REWARD_WORD_IMG_SLOT_ID");
        AD_IDS.put("full_word_img", "YOUR_FULL_WORD_IMG_SLOT_ID");
        AD_IDS.put("reward_word_pdf", "YOUR_REWARD_WORD_PDF_SLOT_ID");
        AD_IDS.put("full_word_pdf", "YOUR_FULL_WORD_PDF_SLOT_ID");
        AD_IDS.put("reward_excel_img", "YOUR_REWARD_EXCEL_IMG_SLOT_ID");
        AD_IDS.put("full_excel_img", "YOUR_FULL_EXCEL_IMG_SLOT_ID");
        AD_IDS.put("reward_excel_pdf", "YOUR_REWARD_EXCEL_PDF_SLOT_ID");
        AD_IDS.put("full_excel_pdf", "YOUR_FULL_EXCEL_PDF_SLOT_ID");
        AD_IDS.put("reward_ppt_pdf", "YOUR_REWARD_PPT_PDF_SLOT_ID");
        AD_IDS.put("full_ppt_pdf", "YOUR_FULL_PPT_PDF_SLOT_ID");
        AD_IDS.put("reward_card_scan", "YOUR_REWARD_CARD_SCAN_SLOT_ID");
        AD_IDS.put("full_card_scan", "YOUR_FULL_CARD_SCAN_SLOT_ID");
        AD_IDS.put("reward_img_pdf", "YOUR_REWARD_IMG_PDF_SLOT_ID");
        AD_IDS.put("full_img_pdfn", "YOUR_FULL_IMG_PDFN_SLOT_ID");
        AD_IDS.put("reward_img_word", "YOUR_REWARD_IMG_WORD_SLOT_ID");
        AD_IDS.put("full_img_word", "YOUR_FULL_IMG_WORD_SLOT_ID");
        AD_IDS.put("reward_img_excel", "YOUR_REWARD_IMG_EXCEL_SLOT_ID");
        AD_IDS.put("full_img_excel", "YOUR_FULL_IMG_EXCEL_SLOT_ID");
        AD_IDS.put("reward_img_ppt", "YOUR_REWARD_IMG_PPT_SLOT_ID");
        AD_IDS.put("full_img_ppt", "YOUR_FULL_IMG_PPT_SLOT_ID");
    }

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);

        // 穿山甲 / GroMore 广告
        TTAdManagerHolder.init(this);

        // 友盟统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, UMENG_APP_KEY, UMENG_CHANNEL));

        // Bugly 崩溃上报与应用升级; with the setting ocking.server its reports go to this machine
        if (System.getProperty("ocking.server") != null) {
            CrashReport.setServerUrl(HttpUtil.outside("https://android.bugly.qq.com/rqd/async"));
        }
        Bugly.init(this, BUGLY_APP_ID, false);
    }

    /**
     * Returns the ad slot id for a key, or "" when the key has no slot.
     */
    public static String getCsjAdIdChannel(String key) {
        String id = key == null ? null : AD_IDS.get(key);
        return id == null ? "" : id;
    }

    /**
     * Counts a custom event in Umeng analytics.
     */
    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
