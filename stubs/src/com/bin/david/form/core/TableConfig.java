// Stand-in for SmartTable (com.bin.david.form.core.TableConfig).
package com.bin.david.form.core;

import android.graphics.Color;
import android.graphics.Paint;

import com.bin.david.form.data.style.FontStyle;

/** Styles, paddings and switches of a SmartTable, plus the paint and zoom its cells draw with. */
public class TableConfig {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FontStyle contentStyle = new FontStyle();
    private final FontStyle columnTitleStyle = new FontStyle();
    private final FontStyle sequenceStyle = new FontStyle();
    private final int gridColor = Color.parseColor("#D4D4D4");
    private final int sequenceBackgroundColor = Color.parseColor("#F2F2F2");
    private final int horizontalPadding = 20;
    private final int verticalPadding = 10;
    private boolean showColumnTitle = true;
    private boolean showXSequence;
    private boolean showYSequence;
    private float zoom = 1f;

    /** The shared paint cells draw with; styles set on it stay for later drawing. */
    public Paint getPaint() {
        return paint;
    }

    /** Current zoom factor of the table (1 = unzoomed). */
    public float getZoom() {
        return zoom;
    }

    void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public TableConfig setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    /** Style of the column letters and row numbers. */
    public FontStyle getSequenceStyle() {
        return sequenceStyle;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getSequenceBackgroundColor() {
        return sequenceBackgroundColor;
    }

    /** Space in px left and right of each cell's content. */
    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    /** Space in px above and below each cell's content. */
    public int getVerticalPadding() {
        return verticalPadding;
    }

    public boolean isShowColumnTitle() {
        return showColumnTitle;
    }

    /** Whether a row with the column names is drawn above the content. */
    public TableConfig setShowColumnTitle(boolean showColumnTitle) {
        this.showColumnTitle = showColumnTitle;
        return this;
    }

    public boolean isShowXSequence() {
        return showXSequence;
    }

    /** Whether the spreadsheet column letters (A, B, … AA) are drawn on top. */
    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    /** Whether row numbers (1, 2, …) are drawn on the left. */
    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }
}
