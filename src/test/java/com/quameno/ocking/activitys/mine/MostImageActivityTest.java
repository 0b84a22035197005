/*
 * Follows a three-page document scan into MostImageActivity. selection reads the selection count
 * and each page's check box, and tap toggles pages. The two selected pages are then exported
 * through the share dialog. The PDF export is stepped one main-looper task at a time to see that a
 * MaterialDialog shows before any chooser starts; the picture export goes through export. Finally
 * the saved record is checked, and reopening it must not add a second one.
 */
package com.quameno.ocking.activitys.mine;

import static com.quameno.ocking.activitys.mine.ScanSteps.crop;
import static com.quameno.ocking.activitys.mine.ScanSteps.export;
import static com.quameno.ocking.activitys.mine.ScanSteps.lastRecord;
import static com.quameno.ocking.activitys.mine.ScanSteps.layOut;
import static com.quameno.ocking.activitys.mine.ScanSteps.picture;
import static com.quameno.ocking.activitys.mine.ScanSteps.reopenLast;
import static com.quameno.ocking.activitys.mine.ScanSteps.shared;
import static com.quameno.ocking.activitys.mine.ScanSteps.tap;
import static com.quameno.ocking.activitys.mine.ScanSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.model.MyDocResultBean;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Document scan: cropped pages in MostImageActivity, selected, exported as one PDF or as pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MostImageActivityTest extends AppTest {

    @Test
    public void pagesStartSelectedAndTheSelectedOnesExportAsOnePdfOrAsPicturesAndAreSaved() throws Exception {
        // Three pictures with content type docment lead to MostImageActivity, whose imgPaths extra
        // is later compared with the saved record.
        Intent grid = (Intent) crop("docment", picture("page1", new String[][]{{"One"}}),
                picture("page2", new String[][]{{"Two"}}), picture("page3", new String[][]{{"Three"}}));
        assertEquals(MostImageActivity.class.getName(), grid.getComponent().getClassName());
        MostImageActivity activity = Robolectric.buildActivity(MostImageActivity.class, grid).setup().get();
        RecyclerView images = activity.findViewById(R.id.img_recycler);
        // Every page starts checked, so the count reads 3.
        assertEquals("已选择3项 [true, true, true]", selection(activity, images));
        tap(images, 1);
        assertEquals("已选择2项 [true, false, true]", selection(activity, images));
        // Checking page 2 again and unchecking page 3 leaves pages 1 and 2, and the count follows
        // each toggle.
        tap(images, 1);
        tap(images, 2);
        assertEquals("已选择2项 [true, true, false]", selection(activity, images));

        activity.findViewById(R.id.btn_true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of the share dialog is the PDF export.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_recycler), 0);
        // The PDF is made off the main thread: the step that shows 正在生成 starts no chooser.
        Boolean apart = null;
        // Runs at most 300 rounds. When the looper is idle, background work gets 50 ms; otherwise
        // one task runs, so the state is sampled after each task. apart turns FALSE if a chooser
        // starts first, or TRUE if a MaterialDialog is showing first.
        for (int i = 0; i < 300 && apart == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(50);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            apart = shadowOf(activity).peekNextStartedActivity() != null ? Boolean.FALSE
                    : ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing() ? Boolean.TRUE : null;
        }
        // TRUE means the dialog was seen before any chooser, so the chooser comes from a later
        // step.
        assertEquals(true, apart);
        Intent chooser = (Intent) waitFor(() -> shadowOf(activity).getNextStartedActivity());
        // The chooser wraps the send intent, and its PDF holds only the two selected pages.
        try (PDDocument pdf = PDDocument.load(shared(chooser.getParcelableExtra(Intent.EXTRA_INTENT)))) {
            assertEquals(2, pdf.getNumberOfPages());
        }
        // Item 1 sends the selected pages as separate pictures, one content URI each.
        Intent pictures = export(activity, 1);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, pictures.getAction());
        assertEquals("image/*", pictures.getType());
        List<Uri> uris = pictures.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The second URI must open through the content resolver and decode as an image.
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uris.get(1))));

        MyDocResultBean record = lastRecord();
        // docType 3 marks a document record; it keeps the imgPaths the grid was opened with,
        // whatever is selected.
        assertEquals(3, record.getDocType());
        assertEquals(grid.getStringArrayListExtra("imgPaths"), record.getImagePathList());
        Intent reopen = reopenLast();
        MostImageActivity again = Robolectric.buildActivity(MostImageActivity.class, reopen).setup().get();
        // The reopened grid starts again with every page selected.
        assertEquals("已选择3项 [true, true, true]", selection(again, again.findViewById(R.id.img_recycler)));
        assertEquals("no second record", record.getDocName(), lastRecord().getDocName());
    }

    /** The count shown and each picture's check box. */
    private static String selection(MostImageActivity activity, RecyclerView images) {
        // Children exist only after layout, and only laid-out children are read; the asserts
        // expect all three.
        layOut(images);
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < images.getChildCount(); i++) {
            checks.add(((CheckBox) images.getChildAt(i).findViewById(R.id.m_checkbox)).isChecked());
        }
        // Gives, for example, "已选择2项 [true, false, true]" after page 2 is unchecked.
        return ((TextView) activity.findViewById(R.id.tv_select_num)).getText() + " " + checks;
    }
}
