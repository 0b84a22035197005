/*
 * Covers text recognition from the 工具 tab, through the camera and crop screens to OcrTextActivity,
 * and what that screen does with its text. writePage draws the page the tests use. started finds
 * the next start of a given activity among the queued starts; ManyCropActivityTest uses it too.
 * The second test opens OcrTextActivity with a known result and checks the saved record, copy,
 * translate and the four exports. The third calls RecognizeService on a broken and a missing file
 * and checks that each error comes back as the result text.
 */
package com.quameno.ocking.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.activitys.main.MainActivity;
import com.quameno.ocking.cameras.ui.camera.CameraActivity;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.utils.FileScreenUtil;
import com.quameno.ocking.utils.ocr.RecognizeService;
import com.google.gson.Gson;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTextActivityTest extends AppTest {

    /** A photo of a printed page: a Chinese and an English line in a large font. */
    public static void writePage(String path) throws Exception {
        // A 900x360 page at text size 80 leaves room for two lines, with baselines at 140 and 280.
        Bitmap page = Bitmap.createBitmap(900, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        canvas.drawText("文字识别", 60, 140, paint);
        canvas.drawText("Hello World", 60, 280, paint);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Saved as a JPEG at quality 95; the second test compares this file's size with the
            // exported picture's bytes.
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The next start of an activity of this type, or of the chooser for null (others are passed over). */
    public static Intent started(Class<?> type) throws InterruptedException {
        // A throwaway activity's shadow is used only to read started intents, which Robolectric
        // queues for the whole application, so starts from any activity are seen.
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(Activity.class).get());
        // At most 400 rounds of running the main looper and taking one start, sleeping 50 ms when
        // there is none, about 20 s in all; starts of other types are dropped.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            } else if (type == null ? Intent.ACTION_CHOOSER.equals(next.getAction())
                    : next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        // The message names what was awaited, for example "chooser not started" for null.
        throw new AssertionError((type == null ? "chooser" : type.getSimpleName()) + " not started");
    }


    @Test
    public void eachTextEntryTakesAPhotoAndShowsItsText() throws Exception {
        // CAMERA is granted so the camera screen can go on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 文字识别, 手写文字, 印刷体识别 in the 工具 tab, with the content type each hands on
        int[] entries = {0, 2, 3};
        // Matched index by index with entries: each tool entry must hand on this content type.
        String[] types = {"general", "general_sx", "general_yst"};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // goTools switches to the 工具 tab; idle lets its list lay out so getChildAt finds the
        // entries.
        main.goTools();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView discern = main.findViewById(R.id.rv_discern);
        for (int e = 0; e < entries.length; e++) {
            discern.getChildAt(entries[e]).performClick();
            Intent toCamera = started(CameraActivity.class);
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
            camera.findViewById(R.id.tv_take).performClick();
            // The take button asks the system camera for a photo. The test writes the page to the
            // outputFilePath the camera screen was given, then returns RESULT_OK in the camera's
            // place.
            ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
            writePage(toCamera.getStringExtra("outputFilePath"));
            shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
            // For the second and third entries, the camera screen needs tv_done after the shot
            // before cropping starts; the first goes on without it.
            if (e > 0) {
                camera.findViewById(R.id.tv_done).performClick();
            }
            Intent toCrop = started(ManyCropActivity.class);
            ManyCropActivity crop = Robolectric.buildActivity(ManyCropActivity.class, toCrop).setup().get();
            crop.findViewById(R.id.btn_next).performClick();
            Intent toText = started(OcrTextActivity.class);
            assertEquals(types[e], toText.getStringExtra("contentType"));
            OcrTextActivity text = Robolectric.buildActivity(OcrTextActivity.class, toText).setup().get();
            String shown = ((EditText) text.findViewById(R.id.my_text)).getText().toString();
            // The OCR result must hold both drawn lines, and the assertion message shows what was
            // read.
            assertTrue(shown, shown.contains("文字识别") && shown.contains("Hello World"));
        }
    }

    @Test
    public void theTextIsCopiedTranslatedExportedSharedAndSaved() throws Exception {
        String picture = RuntimeEnvironment.getApplication().getFilesDir() + "/crop_1.jpg";
        writePage(picture);
        // The result list is given up front, so this screen has nothing to recognise, and it saves
        // its record on opening.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OcrTextActivity.class)
                .putStringArrayListExtra("pathList", new ArrayList<>(Arrays.asList(picture)))
                .putStringArrayListExtra("resultList", new ArrayList<>(Arrays.asList("文字识别\nHello World\n")))
                .putExtra("contentType", "general");
        ActivityController<OcrTextActivity> screen = Robolectric.buildActivity(OcrTextActivity.class, intent).setup();
        OcrTextActivity text = screen.get();

        // ocr_cache holds one JSON string per record, and the last one is this screen's.
        List<String> saved = FileScreenUtil.readJson(text, "ocr_cache");
        MyDocResultBean record = new Gson().fromJson(saved.get(saved.size() - 1), MyDocResultBean.class);
        // docType 1 marks a text record; it keeps the picture path and the text as given.
        assertEquals(1, record.getDocType());
        assertEquals(Arrays.asList(picture), record.getImagePathList());
        assertEquals("文字识别\nHello World\n", record.getScanResultList().get(0));

        text.findViewById(R.id.layout_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("文字识别\nHello World\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        text.findViewById(R.id.layout_translate).performClick();
        Intent toTranslate = started(TranslateTextActivity.class);
        // The translation screen gets the text in translateYw.
        assertEquals("文字识别\nHello World\n", toTranslate.getStringExtra("translateYw"));
        // The translation screen takes the shared reward ad over; back here, the gate exports this text.
        screen.pause().stop();
        // The lifecycle is run by hand: this screen stops, the translation screen is created and
        // destroyed, and this screen restarts, so the exports below run on the returned screen.
        Robolectric.buildActivity(TranslateTextActivity.class, toTranslate).setup().pause().stop().destroy();
        screen.restart().resume();

        // PDF, Word, TXT and the picture, each handed to the share chooser through the FileProvider
        for (int i = 0; i < 4; i++) {
            // Each round opens the share dialog again and taps item i: 0 PDF, 1 Word, 2 TXT, 3
            // picture; idle lets the dialog show before it is read.
            text.findViewById(R.id.btn_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView items = dialog.findViewById(R.id.share_recycler);
            items.getChildAt(i).performClick();
            // started(null) waits for the chooser, and the file is read back through the content
            // URI it carries.
            Intent chooser = started(null);
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            byte[] data;
            try (InputStream in = text.getContentResolver().openInputStream(uri)) {
                data = in.readAllBytes();
            }
            if (i == 3) {
                // The picture is shared unchanged: it has the same byte count as the JPEG written
                // above.
                assertEquals(new File(picture).length(), data.length);
                continue;
            }
            // Word and TXT are read as UTF-8 text, while the PDF, item 0, goes through PDFBox's
            // text extraction.
            String body = i > 0 ? new String(data, StandardCharsets.UTF_8)
                    : new PDFTextStripper().getText(PDDocument.load(data));
            assertTrue(body, body.contains("文字识别") && body.contains("Hello World"));
        }
    }

    @Test
    public void aPictureThatCanNotBeReadGivesTheErrorAsItsText() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File bad = new File(dir, "crop_bad.jpg");
        // A file whose bytes are not an image; the second call below uses a path with no file at
        // all.
        Files.write(bad.toPath(), "no picture".getBytes());
        List<String> results = new ArrayList<>();
        // results::add collects each result string. The calls return before the results arrive, so
        // the loop below runs the main looper for up to about 10 s until both are in.
        RecognizeService.recGeneralBasic(RuntimeEnvironment.getApplication(), bad.getPath(), results::add);
        RecognizeService.recGeneralBasic(RuntimeEnvironment.getApplication(), dir + "/gone.jpg", results::add);
        for (int i = 0; i < 200 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Errors arrive as ordinary results: "image format error" for the bad bytes, and "can not
        // read image " plus the path for the missing file, in either order.
        assertTrue(results.toString(), results.contains("image format error"));
        assertTrue(results.toString(), results.contains("can not read image " + dir + "/gone.jpg"));
    }
}
