/*
 * Contract for loading a spreadsheet into a SmartTable: choose asset or file source, report sheet
 * names through ExcelCallback, load a sheet by index, configure the table.
 */
package com.quameno.ocking.excel;

import android.content.Context;

import com.bin.david.form.core.SmartTable;

public interface IExcel2Table<T> {
    void setIsAssetsFile(boolean isAssetsFile);

    void setCallback(ExcelCallback callback);

    void loadSheetList(Context context, String filePath);

    void loadSheetContent(Context context, int sheetIndex);

    void initTableConfig(Context context, SmartTable<T> table);

    void clear();
}
