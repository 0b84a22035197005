package com.quameno.ocking.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.R;
import com.quameno.ocking.activitys.main.MainActivity;
import com.quameno.ocking.cameras.ui.camera.CameraActivity;
import com.quameno.ocking.host.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTextActivityTest {

    @BeforeClass
    public static void serverUp() throws Exception {
        ReplacementServer.start();
    }

    /** A photo of a printed page: a Chinese and an English line in a large font. */
    static void writePage(String path) throws Exception {
        Bitmap page = Bitmap.createBitmap(900, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        canvas.drawText("文字识别", 60, 140, paint);
        canvas.drawText("Hello World", 60, 280, paint);
        try (FileOutputStream out = new FileOutputStream(path)) {
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** The next start of an activity of this type (others started on the way are passed over). */
    static Intent started(Class<?> type) throws InterruptedException {
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(Activity.class).get());
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            } else if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    @Test
    public void eachTextEntryTakesAPhotoAndShowsItsText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 文字识别, 手写文字, 印刷体识别 in the 工具 tab, with the content type each hands on
        int[] entries = {0, 2, 3};
        String[] types = {"general", "general_sx", "general_yst"};
        for (int e = 0; e < entries.length; e++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.goTools();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView discern = main.findViewById(R.id.rv_discern);
            discern.getChildAt(entries[e]).performClick();
            Intent toCamera = started(CameraActivity.class);
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
            camera.findViewById(R.id.tv_take).performClick();
            ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
            writePage(toCamera.getStringExtra("outputFilePath"));
            shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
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
            System.out.println("recognised: " + shown);
            assertTrue(shown, shown.contains("文字识别") && shown.contains("Hello World"));
        }
    }
}
