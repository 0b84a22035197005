/*
 * Drives document translation from end to end: a one-paragraph Word file is written with Apache
 * POI, picked in FileSelectorActivity with a target language, processed by LoadingFileActivity,
 * and shared from DocResultActivity. Each screen is built from the intent the one before it
 * started, so data moves only through intent extras and files on storage. A second test gives the
 * loading screen a path that does not exist and expects the failure text as soon as setup returns.
 */
package com.quameno.ocking.activitys.mine;

import static com.quameno.ocking.activitys.mine.TranslateTextActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.utils.FileScreenUtil;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class TranslateDocumentTest extends AppTest {

    @Test
    public void wordDocumentTranslatedIntoAWordDownload() throws Exception {
        // Every screen here is built only after a recognition token is in preferences; storeToken
        // fetches one from the server named by the ocking.server property.
        TranslateTextActivityTest.storeToken();
        File folder = new File(Environment.getExternalStorageDirectory(), "DingTalk");
        folder.mkdirs();
        // The name carries a second dot before .docx, and the later check that the result type is
        // docx covers such names.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(new File(folder, "合同.v2.docx"))) {
            doc.createParagraph().createRun().setText("第一条 甲方");
            doc.write(out);
        }
        // The storage read permission is granted before the selector is built, so its setup
        // already runs with access to the folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // pdfType translate is the mode in which the next assertion expects the language spinner
        // row to be visible.
        Intent pick = new Intent().putExtra("docType", "pdf,doc,docx,xls,xlsx,ppt,pptx,txt").putExtra("pdfType", "translate");
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, pick).setup().get();
        assertEquals(View.VISIBLE, selector.findViewById(R.id.layout_spinner).getVisibility());
        // The target spinner offers 12 entries, one fewer than the 13 of the source spinner
        // checked in the other tests.
        assertEquals(12, ((Spinner) selector.findViewById(R.id.to_spinner)).getAdapter().getCount());
        ((Spinner) selector.findViewById(R.id.to_spinner)).setSelection(2); // 日语
        // Idling runs the selection callback before the file is tapped, so the chosen language is
        // in place.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView files = selector.findViewById(R.id.m_recycler);
        // measure(0, 0) passes unspecified specs; the explicit layout then gives the list a size,
        // so it creates rows and getChildAt(0) is not null.
        files.measure(0, 0);
        files.layout(0, 0, 1080, 1920);
        files.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent loading = shadowOf(selector).getNextStartedActivity();
        // Target position 2 travels on as the language code jp, not as an index.
        assertEquals("jp", loading.getStringExtra("to"));

        LoadingFileActivity progress = Robolectric.buildActivity(LoadingFileActivity.class, loading).setup().get();
        // peek leaves the started intent queued, so getNextStartedActivity below can still take
        // it.
        await(() -> shadowOf(progress).peekNextStartedActivity() != null);
        assertEquals("翻译成功", ((TextView) progress.findViewById(R.id.tv_loading_text)).getText().toString());
        Intent result = shadowOf(progress).getNextStartedActivity();
        assertEquals(DocResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("docx", result.getStringExtra("type"));

        DocResultActivity done = Robolectric.buildActivity(DocResultActivity.class, result).setup().get();
        // 分享 works once the download is written.
        await(() -> {
            done.findViewById(R.id.btn_share).performClick();
            return shadowOf(done).peekNextStartedActivity() != null;
        });
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(done).getNextStartedActivity().getAction());
        // Translated downloads go to the cache path under the 文档翻译_ prefix.
        File[] translated = new File(FileScreenUtil.getCachePath(done)).listFiles((dir, name) -> name.startsWith("文档翻译_"));
        assertTrue(translated[0].getName().endsWith(".docx"));
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(translated[0]))) {
            // The expected text is the source paragraph with [jp] in front, so one check confirms
            // both the target language and that the content came through.
            assertEquals("[jp] 第一条 甲方", doc.getParagraphs().get(0).getText());
        }
    }

    @Test
    public void aFileThatCanNotBeReadEndsTheLoadingScreenWithAFailure() {
        // This path is never created, so reading it has to fail.
        File gone = new File(Environment.getExternalStorageDirectory(), "DingTalk/已删除.docx");
        Intent loading = new Intent().putExtra("pdfType", "translate").putExtra("from", "zh").putExtra("to", "en")
                .putStringArrayListExtra("pathList", new ArrayList<>(Arrays.asList(gone.getPath())));
        LoadingFileActivity progress = Robolectric.buildActivity(LoadingFileActivity.class, loading).setup().get();
        // No wait is used: the failure text must already be set when setup returns.
        assertEquals("翻译失败", ((TextView) progress.findViewById(R.id.tv_loading_text)).getText().toString());
    }
}
