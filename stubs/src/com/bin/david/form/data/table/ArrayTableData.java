// Stand-in for SmartTable (com.bin.david.form.data.table.ArrayTableData).
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.draw.IDrawFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Table data built from a two-dimensional array laid out as [column][row]. */
public class ArrayTableData<T> extends TableData<T> {

    private ArrayTableData(String tableName, List<Column<T>> columns) {
        super(tableName, columns);
    }

    /**
     * data is indexed [column][row]; titleNames may be null (columns then have no title) or
     * shorter than the number of columns.
     */
    public static <T> ArrayTableData<T> create(String tableName, String[] titleNames, T[][] data,
                                               IDrawFormat<T> drawFormat) {
        List<Column<T>> columns = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            String title = titleNames != null && i < titleNames.length ? titleNames[i] : "";
            List<T> cells = data[i] == null ? new ArrayList<T>() : Arrays.asList(data[i]);
            columns.add(new Column<T>(title, cells, drawFormat));
        }
        return new ArrayTableData<>(tableName, columns);
    }
}
