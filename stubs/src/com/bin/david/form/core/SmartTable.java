// Stand-in for SmartTable (com.bin.david.form.core.SmartTable).
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.table.TableData;

import java.util.List;

/**
 * Draws a grid of cells from its {@link TableData}: optional column letters on top and row numbers
 * on the left (both stay in place while the grid scrolls), an optional row of column names, then
 * the content rows. Merged blocks ({@link TableData#getUserCellRange()}) are drawn as one cell.
 * The grid scrolls by dragging and, once {@link #setZoom} allows it, zooms by pinching.
 */
public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private final Rect rect = new Rect();
    private final CellInfo<T> cellInfo = new CellInfo<>();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private TableData<T> tableData;
    private boolean zoomEnabled;
    private float maxZoom = 1f;
    private float minZoom = 1f;
    private float offsetX;
    private float offsetY;

    // Layout at zoom 1, in px; rebuilt when the data changes.
    private boolean layoutDirty = true;
    private int[] colX = new int[1];
    private int[] rowY = new int[1];
    private int xSequenceHeight;
    private int ySequenceWidth;
    private int titleHeight;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        fillPaint.setStyle(Paint.Style.FILL);
        // This stub handles only dragging, so the table stops as soon as the finger lifts after a
        // fling; SmartTable itself keeps scrolling the table after a fling.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollTableBy(distanceX, distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomAround(config.getZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    /** Shows tableData from the top-left corner; may be called from any thread. */
    public void setTableData(final TableData<T> tableData) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    setTableData(tableData);
                }
            });
            return;
        }
        this.tableData = tableData;
        offsetX = 0;
        offsetY = 0;
        layoutDirty = true;
        requestLayout();
        invalidate();
    }

    /** Allows pinch zoom between minZoom and maxZoom (zoom 1 is the measured size). */
    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
        this.zoomEnabled = zoom;
        this.maxZoom = maxZoom;
        this.minZoom = minZoom;
        if (!zoom) {
            zoomAround(1f, 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureLayout();
        int width = getPaddingLeft() + getPaddingRight() + ySequenceWidth + colX[colX.length - 1];
        int height = getPaddingTop() + getPaddingBottom() + xSequenceHeight + titleHeight + rowY[rowY.length - 1];
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTableBy(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tableData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // The table handles its own scrolling, so a surrounding scroll view must not take it.
            getParent().requestDisallowInterceptTouchEvent(maxOffsetX() > 0 || maxOffsetY() > 0 || zoomEnabled);
        }
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        ensureLayout();
        float zoom = config.getZoom();
        List<Column<T>> columns = tableData.getColumns();
        int rows = tableData.getLineSize();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int gridLeft = left + Math.round(ySequenceWidth * zoom);
        int gridTop = top + Math.round(xSequenceHeight * zoom);
        gridPaint.setColor(config.getGridColor());

        // Column names and content, scrolled in both directions.
        canvas.save();
        canvas.clipRect(gridLeft, gridTop, right, bottom);
        float originX = gridLeft - offsetX;
        float originY = gridTop - offsetY;
        if (titleHeight > 0) {
            Paint paint = config.getPaint();
            for (int c = 0; c < columns.size(); c++) {
                setRect(originX, originY, colX[c], 0, colX[c + 1], titleHeight, zoom);
                config.getColumnTitleStyle().fillPaint(paint, zoom);
                TextDrawFormat.drawText(canvas, paint, rect, columns.get(c).getColumnName());
                canvas.drawRect(rect, gridPaint);
            }
        }
        float contentY = originY + titleHeight * zoom;
        List<CellRange> ranges = tableData.getUserCellRange();
        for (int r = firstVisible(rowY, (gridTop - contentY) / zoom); r < rows; r++) {
            if (contentY + rowY[r] * zoom > bottom) {
                break;
            }
            for (int c = firstVisible(colX, (gridLeft - originX) / zoom); c < columns.size(); c++) {
                if (originX + colX[c] * zoom > right) {
                    break;
                }
                if (rangeOf(ranges, r, c) == null) {
                    drawCell(canvas, columns.get(c), r, c, r, c, originX, contentY, zoom);
                }
            }
        }
        // Each merged block is one cell showing the content of its top-left cell.
        for (CellRange range : ranges) {
            if (range.getFirstRow() < rows && range.getFirstCol() < columns.size()) {
                drawCell(canvas, columns.get(range.getFirstCol()), range.getFirstRow(), range.getFirstCol(),
                        Math.min(range.getLastRow(), rows - 1), Math.min(range.getLastCol(), columns.size() - 1),
                        originX, contentY, zoom);
            }
        }
        canvas.restore();

        Paint paint = config.getPaint();
        if (xSequenceHeight > 0) {
            canvas.save();
            canvas.clipRect(gridLeft, top, right, gridTop);
            for (int c = 0; c < columns.size(); c++) {
                setRect(originX, top, colX[c], 0, colX[c + 1], xSequenceHeight, zoom);
                drawSequenceCell(canvas, paint, columnLetters(c), zoom);
            }
            canvas.restore();
        }
        if (ySequenceWidth > 0) {
            canvas.save();
            canvas.clipRect(left, gridTop, gridLeft, bottom);
            for (int r = 0; r < rows; r++) {
                setRect(left, contentY, 0, rowY[r], ySequenceWidth, rowY[r + 1], zoom);
                drawSequenceCell(canvas, paint, String.valueOf(r + 1), zoom);
            }
            canvas.restore();
        }
        if (xSequenceHeight > 0 && ySequenceWidth > 0) {
            rect.set(left, top, gridLeft, gridTop);
            fillPaint.setColor(config.getSequenceBackgroundColor());
            canvas.drawRect(rect, fillPaint);
            canvas.drawRect(rect, gridPaint);
        }
    }

    /** Draws the content of cell (row, col) over the cells up to (lastRow, lastCol). */
    private void drawCell(Canvas canvas, Column<T> column, int row, int col, int lastRow, int lastCol,
                          float originX, float originY, float zoom) {
        setRect(originX, originY, colX[col], rowY[row], colX[lastCol + 1], rowY[lastRow + 1], zoom);
        cellInfo.set(column, row);
        column.getDrawFormat().draw(canvas, rect, cellInfo, config);
        canvas.drawRect(rect, gridPaint);
    }

    private void drawSequenceCell(Canvas canvas, Paint paint, String text, float zoom) {
        fillPaint.setColor(config.getSequenceBackgroundColor());
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, gridPaint);
        config.getSequenceStyle().fillPaint(paint, zoom);
        TextDrawFormat.drawText(canvas, paint, rect, text);
    }

    /** Sets rect to the unzoomed box (l, t, r, b) placed at origin and scaled by zoom. */
    private void setRect(float originX, float originY, int l, int t, int r, int b, float zoom) {
        rect.set(Math.round(originX + l * zoom), Math.round(originY + t * zoom),
                Math.round(originX + r * zoom), Math.round(originY + b * zoom));
    }

    /** Index of the first cell whose far edge lies past position (unzoomed px) in edges. */
    private static int firstVisible(int[] edges, float position) {
        int i = 0;
        while (i < edges.length - 2 && edges[i + 1] <= position) {
            i++;
        }
        return i;
    }

    /** Measures every column and row at zoom 1. */
    private void ensureLayout() {
        if (!layoutDirty) {
            return;
        }
        layoutDirty = false;
        if (tableData == null) {
            colX = new int[1];
            rowY = new int[1];
            xSequenceHeight = ySequenceWidth = titleHeight = 0;
            return;
        }
        List<Column<T>> columns = tableData.getColumns();
        List<CellRange> ranges = tableData.getUserCellRange();
        int rows = tableData.getLineSize();
        int hPad = config.getHorizontalPadding();
        int vPad = config.getVerticalPadding();
        Paint paint = config.getPaint();
        config.getContentStyle().fillPaint(paint, 1f);
        int minRowHeight = textHeight(paint) + 2 * vPad;
        int[] widths = new int[columns.size()];
        int[] heights = new int[rows];
        for (int r = 0; r < rows; r++) {
            heights[r] = minRowHeight;
        }
        boolean anyTitle = false;
        config.getColumnTitleStyle().fillPaint(paint, 1f);
        for (int c = 0; c < columns.size(); c++) {
            String name = columns.get(c).getColumnName();
            if (config.isShowColumnTitle() && name != null && !name.isEmpty()) {
                anyTitle = true;
                widths[c] = (int) Math.ceil(paint.measureText(name)) + 2 * hPad;
            }
        }
        titleHeight = anyTitle ? textHeight(paint) + 2 * vPad : 0;
        for (int c = 0; c < columns.size(); c++) {
            Column<T> column = columns.get(c);
            widths[c] = Math.max(widths[c], 2 * hPad);
            for (int r = 0; r < rows; r++) {
                // A merged block's content is spread over the block, so it does not size one cell.
                CellRange range = rangeOf(ranges, r, c);
                if (range == null || range.getLastCol() == range.getFirstCol()) {
                    widths[c] = Math.max(widths[c], column.getDrawFormat().measureWidth(column, r, config) + 2 * hPad);
                }
                if (range == null || range.getLastRow() == range.getFirstRow()) {
                    heights[r] = Math.max(heights[r], column.getDrawFormat().measureHeight(column, r, config) + 2 * vPad);
                }
            }
        }
        colX = prefixSums(widths);
        rowY = prefixSums(heights);
        config.getSequenceStyle().fillPaint(paint, 1f);
        xSequenceHeight = config.isShowXSequence() ? textHeight(paint) + 2 * vPad : 0;
        ySequenceWidth = config.isShowYSequence()
                ? (int) Math.ceil(paint.measureText(String.valueOf(Math.max(rows, 1)))) + 2 * hPad : 0;
    }

    private static CellRange rangeOf(List<CellRange> ranges, int row, int col) {
        for (CellRange range : ranges) {
            if (range.contains(row, col)) {
                return range;
            }
        }
        return null;
    }

    private static int[] prefixSums(int[] sizes) {
        int[] edges = new int[sizes.length + 1];
        for (int i = 0; i < sizes.length; i++) {
            edges[i + 1] = edges[i] + sizes[i];
        }
        return edges;
    }

    private static int textHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    /** Spreadsheet column name: 0 → A, 25 → Z, 26 → AA. */
    private static String columnLetters(int index) {
        StringBuilder sb = new StringBuilder();
        int n = index + 1;
        while (n > 0) {
            n--;
            sb.insert(0, (char) ('A' + n % 26));
            n /= 26;
        }
        return sb.toString();
    }

    private void scrollTableBy(float dx, float dy) {
        offsetX = Math.max(0, Math.min(maxOffsetX(), offsetX + dx));
        offsetY = Math.max(0, Math.min(maxOffsetY(), offsetY + dy));
        invalidate();
    }

    /** Sets the zoom, keeping the table point under (focusX, focusY) in place. */
    private void zoomAround(float newZoom, float focusX, float focusY) {
        float oldZoom = config.getZoom();
        float zoom = Math.max(Math.min(newZoom, Math.max(maxZoom, 1f)), Math.min(minZoom, 1f));
        if (zoom == oldZoom) {
            return;
        }
        float ratio = zoom / oldZoom;
        config.setZoom(zoom);
        offsetX = (offsetX + focusX) * ratio - focusX;
        offsetY = (offsetY + focusY) * ratio - focusY;
        scrollTableBy(0, 0);
    }

    private float maxOffsetX() {
        ensureLayout();
        float zoom = config.getZoom();
        float visible = getWidth() - getPaddingLeft() - getPaddingRight() - ySequenceWidth * zoom;
        return Math.max(0, colX[colX.length - 1] * zoom - visible);
    }

    private float maxOffsetY() {
        ensureLayout();
        float zoom = config.getZoom();
        float visible = getHeight() - getPaddingTop() - getPaddingBottom() - xSequenceHeight * zoom;
        return Math.max(0, (titleHeight + rowY[rowY.length - 1]) * zoom - visible);
    }
}
