// Stand-in for SmartTable (com.bin.david.form.data.table.TableData).
package com.bin.david.form.data.table;

import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.List;

/** The columns a SmartTable shows, and the cell blocks that are merged. */
public class TableData<T> {

    private final String tableName;
    private final List<Column<T>> columns;
    private List<CellRange> userCellRange = new ArrayList<>();

    public TableData(String tableName, List<Column<T>> columns) {
        this.tableName = tableName;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public List<Column<T>> getColumns() {
        return columns;
    }

    /** Number of content rows: the length of the longest column. */
    public int getLineSize() {
        int size = 0;
        for (Column<T> column : columns) {
            if (column.getDatas() != null) {
                size = Math.max(size, column.getDatas().size());
            }
        }
        return size;
    }

    public List<CellRange> getUserCellRange() {
        return userCellRange;
    }

    public void setUserCellRange(List<CellRange> userCellRange) {
        this.userCellRange = userCellRange != null ? userCellRange : new ArrayList<CellRange>();
    }
}
