// Stand-in for SmartCropper (me.pqpo.smartcropperlib.view.CropImageView).
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with four crop corners (left-top, right-top, right-bottom, left-bottom, in bitmap
 * pixels) that the user drags; {@link #crop()} straightens the quadrilateral they enclose into a
 * rectangular bitmap. A new image starts with the corners on the whole picture.
 */
public class CropImageView extends ImageView {

    private static final float TOUCH_RADIUS_DP = 24f;
    private static final float POINT_RADIUS_DP = 8f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path maskPath = new Path();
    private final float density;

    private Bitmap bitmap;
    private Point[] cropPoints;
    private int draggingIndex = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.parseColor("#00FFFF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.argb(0x60, 0, 0, 0));
        maskPaint.setStyle(Paint.Style.FILL);
    }

    /** Shows bmp and puts the crop corners on its full bounds. */
    public void setImageToCrop(Bitmap bmp) {
        bitmap = bmp;
        setImageBitmap(bmp);
        cropPoints = bmp == null ? null : getFullImgCropPoints();
        invalidate();
    }

    /** The bitmap being cropped, or null before {@link #setImageToCrop}. */
    public Bitmap getBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Moves the crop corners back to the corners of the whole picture. */
    public void setFullImgCrop() {
        if (getBitmap() == null) {
            return;
        }
        cropPoints = getFullImgCropPoints();
        invalidate();
    }

    /** Whether the four corners form a convex quadrilateral that can be cropped. */
    public boolean canRightCrop() {
        if (getBitmap() == null || cropPoints == null || cropPoints.length != 4) {
            return false;
        }
        Point lt = cropPoints[0], rt = cropPoints[1], rb = cropPoints[2], lb = cropPoints[3];
        // In a convex quadrilateral each diagonal has the two other corners on opposite sides.
        return side(lt, rb, rt) * side(lt, rb, lb) < 0 && side(rt, lb, lt) * side(rt, lb, rb) < 0;
    }

    /**
     * The picture inside the crop corners, mapped onto a rectangle as wide as the longer of the
     * top and bottom edges and as high as the longer of the side edges; null if the corners can
     * not be cropped.
     */
    public Bitmap crop() {
        if (!canRightCrop()) {
            return null;
        }
        Bitmap source = getBitmap();
        Point lt = cropPoints[0], rt = cropPoints[1], rb = cropPoints[2], lb = cropPoints[3];
        int width = (int) Math.max(distance(lt, rt), distance(lb, rb));
        int height = (int) Math.max(distance(lt, lb), distance(rt, rb));
        if (width <= 0 || height <= 0) {
            return null;
        }
        float[] src = {lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    private Point[] getFullImgCropPoints() {
        Bitmap bmp = getBitmap();
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropPoints == null || getBitmap() == null) {
            return;
        }
        float[] view = toViewPoints();
        path.reset();
        path.moveTo(view[0], view[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(view[i * 2], view[i * 2 + 1]);
        }
        path.close();
        // Darken the picture outside the crop area: the image rectangle minus the polygon.
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(getImageLeft(), getImageTop(),
                getImageLeft() + getBitmap().getWidth() * getImageScaleX(),
                getImageTop() + getBitmap().getHeight() * getImageScaleY(), Path.Direction.CW);
        maskPath.addPath(path);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawPath(path, linePaint);
        float radius = POINT_RADIUS_DP * density;
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(view[i * 2], view[i * 2 + 1], radius, pointPaint);
            canvas.drawCircle(view[i * 2], view[i * 2 + 1], radius, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropPoints == null || getBitmap() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingIndex = nearestPoint(event.getX(), event.getY());
                if (draggingIndex < 0) {
                    return super.onTouchEvent(event);
                }
                // Keep a surrounding ViewPager from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingIndex >= 0) {
                    movePoint(draggingIndex, event.getX(), event.getY());
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingIndex >= 0) {
                    draggingIndex = -1;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** The corner within touch reach of (x, y) in view pixels, or -1. */
    private int nearestPoint(float x, float y) {
        float[] view = toViewPoints();
        float reach = TOUCH_RADIUS_DP * density;
        int best = -1;
        double bestDistance = reach;
        for (int i = 0; i < 4; i++) {
            double d = Math.hypot(view[i * 2] - x, view[i * 2 + 1] - y);
            if (d <= bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /** Moves a corner to view position (x, y), kept inside the picture. */
    private void movePoint(int index, float x, float y) {
        Bitmap bmp = getBitmap();
        int px = Math.round((x - getImageLeft()) / getImageScaleX());
        int py = Math.round((y - getImageTop()) / getImageScaleY());
        px = Math.max(0, Math.min(bmp.getWidth(), px));
        py = Math.max(0, Math.min(bmp.getHeight(), py));
        cropPoints[index].set(px, py);
    }

    private float[] toViewPoints() {
        float[] view = new float[8];
        for (int i = 0; i < 4; i++) {
            view[i * 2] = getImageLeft() + cropPoints[i].x * getImageScaleX();
            view[i * 2 + 1] = getImageTop() + cropPoints[i].y * getImageScaleY();
        }
        return view;
    }

    private float matrixValue(int index) {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[index];
    }

    private float getImageScaleX() {
        float scale = matrixValue(Matrix.MSCALE_X);
        return scale == 0 ? 1f : scale;
    }

    private float getImageScaleY() {
        float scale = matrixValue(Matrix.MSCALE_Y);
        return scale == 0 ? 1f : scale;
    }

    private float getImageLeft() {
        return getPaddingLeft() + matrixValue(Matrix.MTRANS_X);
    }

    private float getImageTop() {
        return getPaddingTop() + matrixValue(Matrix.MTRANS_Y);
    }

    /** Sign of the cross product: which side of line a-b point p lies on. */
    private static long side(Point a, Point b, Point p) {
        return Long.signum((long) (b.x - a.x) * (p.y - a.y) - (long) (b.y - a.y) * (p.x - a.x));
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
