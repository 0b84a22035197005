package com.quameno.ocking.activitys.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.R;
import com.quameno.ocking.fragment.FileFragment;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.utils.FileScreenUtil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/** The user's steps shared by the scan tests (pictures, crop, export, 我的文档). */
class ScanSteps {

    /** Main-looper idles until done gives a value (at most about 15 s); null if it never does. */
    static Object waitFor(Supplier<Object> done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object result = done.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /** A white picture with the rows drawn as a bordered grid of text, saved as a file. */
    static String picture(String name, String[][] rows) throws Exception {
        return picture(name, rows, 0);
    }

    /** The same with borders of the given width in pixels (0 for hairlines). */
    static String picture(String name, String[][] rows, float border) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 60 + 70 * rows.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(30);
        paint.setStrokeWidth(border);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(30 + 180 * c, 30 + 70 * r, 210 + 180 * c, 100 + 70 * r, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(rows[r][c], 50 + 180 * c, 76 + 70 * r, paint);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Crops the pictures in ManyCropActivity and taps next: the screen it starts, or its toast. */
    static Object crop(String contentType, String... pictures) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManyCropActivity.class)
                .putStringArrayListExtra("pathList", new ArrayList<>(Arrays.asList(pictures)))
                .putExtra("contentType", contentType);
        ManyCropActivity crop = Robolectric.buildActivity(ManyCropActivity.class, intent).setup().get();
        crop.findViewById(R.id.btn_next).performClick();
        return waitFor(() -> {
            Intent started = shadowOf(crop).getNextStartedActivity();
            return started != null ? started : ShadowToast.getLatestToast();
        });
    }

    /** Taps 导出 (btn_true) and the share item at position; the intent the chooser shares. */
    static Intent export(Activity activity, int position) {
        activity.findViewById(R.id.btn_true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.share_recycler);
        tap(items, position);
        Intent chooser = (Intent) waitFor(() -> shadowOf(activity).getNextStartedActivity());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The bytes of the file an ACTION_SEND intent shares. */
    static byte[] shared(Intent send) throws Exception {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    static void tap(RecyclerView list, int position) {
        layOut(list);
        list.getChildAt(position).performClick();
    }

    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
    }

    static MyDocResultBean lastRecord() {
        List<String> records = FileScreenUtil.readJson(RuntimeEnvironment.getApplication(), "ocr_cache");
        return new Gson().fromJson(records.get(records.size() - 1), MyDocResultBean.class);
    }

    /** Opens 我的文档 and taps its first (newest) record; the screen it starts. */
    static Intent reopenLast() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FileFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        tap(host.findViewById(R.id.rv_main), 0);
        return shadowOf((Activity) host).getNextStartedActivity();
    }
}
