/*
 * Checks ManyCropActivity's rotate, corner drag, 整图 and 下一步 steps on one drawn page: a 300x200
 * white JPEG with a 60x60 red square in its top left corner. red tests a pixel for that mark.
 * touch sends raw touch events to the CropImageView. next presses 下一步 and decodes the single path
 * handed to MostImageActivity. The steps must run in this order, because each rotation and crop
 * builds on the one before.
 */
package com.quameno.ocking.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManyCropActivityTest extends AppTest {

    private static boolean red(Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(x, y);
        // Red above 200 and green below 80 tolerates JPEG noise around the mark while rejecting
        // white pixels, whose green is 255.
        return Color.red(c) > 200 && Color.green(c) < 80;
    }

    private static void touch(CropImageView view, int action, float[] point) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the last 0 is the meta state; the point must
        // already be in view coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, point[0], point[1], 0));
    }

    /** The single picture handed on by 下一步. */
    private static Bitmap next(ManyCropActivity crop) throws Exception {
        crop.findViewById(R.id.btn_next).performClick();
        // started passes over other activity starts until MostImageActivity opens; there is
        // exactly one page because one path was cropped.
        List<String> pages = OcrTextActivityTest.started(MostImageActivity.class).getStringArrayListExtra("imgPaths");
        assertEquals(1, pages.size());
        return BitmapFactory.decodeFile(pages.get(0));
    }


    @Test
    public void rotateTurnsNinetyDegreesEachTapAndNextHandsOnTheCrop() throws Exception {
        // a white page with a red mark in its top left corner
        Bitmap page = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(0, 0, 60, 60, red);
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/doc_1.jpg";
        try (FileOutputStream out = new FileOutputStream(path)) {
            page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManyCropActivity.class)
                .putStringArrayListExtra("pathList", new ArrayList<>(Arrays.asList(path)))
                .putExtra("contentType", "docment");
        ManyCropActivity crop = Robolectric.buildActivity(ManyCropActivity.class, intent).setup().get();
        CropImageView view = crop.findViewById(R.id.iv_icon);

        crop.findViewById(R.id.layout_xz).performClick();
        // One tap turns the 300x200 page to 200 wide, clockwise: the mark moves to x 140..200, y
        // 0..60, so (180,20) is red.
        assertEquals(200, view.getBitmap().getWidth());
        assertTrue(red(view.getBitmap(), 180, 20));
        crop.findViewById(R.id.layout_xz).performClick();
        assertEquals(300, view.getBitmap().getWidth());
        // A second tap makes 180 degrees: 300 wide again, with the mark at x 240..300, y 140..200
        // in the bottom right.
        assertTrue(red(view.getBitmap(), 280, 180));

        // drag the bottom right corner (now the red mark) inwards: the crop leaves the mark out
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets layout finish, so the image matrix holds the real bitmap-to-view
        // mapping used to turn these bitmap points into touch positions.
        float[] corner = {300, 200};
        float[] middle = {200, 150};
        view.getImageMatrix().mapPoints(corner);
        view.getImageMatrix().mapPoints(middle);
        touch(view, MotionEvent.ACTION_DOWN, corner);
        touch(view, MotionEvent.ACTION_MOVE, middle);
        touch(view, MotionEvent.ACTION_UP, middle);
        Bitmap cropped = next(crop);
        // The crop's corner now sits at (200,150), outside the mark at x 240..300, so the crop's
        // own bottom right corner is not red.
        assertFalse(red(cropped, cropped.getWidth() - 5, cropped.getHeight() - 5));

        // 整图 puts the corners back on the whole picture; a second 下一步 hands on only the new crop
        crop.findViewById(R.id.layout_zt).performClick();
        Bitmap whole = next(crop);
        // The whole rotated picture is handed on, 300 wide, with the mark still in its bottom
        // right.
        assertEquals(300, whole.getWidth());
        assertTrue(red(whole, 290, 190));
    }
}
