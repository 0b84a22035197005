package com.quameno.ocking.views;

import android.graphics.Bitmap;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.io.File;
import java.io.IOException;

/**
 * Encodes Android bitmaps, one frame each, into an H.264 video file (ISO base media / MP4
 * container) through jcodec. jcodec's own AWT helpers are not available on Android, so the
 * bitmap pixels are converted to jcodec's RGB picture by hand.
 */
public class SequenceEncoderMp4 {

    private static final int FPS = 25;

    private final FileChannelWrapper channel;
    private final SequenceEncoder encoder;

    public SequenceEncoderMp4(File out) throws IOException {
        channel = NIOUtils.writableChannel(out);
        encoder = new SequenceEncoder(channel, Rational.R(FPS, 1), Format.MOV, Codec.H264, null);
    }

    /**
     * Appends the bitmap as the next frame. Odd widths or heights lose their last column or row,
     * since the encoder's 4:2:0 colour planes need even sizes.
     */
    public void encodeImage(Bitmap bitmap) throws IOException {
        encoder.encodeNativeFrame(fromBitmap(bitmap));
    }

    /**
     * Writes the file's index and closes it. The encoder cannot be used afterwards.
     */
    public void finish() throws IOException {
        try {
            encoder.finish();
        } finally {
            NIOUtils.closeQuietly(channel);
        }
    }

    /**
     * jcodec keeps 8-bit samples as signed bytes shifted by -128, interleaved R, G, B.
     */
    private static Picture fromBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        if (width == 0 || height == 0) {
            throw new IllegalArgumentException("bitmap too small: " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] dst = picture.getPlaneData(0);
        int[] row = new int[width];
        int off = 0;
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int argb = row[x];
                dst[off++] = (byte) (((argb >> 16) & 0xff) - 128);
                dst[off++] = (byte) (((argb >> 8) & 0xff) - 128);
                dst[off++] = (byte) ((argb & 0xff) - 128);
            }
        }
        return picture;
    }
}
