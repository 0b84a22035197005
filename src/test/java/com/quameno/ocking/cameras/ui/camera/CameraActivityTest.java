/*
 * Drives CameraActivity through Robolectric from an intent carrying outputFilePath, contentType
 * and pageNum, and follows photos and album picks through to the crop screen. Camera and album
 * requests are answered by hand. takePhoto clicks the shutter, writes the given text to the Uri in
 * the capture intent, then returns RESULT_OK. cropPages reads the ManyCropActivity intent through
 * OcrTextActivityTest.started. Pages are compared by file content, so each path can be traced back
 * to the photo that filled it.
 */
package com.quameno.ocking.cameras.ui.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.activitys.mine.ManyCropActivity;
import com.quameno.ocking.activitys.mine.OcrTextActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

public class CameraActivityTest extends AppTest {

    private static CameraActivity open(String contentType, String output, int pageNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("outputFilePath", output).putExtra("contentType", contentType)
                .putExtra("pageNum", pageNum);
        // setup() runs create, start and resume, and visible() attaches the window so views are
        // laid out and clicks reach them.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().visible().get();
    }

    /** 拍照, and the camera app writes its picture where it was asked to. */
    private static void takePhoto(CameraActivity camera, String content) throws Exception {
        // The shutter click must come first, because the capture intent it starts is the only
        // place the target Uri can be read from.
        camera.findViewById(R.id.tv_take).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing through the content resolver plays the camera app's part. The activity only sees
        // the file after receiveResult.
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            out.write(content.getBytes());
        }
        // The result carries null data, so the activity has to find the picture at the Uri it
        // handed out, not in the result intent.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    private static List<String> cropPages(String contentType) throws Exception {
        // Takes the next started ManyCropActivity intent, checks the content type passed on to it,
        // and returns its page paths in order.
        Intent crop = OcrTextActivityTest.started(ManyCropActivity.class);
        assertEquals(contentType, crop.getStringExtra("contentType"));
        return crop.getStringArrayListExtra("pathList");
    }

    private static String toast() {
        // Runs pending main-looper work so a toast posted by the click exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String read(String path) throws Exception {
        // Reads the whole file as text with the default charset, the same one getBytes used in
        // takePhoto, so the strings round-trip.
        return new String(Files.readAllBytes(new File(path).toPath()));
    }


    @Test
    public void photosAndAlbumPicturesGoToCropByFeatureAndCardType() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        String output = new File(dir, "card_1.jpg").getPath();

        // allCard starts on the ID card: without the camera permission it is asked for first
        CameraActivity camera = open("allCard", output, 0);
        // Without the permission, the first shutter click only requests CAMERA. No capture intent
        // is expected until the grant below.
        camera.findViewById(R.id.tv_take).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // ID card: front into the output path, then the back
        takePhoto(camera, "front");
        takePhoto(camera, "back");
        // After the back photo the crop screen opens with IDCardBack as its type. Page 0 is the
        // given output path and holds the front.
        List<String> pages = cropPages("IDCardBack");
        assertEquals(output, pages.get(0));
        assertEquals("front", read(pages.get(0)));
        assertEquals("back", read(pages.get(1)));

        // a bank card needs one picture
        camera = open("allCard", output, 0);
        // Switching to the bank card tab changes the content type to bankCard, and one photo opens
        // the crop screen with a single page.
        camera.findViewById(R.id.tv_card_bank).performClick();
        takePhoto(camera, "bank");
        assertEquals(1, cropPages("bankCard").size());

        // a picture from the album is copied to the output path
        String table = new File(dir, "table_1.jpg").getPath();
        File picked = new File(dir, "picked.jpg");
        Files.write(picked.toPath(), "album".getBytes());
        camera = open("table", table, 0);
        camera.findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result carries a file Uri as its data. The test then reads the table output
        // path to check that the picked file's bytes were copied there.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        pages = cropPages("table");
        assertEquals(table, pages.get(0));
        assertEquals("album", read(table));
    }

    @Test
    public void severalPagesEndWithDoneAndDoneWantsAPage() throws Exception {
        // Granted up front, so every shutter click below starts the camera straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String output = new File(RuntimeEnvironment.getApplication().getFilesDir(), "img_pdf_1.jpg").getPath();
        // With imgToPDF and pageNum 2, photos accumulate, and the crop screen is only read after
        // done is clicked.
        CameraActivity camera = open("imgToPDF", output, 2);
        // Done with no page taken yet must only show a toast, which is read next.
        camera.findViewById(R.id.tv_done).performClick();
        assertEquals("请先拍摄或选择图片", toast());
        takePhoto(camera, "1");
        takePhoto(camera, "2");
        // the page just taken shows
        ViewPager shown = camera.findViewById(R.id.vp_pages);
        shadowOf(Looper.getMainLooper()).idle();
        // A scrollX equal to one page width means the pager shows index 1, the second photo just
        // taken.
        assertTrue(shown.getWidth() > 0 && shown.getScrollX() == shown.getWidth());
        takePhoto(camera, "3");
        // a cancelled shot adds nothing
        camera.findViewById(R.id.tv_take).performClick();
        // The cancelled result must add no page, which is why exactly three file contents come
        // back below.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        camera.findViewById(R.id.tv_done).performClick();
        List<String> pages = cropPages("imgToPDF");
        assertArrayEquals(new String[]{"1", "2", "3"}, new String[]{read(pages.get(0)), read(pages.get(1)), read(pages.get(2))});

        // permission refused: nothing is started
        camera = open("general", output, 0);
        // Calls the permission callback directly with request code 103 and a denial. The toast is
        // the only effect checked.
        camera.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许使用相机权限", toast());
    }
}
