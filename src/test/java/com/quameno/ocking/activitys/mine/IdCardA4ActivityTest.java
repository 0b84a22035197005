/*
 * Drives the card scan end to end with native graphics under Robolectric. ScanSteps.crop turns
 * drawn pictures into the intent that opens IdCardA4Activity. ScanSteps.export picks a share item
 * by position: 0 is a PDF, 1 is a Word XML file and 2 is a PNG of the sheet. ScanSteps.shared
 * gives back the shared bytes, which images and pictures count pictures in. lastRecord and
 * reopenLast check that the export was saved once and can be reopened.
 */
package com.quameno.ocking.activitys.mine;

import static com.quameno.ocking.activitys.mine.ScanSteps.crop;
import static com.quameno.ocking.activitys.mine.ScanSteps.export;
import static com.quameno.ocking.activitys.mine.ScanSteps.lastRecord;
import static com.quameno.ocking.activitys.mine.ScanSteps.picture;
import static com.quameno.ocking.activitys.mine.ScanSteps.reopenLast;
import static com.quameno.ocking.activitys.mine.ScanSteps.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.model.MyDocResultBean;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

/** Card scan: cropped card pictures laid on an A4 sheet in IdCardA4Activity and exported. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdCardA4ActivityTest extends AppTest {

    @Test
    public void anIdCardsFrontAndBackExportAsPdfWordAndPictureAndAreSaved() throws Exception {
        // Two pictures with content type IDCardBack; the pathList extra of the returned intent is
        // later compared with the saved record's image paths.
        Intent sheet = (Intent) crop("IDCardBack", picture("front", new String[][]{{"FRONT"}}),
                picture("back", new String[][]{{"BACK"}}));
        assertEquals(IdCardA4Activity.class.getName(), sheet.getComponent().getClassName());
        IdCardA4Activity activity = Robolectric.buildActivity(IdCardA4Activity.class, sheet).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.img_font)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_back)).getDrawable());

        // Item 0 is loaded as a one-page PDF, and two Do operators mean front and back are both
        // drawn on it.
        assertEquals(2, images(shared(export(activity, 0))));
        assertEquals(2, pictures(new String(shared(export(activity, 1)), StandardCharsets.UTF_8)));
        Intent picture = export(activity, 2);
        assertEquals("image/*", picture.getType());
        byte[] png = shared(picture);
        Bitmap a4 = BitmapFactory.decodeByteArray(png, 0, png.length);
        View layout = activity.findViewById(R.id.rl_a4);
        // The exported PNG has exactly the size of the laid-out rl_a4 view; comparing joined "WxH"
        // strings shows both numbers in one failure message.
        assertEquals(layout.getWidth() + "x" + layout.getHeight(), a4.getWidth() + "x" + a4.getHeight());

        MyDocResultBean record = lastRecord();
        // docType 2 marks a card record; its content type and paths are the ones the crop step
        // handed on.
        assertEquals(2, record.getDocType());
        assertEquals("IDCardBack", record.getContentType());
        assertEquals(sheet.getStringArrayListExtra("pathList"), record.getImagePathList());
        IdCardA4Activity again = Robolectric.buildActivity(IdCardA4Activity.class, reopenLast()).setup().get();
        assertNotNull(((ImageView) again.findViewById(R.id.img_back)).getDrawable());
        // Reopening must not add a record, so the last record still has the name saved by the
        // export.
        assertEquals("no second record", record.getDocName(), lastRecord().getDocName());
    }

    @Test
    public void aOnePictureCardExportsAloneAndWithItsOwnTemplate() throws Exception {
        // bankCard has a single picture, so the two-sided front view is GONE and img_bank holds
        // the picture instead.
        Intent sheet = (Intent) crop("bankCard", picture("bank", new String[][]{{"6222 0000"}}));
        IdCardA4Activity activity = Robolectric.buildActivity(IdCardA4Activity.class, sheet).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.img_font).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_bank)).getDrawable());
        assertEquals(1, images(shared(export(activity, 0))));
        String word = new String(shared(export(activity, 1)), StandardCharsets.UTF_8);
        assertEquals(1, pictures(word));
        // The one-picture Word template sets its picture width to 242.6pt.
        assertTrue(word.contains("width:242.6pt"));
    }

    /** The number of pictures drawn on the one page of a PDF. */
    private static int images(byte[] pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(1, document.getNumberOfPages());
            String content = new String(document.getPage(0).getContents().readAllBytes(), StandardCharsets.ISO_8859_1);
            // Each " Do" operator draws one XObject, so the count is the pieces minus one as long
            // as the stream goes on after its last Do; ISO-8859-1 maps every byte to one char.
            return content.split(" Do\\b").length - 1;
        }
    }

    /** The number of pictures (non-empty Base64 data) in a Word 2003 XML document. */
    private static int pictures(String word) {
        return word.split("<w:binData w:name=\"wordml://pic\\d.png\">[A-Za-z0-9+/]{100,}").length - 1;
    }
}
