/*
 * Receives the sheet names once a workbook's sheet list has loaded.
 */
package com.quameno.ocking.excel;

import java.util.List;

public interface ExcelCallback {
    void getSheetListSuc(List<String> list);
}
