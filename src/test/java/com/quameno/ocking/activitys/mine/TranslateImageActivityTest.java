/*
 * Follows a photo through picture translation: a JPEG with large text is passed to
 * ManyCropActivity in translate_img mode with a target language, then opened in
 * TranslateImageActivity. The test checks the recognised and translated text, the original and
 * pasted pictures, the record saved in ocr_cache, a second translation after the target changes,
 * and a txt export through ShareFileDialog. The export must hold the latest translation, so the
 * order of these steps matters.
 */
package com.quameno.ocking.activitys.mine;

import static com.quameno.ocking.activitys.mine.TranslateTextActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.dialog.ShareFileDialog;
import com.quameno.ocking.utils.FileScreenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Canvas draw real pixels, so the JPEG holds text that can be read and
 * the pasted bitmap has true dimensions.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateImageActivityTest extends AppTest {

    @Test
    public void photoTranslatedShownRetranslatedExportedAndSaved() throws Exception {
        TranslateTextActivityTest.storeToken();
        // A 900×300 white page with 90-pixel text on a baseline at y=180 leaves the words large
        // and clear of the edges.
        Bitmap page = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(90);
        canvas.drawText("HELLO WORLD", 40, 180, paint);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }

        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // contentType translate_img puts the crop screen in the mode that shows the language
        // spinners checked next.
        Intent camera = new Intent().putStringArrayListExtra("pathList", paths).putExtra("contentType", "translate_img");
        ManyCropActivity crop = Robolectric.buildActivity(ManyCropActivity.class, camera).setup().get();
        assertEquals(View.VISIBLE, crop.findViewById(R.id.layout_spinner).getVisibility());
        assertEquals(13, ((Spinner) crop.findViewById(R.id.from_spinner)).getAdapter().getCount());
        ((Spinner) crop.findViewById(R.id.to_spinner)).setSelection(5); // 法语
        // Idling runs the spinner callback so the crop screen knows the target before next is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(TranslateImageActivity.class.getName(), next.getComponent().getClassName());
        // Here the target is handed on as its spinner index 5 under toPosition, where the document
        // flow hands on a code.
        assertEquals(5, next.getIntExtra("toPosition", -1));

        TranslateImageActivity activity = Robolectric.buildActivity(TranslateImageActivity.class, next).setup().get();
        EditText source = activity.findViewById(R.id.yw_edit_text);
        EditText result = activity.findViewById(R.id.fy_edit_text);
        // Recognition and translation answer over the network, so the test waits until the result
        // field has text.
        await(() -> result.length() > 0);
        assertTrue(source.getText().toString(), source.getText().toString().contains("HELLO"));
        // Position 5 gives the prefix [fra], so the translation of HELLO starts with [fra] HELLO.
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("[fra] HELLO"));
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.old_img)).getDrawable()).getBitmap());
        Bitmap pasted = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.trans_img)).getDrawable()).getBitmap();
        // The pasted picture keeps the photo's 900-pixel width, so the translation is drawn onto a
        // picture of the original size.
        assertEquals(900, pasted.getWidth());

        List<String> records = FileScreenUtil.readJson(activity, "ocr_cache");
        // The newest record is the last entry in ocr_cache.
        String record = records.get(records.size() - 1);
        // The record must carry the 拍照翻译_ name, docType 4 and the translated text.
        assertTrue(record, record.contains("拍照翻译_") && record.contains("\"docType\":4") && record.contains("[fra] HELLO"));

        // Another target language translates the text again.
        ((Spinner) activity.findViewById(R.id.to_spinner)).setSelection(2); // 日语
        // Changing the target alone starts a new translation, with no button tap; position 2 gives
        // the [jp] prefix.
        await(() -> result.getText().toString().startsWith("[jp] "));
        assertTrue(result.getText().toString(), result.getText().toString().contains("HELLO"));

        // Export as txt: the file holds the translation and is handed on to share.
        activity.findViewById(R.id.btn_confirm).performClick();
        // Idling lets the share dialog fragment attach before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShareFileDialog dialog = null;
        // The dialog is found by walking the platform fragment manager; the last match is kept,
        // and dialog stays null if there is none.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof ShareFileDialog) {
                dialog = (ShareFileDialog) fragment;
            }
        }
        RecyclerView shares = dialog.getDialog().findViewById(R.id.share_recycler);
        // The share list gets a size so its rows exist; row 2 is the txt choice.
        shares.measure(0, 0);
        shares.layout(0, 0, 1080, 600);
        shares.getChildAt(2).performClick();
        // The export is written before the chooser starts, so the test waits for a started
        // activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        File[] txt = activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".txt"));
        // Exactly one txt file may be in the cache dir, and it must start with [jp], the latest
        // target, not the earlier [fra].
        assertEquals(1, txt.length);
        assertTrue(new String(Files.readAllBytes(txt[0].toPath()), "UTF-8").startsWith("[jp] "));
    }
}
