// Stand-in for SmartTable (com.bin.david.form.data.format.draw.IDrawFormat).
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

/** Measures and draws the cells of a column. Sizes are unzoomed px without the cell padding. */
public interface IDrawFormat<T> {

    int measureWidth(Column<T> column, int position, TableConfig config);

    int measureHeight(Column<T> column, int position, TableConfig config);

    /** rect is the cell's area on screen, already zoomed. */
    void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config);
}
