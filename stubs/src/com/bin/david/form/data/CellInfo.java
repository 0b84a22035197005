// Stand-in for SmartTable (com.bin.david.form.data.CellInfo).
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

/** The cell being drawn: its column and row. */
public class CellInfo<T> {

    public int row;
    public Column<T> column;

    public void set(Column<T> column, int row) {
        this.column = column;
        this.row = row;
    }
}
