package com.quameno.ocking.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Rounds chosen corners of a bitmap; the cut-off corners become transparent.
 */
public class BitmapFillet {

    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    /**
     * Returns a new ARGB_8888 copy of bitmap whose corners in the corners mask (CORNER_* flags,
     * 15 = all four) are rounded with radius roundPx. Returns null for a null bitmap.
     */
    public static Bitmap fillet(Bitmap bitmap, int roundPx, int corners) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 先画出圆角矩形作为遮罩，再把不需要圆角的角补成直角
        canvas.drawRoundRect(new RectF(0, 0, width, height), roundPx, roundPx, paint);
        int square = ~corners & CORNER_ALL;
        if ((square & CORNER_TOP_LEFT) != 0) {
            canvas.drawRect(0, 0, roundPx, roundPx, paint);
        }
        if ((square & CORNER_TOP_RIGHT) != 0) {
            canvas.drawRect(width - roundPx, 0, width, roundPx, paint);
        }
        if ((square & CORNER_BOTTOM_LEFT) != 0) {
            canvas.drawRect(0, height - roundPx, roundPx, height, paint);
        }
        if ((square & CORNER_BOTTOM_RIGHT) != 0) {
            canvas.drawRect(width - roundPx, height - roundPx, width, height, paint);
        }

        // 只保留遮罩内的原图像素
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
