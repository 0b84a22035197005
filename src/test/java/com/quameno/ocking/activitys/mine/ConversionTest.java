/*
 * Runs file conversions end to end, the way a user does: input files are written to the Download
 * folder on external storage, picked in FileSelectorActivity or passed to ManyCropActivity,
 * converted by LoadingFileActivity through the conversion host, and shown on a result screen. The
 * output file is taken from the ACTION_SEND that the result screen's share button starts, read
 * through the ContentResolver, and checked with PDFBox or POI. The helpers run in one order:
 * selector, click, next, convert, share, open. NATIVE graphics mode means bitmaps hold real
 * pixels, so photos and page images are actually drawn.
 */
package com.quameno.ocking.activitys.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.adapter.FileAdapter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Conversions through upload, the conversion host and the result screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversionTest extends AppTest {

    @Test
    public void twoPagePdfBecomesTwoPicturesAndOneLongPicture() throws Exception {
        // pdf() writes one Letter-size page for each string, so this file has two pages.
        pdf("two.pdf", "Page one", "Page two");
        // The arguments are the selector's docType, pdfType and cType extras followed by the file
        // to tap.
        Intent result = convert(pick("pdf", "PdfToImg", "pdf", "two.pdf"));
        assertEquals(MostImageActivity.class.getName(), result.getComponent().getClassName());
        MostImageActivity grid = Robolectric.buildActivity(MostImageActivity.class, result).setup().get();
        RecyclerView pictures = grid.findViewById(R.id.img_recycler);
        // One picture is expected for each of the two pages, and the counter shows both as
        // selected.
        waitFor(() -> pictures.getAdapter().getItemCount() == 2);
        assertEquals("已选择2项", ((TextView) grid.findViewById(R.id.tv_select_num)).getText().toString());

        result = convert(pick("pdf", "pdfToLong", "pdf", "two.pdf"));
        assertEquals(ImageResultActivity.class.getName(), result.getComponent().getClassName());
        ImageResultActivity shown = Robolectric.buildActivity(ImageResultActivity.class, result).setup().get();
        ImageView image = shown.findViewById(R.id.result_img);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // A Letter page is 612 by 792 points; if the pages keep that ratio, two stacked are about
        // 1584/612, roughly 2.59 times as tall as wide, which passes the 2.5 bound.
        assertTrue("two pages one under the other", picture.getHeight() > 2.5 * picture.getWidth());
        Bitmap shared = android.graphics.BitmapFactory.decodeStream(open(share(shown)));
        // The shared file is the same picture as the one on screen, compared by height.
        assertEquals(picture.getHeight(), shared.getHeight());
    }

    @Test
    public void wordFileBecomesPdfWithItsLineAndBrokenFileFails() throws Exception {
        // Converts a one-line Word file to PDF and looks for that line in the PDF's text.
        assertTrue(wordToPdfText("letter.v2.docx", "Hello conversion line").contains("Hello conversion line"));

        // PDF to Word carries the text over; a file that is no PDF fails.
        pdf("text.pdf", "First page text", "Second page text");
        Intent result = convert(pick("pdf", "PdfToWord", "docx", "text.pdf"));
        // The result screen is told the output type through the "type" extra: "docx" here.
        assertEquals("docx", result.getStringExtra("type"));
        DocResultActivity doc = Robolectric.buildActivity(DocResultActivity.class, result).setup().get();
        try (XWPFDocument back = new XWPFDocument(open(share(doc)))) {
            String text = new org.apache.poi.xwpf.extractor.XWPFWordExtractor(back).getText();
            assertTrue(text, text.contains("First page text") && text.contains("Second page text"));
        }
        // The file has a .pdf name but plain text bytes, so the conversion must fail.
        Files.write(file("broken.pdf").toPath(), "not a pdf".getBytes());
        LoadingFileActivity loading = Robolectric.buildActivity(LoadingFileActivity.class,
                pick("pdf", "PdfToWord", "docx", "broken.pdf")).setup().get();
        TextView status = loading.findViewById(R.id.tv_loading_text);
        // On failure LoadingFileActivity stays open and shows the failure text instead of starting
        // a result screen.
        waitFor(() -> "转换失败".contentEquals(status.getText()));
    }

    @Test
    public void leavingAConversionLetsTheNextOneOpenItsOwnResult() throws Exception {
        String[] lines = new String[120];
        Arrays.setAll(lines, i -> "Slide line " + i);
        // Each string becomes a page, so this PDF has 120 pages, giving a conversion that is still
        // running when the test leaves it.
        pdf("long.pdf", lines);
        FileSelectorActivity selector = selector("pdf", "PdfToPPt", "pptx");
        click(selector, "long.pdf");
        ActivityController<LoadingFileActivity> loading = Robolectric.buildActivity(LoadingFileActivity.class, next()).setup();
        TextView status = loading.get().findViewById(R.id.tv_loading_text);
        // Waits until the in-progress text shows, so the conversion has really started.
        waitFor(() -> "正在转换文件...".contentEquals(status.getText()));
        // Back is pressed and the screen destroyed mid-conversion, then the selector is left as
        // well.
        loading.get().onBackPressed();
        loading.pause().stop().destroy();
        selector.onBackPressed();

        // The next conversion must show its own line, not anything from the abandoned one.
        assertTrue(wordToPdfText("second.docx", "Second file line").contains("Second file line"));
    }

    /** Writes a one-line Word file, converts it to PDF (type pdf) and gives the shared PDF's text. */
    private String wordToPdfText(String name, String line) throws Exception {
        XWPFDocument word = new XWPFDocument();
        word.createParagraph().createRun().setText(line);
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            word.write(out);
        }
        // cType is null for this path, so the selector's "cType" extra holds null.
        Intent result = convert(pick("doc,docx", "wordToPdf", null, name));
        assertEquals("pdf", result.getStringExtra("type"));
        DocResultActivity doc = Robolectric.buildActivity(DocResultActivity.class, result).setup().get();
        try (PDDocument pdf = PDDocument.load(open(share(doc)))) {
            return new PDFTextStripper().getText(pdf);
        }
    }

    @Test
    public void mergeTakesTwoToSixPdfsAndPasswordIsAskedTwice() throws Exception {
        // Seven files, m0 to m6, each with two pages.
        for (int i = 0; i < 7; i++) {
            pdf("m" + i + ".pdf", "Merge " + i + " a", "Merge " + i + " b");
        }
        FileSelectorActivity selector = selector("pdf", "merge", null);
        TextView yes = selector.findViewById(R.id.btn_true);
        click(selector, "m0.pdf");
        assertEquals("已选择1项", ((TextView) selector.findViewById(R.id.tv_select_num)).getText().toString());
        yes.performClick();
        // One selected file is below the minimum of two.
        assertEquals("请至少选择2个文件", toast());
        for (int i = 1; i < 7; i++) {
            click(selector, "m" + i + ".pdf");
        }
        yes.performClick();
        // Tapping m1 to m6 brings the selection to seven, above the maximum of six.
        assertEquals("最多选择6个文件", toast());
        for (int i = 2; i < 7; i++) {
            // Tapping m2 to m6 again deselects them, leaving m0 and m1, which is why two paths are
            // expected below.
            click(selector, "m" + i + ".pdf");
        }
        yes.performClick();
        idle();
        Intent loading = next();
        assertEquals(2, loading.getStringArrayListExtra("pathList").size());
        Intent result = convert(loading);
        DocResultActivity doc = Robolectric.buildActivity(DocResultActivity.class, result).setup().get();
        try (PDDocument merged = PDDocument.load(open(share(doc)))) {
            // Two files of two pages each make a merged file of four pages.
            assertEquals(4, merged.getNumberOfPages());
        }

        selector = selector("pdf", "pdfPassword", "pdf");
        click(selector, "m0.pdf");
        // For a password job the file tap opens a password dialog instead of starting a
        // conversion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView error = dialog.findViewById(R.id.tv_error);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入密码", error.getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("secret");
        ((EditText) dialog.findViewById(R.id.edit_password_two)).setText("secreT");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次密码不一致，请检查", error.getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_password_two)).setText("secret");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // With matching entries the conversion starts, and the password goes in its "password"
        // extra.
        idle();
        loading = next();
        assertEquals("secret", loading.getStringExtra("password"));
        doc = Robolectric.buildActivity(DocResultActivity.class, convert(loading)).setup().get();
        byte[] locked = read(open(share(doc)));
        // Opening without a password must throw InvalidPasswordException; reaching fail() means
        // the file wasn't protected.
        try (PDDocument pdf = PDDocument.load(locked)) {
            fail("opened without the password");
        } catch (InvalidPasswordException expected) {
        }
        // With the password the file opens, with the two pages of m0.
        try (PDDocument pdf = PDDocument.load(locked, "secret")) {
            assertEquals(2, pdf.getNumberOfPages());
        }
    }

    @Test
    public void cameraPicturesBecomePdfWithEveryPageAndWord() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two 300 by 400 photos, white and yellow, each with its number drawn in, saved as
            // JPEG at quality 90.
            Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(i == 0 ? Color.WHITE : Color.YELLOW);
            Paint paint = new Paint();
            paint.setTextSize(40);
            new Canvas(bitmap).drawText("Photo " + i, 40, 200, paint);
            File photo = file("photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo.getAbsolutePath());
        }
        // Both photos go to the crop screen, and both paths reach the conversion.
        Intent loading = crop(photos, "imgToPDF");
        assertEquals(2, loading.getStringArrayListExtra("pathList").size());
        DocResultActivity doc = Robolectric.buildActivity(DocResultActivity.class, convert(loading)).setup().get();
        try (PDDocument pdf = PDDocument.load(open(share(doc)))) {
            // The PDF has one page for each photo.
            assertEquals(2, pdf.getNumberOfPages());
        }

        Intent result = convert(crop(photos, "imgToWord"));
        assertEquals("docx", result.getStringExtra("type"));
        doc = Robolectric.buildActivity(DocResultActivity.class, result).setup().get();
        try (XWPFDocument word = new XWPFDocument(open(share(doc)))) {
            // The Word result is checked for exactly one picture part.
            assertEquals(1, word.getAllPictures().size());
        }
    }

    private static Intent crop(ArrayList<String> photos, String contentType) {
        // Opens the crop screen with the photo paths and job type, taps next, and returns the
        // LoadingFileActivity start that the tap records.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManyCropActivity.class)
                .putStringArrayListExtra("pathList", photos).putExtra("contentType", contentType);
        ManyCropActivity crop = Robolectric.buildActivity(ManyCropActivity.class, intent).setup().get();
        crop.findViewById(R.id.btn_next).performClick();
        idle();
        Intent loading = next();
        assertEquals(LoadingFileActivity.class.getName(), loading.getComponent().getClassName());
        return loading;
    }

    /** The file selector for docType and pdfType, with its list of the phone's files. */
    private static FileSelectorActivity selector(String docType, String pdfType, String cType) {
        Application app = RuntimeEnvironment.getApplication();
        // Storage reading is granted before the screen is built, so it can list the phone's files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, FileSelectorActivity.class).putExtra("docType", docType)
                .putExtra("pdfType", pdfType).putExtra("cType", cType);
        return Robolectric.buildActivity(FileSelectorActivity.class, intent).setup().get();
    }

    /** Picks one file in the selector; returns the intent that starts the conversion. */
    private static Intent pick(String docType, String pdfType, String cType, String name) {
        // One tap on a file here starts the conversion right away; the recorded start must be
        // LoadingFileActivity.
        click(selector(docType, pdfType, cType), name);
        Intent loading = next();
        assertEquals(LoadingFileActivity.class.getName(), loading.getComponent().getClassName());
        return loading;
    }

    private static void click(FileSelectorActivity selector, String name) {
        RecyclerView list = selector.findViewById(R.id.m_recycler);
        FileAdapter adapter = (FileAdapter) list.getAdapter();
        // Laying the list out 1000 by 10000 pixels creates view holders for the rows; an unlaid
        // row has no holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The first item whose file name matches is tapped; with no match the test fails.
            if (adapter.getItem(i).getFile().getName().equals(name)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        fail(name + " not listed");
    }

    /** Runs LoadingFileActivity until it starts the result screen; returns that intent. */
    private static Intent convert(Intent loading) throws Exception {
        // Only starting the screen matters here; its result is the next activity it starts.
        Robolectric.buildActivity(LoadingFileActivity.class, loading).setup();
        Intent[] result = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found; each poll consumes
        // at most one recorded start.
        waitFor(() -> (result[0] = next()) != null);
        return result[0];
    }

    /** Taps share once the download is there; returns the shared file's address. */
    private static Uri share(Activity screen) throws Exception {
        Intent[] chooser = new Intent[1];
        // The download may still be running, so share is tapped again on every poll until a
        // chooser is started.
        waitFor(() -> {
            screen.findViewById(R.id.btn_share).performClick();
            idle();
            return (chooser[0] = next()) != null;
        });
        // The chooser wraps the real ACTION_SEND in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // is the shared file's Uri.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static InputStream open(Uri uri) throws Exception {
        // The whole file is read into memory and the provider's stream closed, so PDFBox and POI
        // read from a plain byte stream.
        return new ByteArrayInputStream(read(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies to the end of the stream; the stream is then closed by hand.
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    private static File file(String name) {
        // All test files live in Download on external storage, created if missing; mkdirs
        // returning false for an existing folder is ignored.
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        return new File(dir, name);
    }

    private static void pdf(String name, String... pages) throws Exception {
        try (PDDocument pdf = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage();
                pdf.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 18);
                    // Each page's text starts 72 points (one inch) from the left edge and 700
                    // points up.
                    content.newLineAtOffset(72, 700);
                    content.showText(text);
                    content.endText();
                }
            }
            pdf.save(file(name));
        }
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toast() {
        idle();
        // Idles first so a toast posted by the last tap is shown; unlike Account.toast it has no
        // fallback and expects a toast with a message view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400; i++) {
            // Each round moves the main looper's clock 50 ms and then sleeps 50 ms of real time;
            // 400 rounds give about 20 s before the test fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("no answer in 20 s");
    }
}
