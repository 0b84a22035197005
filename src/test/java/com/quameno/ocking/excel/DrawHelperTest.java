/*
 * Checks where DrawHelper.drawBitmap places a bitmap inside a cell rectangle by recording the
 * destination Rect of each drawBitmap call, through a Canvas subclass that does not draw.
 * ReplacementServer is started once before the class.
 */
package com.quameno.ocking.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

import com.quameno.ocking.host.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawHelperTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void oversizedPicturesFitTheCellKeepingTheirShapeAndSmallOnesAreCentred() {
        List<Rect> targets = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                // Copies dst, so later changes to the passed Rect cannot alter what was recorded.
                targets.add(new Rect(dst));
            }
        };
        TableConfig config = new TableConfig();
        // A 200 by 100 bitmap in a 100 by 100 cell is scaled by 0.5 to 100 by 50 and centred
        // vertically, with top (100 - 50) / 2 = 25, giving 0, 25, 100, 75.
        DrawHelper.drawBitmap(canvas, new Rect(0, 0, 100, 100), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), config);
        // A 60 by 40 bitmap fits the cell at 10, 10 unscaled and is centred: left 10 + (100 - 60)
        // / 2 = 30 and top 10 + (100 - 40) / 2 = 40, giving 30, 40, 90, 80.
        DrawHelper.drawBitmap(canvas, new Rect(10, 10, 110, 110), Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), config);
        // A null bitmap draws nothing, which is why only two targets are expected.
        DrawHelper.drawBitmap(canvas, new Rect(0, 0, 100, 100), null, config);
        assertEquals(2, targets.size());
        assertEquals(new Rect(0, 25, 100, 75), targets.get(0));
        assertEquals(new Rect(30, 40, 90, 80), targets.get(1));
        assertTrue(config.getPaint().getStyle() == Paint.Style.FILL);
    }
}
