/*
 * Runs table recognition from a drawn picture to OcrTableActivity, then back again from the saved
 * record. cells waits for SmartTable to get its data and reads it column by column into rows. This
 * lets the shown table be compared with the drawn one and with the reopened screen. A blank
 * picture yields a Toast from crop instead of an intent.
 */
package com.quameno.ocking.activitys.mine;

import static com.quameno.ocking.activitys.mine.ScanSteps.crop;
import static com.quameno.ocking.activitys.mine.ScanSteps.lastRecord;
import static com.quameno.ocking.activitys.mine.ScanSteps.picture;
import static com.quameno.ocking.activitys.mine.ScanSteps.reopenLast;
import static com.quameno.ocking.activitys.mine.ScanSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.model.MyDocResultBean;

import org.apache.poi.ss.usermodel.Cell;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Table recognition: a drawn table goes from ManyCropActivity through the table host to OcrTableActivity. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTableActivityTest extends AppTest {

    @Test
    public void aDrawnTableIsRecognisedShownExportedSavedAndReopened() throws Exception {
        String[][] table = {{"Name", "Qty", "Price"}, {"Apple", "12", "3.50"}, {"Pear", "7", "1.25"}};
        // Here crop's result is the intent that opens OcrTableActivity, so null means no table
        // screen was reached.
        Intent shown = (Intent) crop("table", picture("table", table, 3));
        assertNotNull("OcrTableActivity started", shown);
        OcrTableActivity activity = Robolectric.buildActivity(OcrTableActivity.class, shown).setup().get();
        // Recognition must give back every cell's text exactly, in row order.
        assertEquals("3x3 " + Arrays.deepToString(table), cells(activity));

        activity.findViewById(R.id.btn_excel).performClick();
        // The chooser is not necessarily started during the click, so waitFor keeps polling for
        // it.
        Intent share = (Intent) waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream's URI must name an .xlsx file.
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(".xlsx"));

        MyDocResultBean record = lastRecord();
        // docType 5 marks a table record; it keeps the filePath the table screen was opened with.
        assertEquals(5, record.getDocType());
        assertEquals(shown.getStringExtra("filePath"), record.getTablePath());

        Intent reopen = reopenLast();
        assertEquals(OcrTableActivity.class.getName(), reopen.getComponent().getClassName());
        OcrTableActivity again = Robolectric.buildActivity(OcrTableActivity.class, reopen).setup().get();
        // The reopened screen must show the same rows and columns as the first.
        assertEquals(cells(activity), cells(again));
        assertEquals("no second record", record.getDocName(), lastRecord().getDocName());
    }

    @Test
    public void aBlankPictureIsNotRecognised() throws Exception {
        // A picture with no rows has no table to find, so crop returns the shown Toast, whose
        // message is 识别失败.
        Toast toast = (Toast) crop("imgToExcel", picture("blank", new String[0][]));
        assertEquals("识别失败", ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
    }

    /** The shown sheet as "rowsxcolumns [[..], ..]" once the table has its data. */
    private static String cells(OcrTableActivity activity) {
        SmartTable<Cell> view = activity.findViewById(R.id.table);
        // getTableData is null until the data is set, so waitFor polls for it.
        waitFor(() -> view.getTableData());
        List<Column<Cell>> columns = view.getTableData().getColumns();
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < view.getTableData().getLineSize(); r++) {
            List<String> row = new ArrayList<>();
            for (Column<Cell> column : columns) {
                // Data is held per column, so row r is built by taking entry r of each column; a
                // null cell becomes an empty string.
                Cell cell = column.getDatas().get(r);
                row.add(cell == null ? "" : cell.getStringCellValue());
            }
            rows.add(row);
        }
        // For the drawn table this gives "3x3 [[Name, Qty, Price], [Apple, 12, 3.50], [Pear, 7,
        // 1.25]]", matching Arrays.deepToString.
        return rows.size() + "x" + columns.size() + " " + rows;
    }
}
