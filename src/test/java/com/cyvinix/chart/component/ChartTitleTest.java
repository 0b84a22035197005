/*
 * Checks where ChartTitle places its area and how it draws the title for each direction. It uses a
 * Canvas subclass that records positions instead of drawing. The helper sets a percent of 0.6 and
 * computes the title's area from the chart rect. The assertions show that the percent is capped at
 * 0.4 and that the chart rect is shrunk by the title's share.
 */
package com.cyvinix.chart.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyvinix.chart.component.base.PercentComponent;

import com.quameno.ocking.host.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics, for the title's baseline
public class ChartTitleTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    /** Notes each text drawn: "across x y" or "along hOffset pathBounds". */
    static class Recorder extends Canvas {
        final List<String> drawn = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn.add("across " + x + " " + y);
        }

        @Override
        public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
            // The path bounds are computed exactly, so a vertical line prints with equal left and
            // right values.
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            drawn.add("along " + hOffset + " " + bounds.toShortString());
        }
    }

    /**
     * computeRect changes the rect passed in, which is why each case builds a fresh one.
     */
    private static ChartTitle title(int direction, Rect chart) {
        ChartTitle title = new ChartTitle();
        title.setDirection(direction);
        title.setPercent(0.6f);
        title.computeRect(chart);
        return title;
    }

    @Test
    public void titleTakesAtMostFourTenthsAndIsDrawnByDirection() {
        ChartTitle small = new ChartTitle();
        small.setPercent(0.25f);
        // 0.25 is under the cap and is kept as it is.
        assertEquals(0.25f, small.getPercent(), 0f);

        Paint paint = new Paint();
        Rect chart = new Rect(0, 0, 400, 300);
        ChartTitle top = title(PercentComponent.TOP, chart);
        assertEquals(0.4f, top.getPercent(), 0f);
        // The top strip is 0.4 × 300 = 120 pixels high, and the chart's top moves down to 120.
        assertEquals(new Rect(0, 0, 400, 120), top.getRect());
        assertEquals(120, chart.top);
        Recorder canvas = new Recorder();
        top.draw(canvas, "月度报表", paint);
        int width = (int) paint.measureText("月度报表");
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // x centres the text: 200 minus half the width, using integer division. y is the strip's
        // middle, 60, plus half the font height minus the descent, truncated to an int.
        assertEquals("across " + (float) (200 - width / 2) + " " + (float) (int) (60 + (metrics.descent - metrics.ascent) / 2 - metrics.descent),
                canvas.drawn.get(0));

        // Left: the text runs down a vertical line through the strip's middle, centred along it.
        chart = new Rect(0, 0, 400, 300);
        ChartTitle left = title(PercentComponent.LEFT, chart);
        // The left strip is 0.4 × 400 = 160 pixels wide, so the path runs down x = 80.
        assertEquals(new Rect(0, 0, 160, 300), left.getRect());
        canvas = new Recorder();
        left.draw(canvas, "月度报表", paint);
        // The offset along the path centres the text over the 300-pixel height, using integer
        // division.
        assertEquals("along " + (float) ((300 - width) / 2) + " [80.0,0.0][80.0,300.0]", canvas.drawn.get(0));

        canvas = new Recorder();
        // Direction 7 must produce no drawing at all.
        title(7, new Rect(0, 0, 400, 300)).draw(canvas, "月度报表", paint);
        assertTrue(canvas.drawn.isEmpty());
    }
}
