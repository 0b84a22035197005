/*
 * Tests text translation and the failure paths of the text, picture and document screens, and
 * provides two helpers the other translation tests import. storeToken puts a recognition token
 * into preferences, and await moves the main looper clock along while network answers arrive. Each
 * test stores a token before building a screen, and every later check on results goes through
 * await.
 */
package com.quameno.ocking.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class TranslateTextActivityTest extends AppTest {

    /** The recognition host's token, as the start-up stores it. */
    static void storeToken() throws Exception {
        // The URL is the ocking.server property followed by a host path; the reply is read whole
        // as UTF-8.
        try (InputStream in = new URL(System.getProperty("ocking.server") + "/aip.baidubce.com/oauth/2.0/token").openStream()) {
            String token = JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getString("access_token");
            // The token is kept under the ocrToken key, where the screens expect it.
            SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setSharedPreferences("ocrToken", token);
        }
    }

    /** Waits up to ~10 s for network answers, moving the main looper's clock along (delayed polls). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds: idleFor runs posts delayed up to 50 ms on the main looper's clock,
        // and the real 50 ms sleep lets background threads answer, about 10 s in all.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A last idle flushes tasks posted in the final round before the check, which fails with
        // the message timed out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void translateAndCopy() throws Exception {
        storeToken();
        TranslateTextActivity activity = Robolectric.buildActivity(TranslateTextActivity.class).setup().get();
        Spinner from = activity.findViewById(R.id.from_spinner);
        Spinner to = activity.findViewById(R.id.to_spinner);
        assertEquals(13, from.getAdapter().getCount());
        // Index 1 is 中文, just after 自动检测 at index 0, and is selected at start.
        assertEquals(1, from.getSelectedItemPosition()); // 中文 after 自动检测
        assertEquals(12, to.getAdapter().getCount());
        to.setSelection(2); // 日语
        // Idling applies the new target before the text is sent.
        shadowOf(Looper.getMainLooper()).idle();

        EditText source = activity.findViewById(R.id.yw_edit_text);
        EditText result = activity.findViewById(R.id.fy_edit_text);
        source.setText("你好\n世界");
        activity.findViewById(R.id.btn_confirm).performClick();
        await(() -> result.length() > 0);
        // Each line is translated on its own and every line ends with CRLF, so 你好\n世界 turns into
        // [jp] 你好\r\n[jp] 世界\r\n, trailing break included.
        assertEquals("[jp] 你好\r\n[jp] 世界\r\n", result.getText().toString());

        activity.findViewById(R.id.btn_copy_fy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the translated text into the first clip item.
        assertEquals(result.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void failuresShowTranslationFailedAndSaveNothing() throws Exception {
        storeToken();
        // Empty source text: no request, nothing saved.
        TranslateTextActivity text = Robolectric.buildActivity(TranslateTextActivity.class).setup().get();
        text.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((EditText) text.findViewById(R.id.fy_edit_text)).length());
        // readJson gives null when nothing was ever saved, so null proves that no record was
        // written.
        assertNull(FileScreenUtil.readJson(text, "ocr_cache"));

        // A picture the host can not read: 翻译失败, no record.
        File notPicture = new File(text.getFilesDir(), "broken.jpg");
        // The file holds text bytes, not an image, so the picture screen cannot read it.
        Files.write(notPicture.toPath(), "not a picture".getBytes("UTF-8"));
        TranslateImageActivity photo = Robolectric.buildActivity(TranslateImageActivity.class,
                new Intent().putExtra("imgPath", notPicture.getPath())).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        // The failure text is read from the toast's message view.
        assertEquals("翻译失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertNull(FileScreenUtil.readJson(photo, "ocr_cache"));

        // A document job that fails (.doc is not served): the screen says so and opens no result.
        File doc = new File(text.getFilesDir(), "old.doc");
        // The .doc job fails, and the loading screen should say so.
        Files.write(doc.toPath(), "plain bytes".getBytes("UTF-8"));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(doc.getPath());
        LoadingFileActivity loading = Robolectric.buildActivity(LoadingFileActivity.class, new Intent()
                .putStringArrayListExtra("pathList", paths).putExtra("pdfType", "translate").putExtra("from", "zh").putExtra("to", "en")).setup().get();
        TextView state = loading.findViewById(R.id.tv_loading_text);
        await(() -> "翻译失败".equals(state.getText().toString()));
        // No result screen may start after the failure.
        assertNull(shadowOf(loading).getNextStartedActivity());
    }
}
