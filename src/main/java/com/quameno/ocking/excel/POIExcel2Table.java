/*
 * Loads a workbook and renders its sheets in a SmartTable, with all reading done on one worker
 * thread. initTableConfig stores the table and sets its look. loadSheetList opens the file, keeps
 * the Workbook and posts the sheet names to the callback on the main thread. loadSheetContent then
 * turns one sheet into a column-major cell grid with precomputed display text and merged ranges,
 * and clear ends the cycle by closing the workbook on the worker thread.
 */
package com.quameno.ocking.excel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.ArrayTableData;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an .xls or .xlsx workbook (read with POI's WorkbookFactory) in a SmartTable, one sheet at
 * a time. Files are read off the main thread; the sheet list is reported on the main thread.
 * Cells show the text Excel would show (number formats applied, formulas evaluated), and merged
 * regions are drawn as one cell.
 */
public class POIExcel2Table implements IExcel2Table<Cell> {

    private static final String TAG = "POIExcel2Table";

    /**
     * One worker runs tasks in order, so a loadSheetContent queued after loadSheetList sees the
     * workbook it opened, and the close queued by clear waits for both.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean isAssetsFile;
    private ExcelCallback callback;
    private SmartTable<Cell> table;
    /**
     * Read, replaced and closed only inside tasks on the executor.
     */
    private Workbook workbook;

    @Override
    public void setIsAssetsFile(boolean isAssetsFile) {
        this.isAssetsFile = isAssetsFile;
    }

    @Override
    public void setCallback(ExcelCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens the workbook (an asset path when setIsAssetsFile(true)) and reports its sheet names.
     * A file that cannot be read reports an empty list.
     */
    @Override
    public void loadSheetList(final Context context, final String filePath) {
        // The application context is used so the queued task holds no reference to the Context
        // passed in.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> sheetNames = new ArrayList<>();
                try (InputStream in = isAssetsFile
                        ? appContext.getAssets().open(filePath)
                        : new FileInputStream(filePath)) {
                    // The previous workbook is closed first; if reading the new one fails,
                    // workbook stays null and loadSheetContent does nothing.
                    closeWorkbook();
                    workbook = WorkbookFactory.create(in);
                    for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                        sheetNames.add(workbook.getSheetName(i));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadSheetList: cannot read " + filePath, e);
                }
                // Posted whether or not the read worked, so a failure still reaches the callback,
                // as an empty list when the file could not be opened.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is read when this runs on the main thread, so one cleared by
                        // clear() is not called.
                        if (callback != null) {
                            callback.getSheetListSuc(sheetNames);
                        }
                    }
                });
            }
        });
    }

    /**
     * Puts sheet sheetIndex of the workbook opened by loadSheetList into the table.
     */
    @Override
    public void loadSheetContent(Context context, final int sheetIndex) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An out-of-range index, a missing table or a workbook that never opened makes
                // this a no-op.
                if (workbook == null || table == null
                        || sheetIndex < 0 || sheetIndex >= workbook.getNumberOfSheets()) {
                    return;
                }
                Sheet sheet = workbook.getSheetAt(sheetIndex);
                FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
                DataFormatter formatter = new DataFormatter();

                // getLastRowNum is the 0-based index of the last row, so rows 0 to 9 give rowCount
                // 10.
                int rowCount = sheet.getLastRowNum() + 1;
                int colCount = 0;
                for (Row row : sheet) {
                    // getLastCellNum is one past the last cell's index and is -1 for a row without
                    // cells, which max ignores; cells in columns A and D give 4.
                    colCount = Math.max(colCount, row.getLastCellNum());
                }

                // SmartTable takes its data as [column][row]; missing cells stay null.
                Cell[][] data = new Cell[colCount][rowCount];
                // Keyed by object identity, so each Cell maps to its own text whatever equals the
                // Cell class defines.
                Map<Cell, String> texts = new IdentityHashMap<>();
                for (Row row : sheet) {
                    for (Cell cell : row) {
                        data[cell.getColumnIndex()][row.getRowNum()] = cell;
                        // Text is formatted and formulas evaluated once here on the worker, so
                        // drawing only looks strings up.
                        texts.put(cell, cellText(cell, formatter, evaluator));
                    }
                }

                // The column titles are null since initTableConfig hides the title row.
                ArrayTableData<Cell> tableData = ArrayTableData.create(sheet.getSheetName(), null, data,
                        new CellDrawFormat(texts));
                List<CellRange> ranges = new ArrayList<>();
                for (CellRangeAddress region : sheet.getMergedRegions()) {
                    // POI region bounds are inclusive and are passed on as first row, last row,
                    // first column, last column.
                    ranges.add(new CellRange(region.getFirstRow(), region.getLastRow(),
                            region.getFirstColumn(), region.getLastColumn()));
                }
                tableData.setUserCellRange(ranges);
                // This call runs on the worker thread, not the main one.
                table.setTableData(tableData);
            }
        });
    }

    /**
     * Spreadsheet look: column letters and row numbers instead of column titles, pinch zoom.
     */
    @Override
    public void initTableConfig(Context context, SmartTable<Cell> table) {
        this.table = table;
        // 13sp in pixels for the current display, used for both cell text and the sequence headers
        // so they match.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics());
        table.getConfig()
                .setContentStyle(new FontStyle(textSize, Color.parseColor("#333333")))
                .setShowColumnTitle(false)
                .setShowXSequence(true)
                .setShowYSequence(true);
        table.getConfig().getSequenceStyle().setTextSize(textSize);
        // Pinch zoom on, with 3f and 0.5f as the zoom limits.
        table.setZoom(true, 3f, 0.5f);
    }

    /**
     * Drops pending work and closes the workbook. The object cannot be used afterwards.
     */
    @Override
    public void clear() {
        // Drops any sheet-list result still waiting in the main queue.
        mainHandler.removeCallbacksAndMessages(null);
        callback = null;
        table = null;
        // Closing is queued instead of done here, so it runs after any load still pending and
        // never while a task is reading the workbook.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                closeWorkbook();
            }
        });
        // shutdown lets queued tasks, including the close, finish but rejects new ones, so a later
        // load throws RejectedExecutionException.
        executor.shutdown();
    }

    private void closeWorkbook() {
        if (workbook != null) {
            try {
                workbook.close();
            } catch (IOException e) {
                Log.e(TAG, "closeWorkbook", e);
            }
            workbook = null;
        }
    }

    /**
     * The cell as Excel shows it. A formula POI cannot evaluate shows the formula itself.
     */
    private static String cellText(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator) {
        try {
            return formatter.formatCellValue(cell, evaluator);
        } catch (RuntimeException e) {
            return formatter.formatCellValue(cell);
        }
    }

    /**
     * Draws each cell's precomputed text; an empty position draws nothing.
     */
    private static class CellDrawFormat implements IDrawFormat<Cell> {

        private final Map<Cell, String> texts;

        CellDrawFormat(Map<Cell, String> texts) {
            this.texts = texts;
        }

        private String textAt(Column<Cell> column, int position) {
            List<Cell> cells = column.getDatas();
            // A position past the column's data, or an empty grid slot, yields the empty string.
            Cell cell = position < cells.size() ? cells.get(position) : null;
            String text = cell == null ? null : texts.get(cell);
            return text == null ? "" : text;
        }

        @Override
        public int measureWidth(Column<Cell> column, int position, TableConfig config) {
            Paint paint = config.getPaint();
            // Measured at scale 1, while draw uses the table's current zoom.
            config.getContentStyle().fillPaint(paint, 1f);
            int width = 0;
            for (String line : textAt(column, position).split("\r?\n")) {
                width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
            }
            return width;
        }

        @Override
        public int measureHeight(Column<Cell> column, int position, TableConfig config) {
            Paint paint = config.getPaint();
            config.getContentStyle().fillPaint(paint, 1f);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The -1 limit keeps trailing empty lines, unlike the split in measureWidth: "a\n"
            // counts as 2 lines for height but yields only "a" for width.
            int lines = textAt(column, position).split("\r?\n", -1).length;
            return (int) Math.ceil((metrics.descent - metrics.ascent) * lines);
        }

        @Override
        public void draw(Canvas c, Rect rect, CellInfo<Cell> cellInfo, TableConfig config) {
            Paint paint = config.getPaint();
            config.getContentStyle().fillPaint(paint, config.getZoom());
            TextDrawFormat.drawText(c, paint, rect, textAt(cellInfo.column, cellInfo.row));
        }
    }
}
