/*
 * Renders a 64 by 48 bitmap, white above row 24 and black from row 24 down, into a one-frame MP4
 * with FileScreenUtil.bitmapToVideo. It then reads the file back with JCodec to check the
 * container, the frame size and the brightness of each half. The replacement server is started
 * once before the test.
 */
package com.quameno.ocking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.quameno.ocking.base.Constants;
import com.quameno.ocking.host.ReplacementServer;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileScreenUtilTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void bitmapBecomesAOneFrameMp4() throws Exception {
        // Top half white, bottom half black.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        int[] row = new int[64];
        for (int y = 0; y < 48; y++) {
            Arrays.fill(row, y < 24 ? Color.WHITE : Color.BLACK);
            // Writes one row: a stride of 64 and a height of 1 put the 64 pixels at column 0 of
            // row y.
            bitmap.setPixels(row, 0, 64, 0, y, 64, 1);
        }
        FileScreenUtil.createDirectory();
        assertTrue(FileScreenUtil.bitmapToVideo(bitmap));

        File video = new File(Constants.QUIET_VIDEO_PATH);
        // Bytes 4 to 7 of an MP4 hold the type of its first box, which is ftyp; bytes 0 to 3 hold
        // that box's size.
        byte[] head = Arrays.copyOfRange(Files.readAllBytes(video.toPath()), 4, 8);
        assertEquals("ftyp", new String(head, StandardCharsets.US_ASCII));
        Picture frame = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video)).getNativeFrame();
        assertEquals(64, frame.getWidth());
        assertEquals(48, frame.getHeight());
        // Luma, stored shifted by -128: bright above, dark below.
        byte[] luma = frame.getPlaneData(0);
        // The plane index is row times 64 plus column: 10 * 64 + 32 = 672 lies in the white half,
        // and 40 * 64 + 32 = 2592 lies in the black half.
        assertTrue(luma[10 * 64 + 32] > 100);
        assertTrue(luma[40 * 64 + 32] < -100);
        // A null bitmap gives false rather than throwing.
        assertFalse(FileScreenUtil.bitmapToVideo(null));
    }
}
