package com.quameno.ocking.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.quameno.ocking.R;
import com.quameno.ocking.fragment.FileFragment;
import com.quameno.ocking.host.ReplacementServer;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.utils.FileScreenUtil;
import com.google.gson.Gson;

import org.apache.poi.ss.usermodel.Cell;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Table recognition: a drawn table goes from ManyCropActivity through the table host to OcrTableActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTableActivityTest {

    @BeforeClass
    public static void serverUp() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void aDrawnTableIsRecognisedShownExportedSavedAndReopened() throws Exception {
        String[][] table = {{"Name", "Qty", "Price"}, {"Apple", "12", "3.50"}, {"Pear", "7", "1.25"}};
        Intent shown = recognise(picture("table", table), "table");
        assertNotNull("OcrTableActivity started", shown);
        OcrTableActivity activity = Robolectric.buildActivity(OcrTableActivity.class, shown).setup().get();
        assertEquals(table.length + "x3 " + java.util.Arrays.deepToString(table), cells(activity));

        activity.findViewById(R.id.btn_excel).performClick();
        Intent share = (Intent) waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(".xlsx"));

        MyDocResultBean record = lastRecord();
        assertEquals(5, record.getDocType());
        assertEquals(shown.getStringExtra("filePath"), record.getTablePath());

        Intent reopen = reopenLast();
        assertEquals(OcrTableActivity.class.getName(), reopen.getComponent().getClassName());
        OcrTableActivity again = Robolectric.buildActivity(OcrTableActivity.class, reopen).setup().get();
        assertEquals(cells(activity), cells(again));
        assertEquals("no second record", record.getDocName(), lastRecord().getDocName());
    }

    @Test
    public void aBlankPictureIsNotRecognised() throws Exception {
        assertEquals(null, recognise(picture("blank", new String[0][]), "imgToExcel"));
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("识别失败", ((TextView) toast.findViewById(android.R.id.message)).getText().toString());
    }

    /** Crops the picture in ManyCropActivity and waits for OcrTableActivity (null after a toast). */
    private static Intent recognise(String picture, String contentType) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManyCropActivity.class)
                .putStringArrayListExtra("pathList", paths).putExtra("contentType", contentType);
        ManyCropActivity crop = Robolectric.buildActivity(ManyCropActivity.class, intent).setup().get();
        crop.findViewById(R.id.btn_next).performClick();
        Object next = waitFor(() -> {
            Intent started = shadowOf(crop).getNextStartedActivity();
            return started != null ? started : ShadowToast.getLatestToast();
        });
        return next instanceof Intent ? (Intent) next : null;
    }

    static Object waitFor(Supplier<Object> done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object result = done.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /** A white picture with the given rows drawn as a bordered grid, saved as a file. */
    static String picture(String name, String[][] rows) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 60 + 70 * rows.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(30);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(30 + 180 * c, 30 + 70 * r, 210 + 180 * c, 100 + 70 * r, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(rows[r][c], 50 + 180 * c, 76 + 70 * r, paint);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The shown sheet as "rowsxcolumns [[..], ..]" once the table has its data. */
    private static String cells(OcrTableActivity activity) {
        SmartTable<Cell> view = activity.findViewById(R.id.table);
        waitFor(() -> view.getTableData());
        List<Column<Cell>> columns = view.getTableData().getColumns();
        List<List<String>> rows = new ArrayList<>();
        for (int r = 0; r < view.getTableData().getLineSize(); r++) {
            List<String> row = new ArrayList<>();
            for (Column<Cell> column : columns) {
                Cell cell = column.getDatas().get(r);
                row.add(cell == null ? "" : cell.getStringCellValue());
            }
            rows.add(row);
        }
        return rows.size() + "x" + columns.size() + " " + rows;
    }

    static MyDocResultBean lastRecord() {
        List<String> records = FileScreenUtil.readJson(RuntimeEnvironment.getApplication(), "ocr_cache");
        return new Gson().fromJson(records.get(records.size() - 1), MyDocResultBean.class);
    }

    /** Opens 我的文档 and taps its first (newest) record; returns the screen it starts. */
    static Intent reopenLast() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FileFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.rv_main);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        return shadowOf((Activity) host).getNextStartedActivity();
    }
}
