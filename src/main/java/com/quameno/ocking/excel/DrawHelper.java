/*
 * Draws a bitmap centered inside a cell rectangle with the table's paint. Oversized images are
 * shrunk to fit while keeping their aspect ratio, and the result is then scaled by the table zoom.
 * A null bitmap draws nothing.
 */
package com.quameno.ocking.excel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

public class DrawHelper {

    public static void drawBitmap(Canvas canvas, Rect rect, Bitmap bitmap, TableConfig tableConfig) {
        if (null != bitmap) {
            // The shared table paint is set to FILL here, and that style remains on the paint for
            // later drawing.
            tableConfig.getPaint().setStyle(Paint.Style.FILL);

            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            //原图尺寸，绘制区域 代表(x1,y1) (x2,y2) 的矩形
            Rect bitmapRect = new Rect(0, 0, bitmapW, bitmapH);
            // 对图片进行拉伸，总是以占空间 最多的为主
            float fw = bitmapW / (float) rect.width();
            float fh = bitmapH / (float) rect.height();
            // Only oversized images are scaled, both sides by the larger ratio. Example: a 200x100
            // bitmap in a 100x100 rect gives fw 2, fh 1, so the size becomes 100x50.
            if (fw > 1 || fh > 1) {
                // 只处理超过的，小的图片保持原样
                if (fw > fh) {
                    bitmapW = (int) (bitmapW / fw);
                    bitmapH = (int) (bitmapH / fw);
                } else {
                    bitmapH = (int) (bitmapH / fh);
                    bitmapW = (int) (bitmapW / fh);
                }
            }

            // Zoom is applied after the fit step, so at zoom 2 a fitted 100x50 image becomes
            // 200x100 and can exceed the rect.
            bitmapW = (int) (bitmapW * tableConfig.getZoom());
            bitmapH = (int) (bitmapH * tableConfig.getZoom());

            // Half the leftover space goes on each side. A 100x50 image in a 100x100 rect gives
            // deleteW 0 and deleteH 25, so it is drawn 25 pixels down. When the image is larger
            // than the rect the values are negative and the drawn area grows past the rect.
            // Integer division makes odd leftovers round toward zero, so a 101-wide rect with a
            // 50-wide image draws 51 wide.
            int deleteW = (rect.right - rect.left - bitmapW) / 2;
            int deleteH = (rect.bottom - rect.top - bitmapH) / 2;
            //绘制区域的修改
            Rect contentRect = new Rect();
            contentRect.left = rect.left + deleteW;
            contentRect.top = rect.top + deleteH;
            contentRect.right = rect.right - deleteW;
            contentRect.bottom = rect.bottom - deleteH;
            canvas.drawBitmap(bitmap, bitmapRect, contentRect, tableConfig.getPaint());
        }
    }

}
