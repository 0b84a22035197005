// Stand-in for SmartTable (com.bin.david.form.data.CellInfo).
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

/** The cell being drawn: its data, text value, position and column. */
public class CellInfo<T> {

    public T data;
    public String value;
    public int row;
    public int col;
    public Column<T> column;

    public void set(Column<T> column, T data, String value, int col, int row) {
        this.column = column;
        this.data = data;
        this.value = value;
        this.col = col;
        this.row = row;
    }
}
