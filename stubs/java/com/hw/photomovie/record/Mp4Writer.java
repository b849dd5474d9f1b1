// Part of the PhotoMovie (com.hw.photomovie) stand-in, shared with the GIFCompressor one: writes Bitmaps as an H.264 MP4 (jcodec).
package com.hw.photomovie.record;

import android.graphics.Bitmap;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.io.IOException;

public class Mp4Writer {
    private final FileChannelWrapper mOut;
    private final SequenceEncoder mEncoder;
    private final Picture mPicture;
    private final int[] mPixels;

    /** fps is frames per second as num/den, e.g. Rational.R(30, 60) shows each frame for 2 s. */
    public Mp4Writer(String path, int width, int height, Rational fps) throws IOException {
        mOut = NIOUtils.writableFileChannel(path);
        mEncoder = SequenceEncoder.createWithFps(mOut, fps);
        // YUV 4:2:0 needs even sizes.
        mPicture = Picture.create(width & ~1, height & ~1, ColorSpace.RGB);
        mPixels = new int[mPicture.getWidth() * mPicture.getHeight()];
    }

    /** Scales the bitmap to the video size and encodes it as the next frame. */
    public void add(Bitmap bitmap) throws IOException {
        int w = mPicture.getWidth();
        int h = mPicture.getHeight();
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(mPixels, 0, w, 0, 0, w, h);
        // jcodec keeps samples as value - 128.
        byte[] rgb = mPicture.getPlaneData(0);
        for (int i = 0; i < mPixels.length; i++) {
            int p = mPixels[i];
            rgb[3 * i] = (byte) (((p >> 16) & 0xff) - 128);
            rgb[3 * i + 1] = (byte) (((p >> 8) & 0xff) - 128);
            rgb[3 * i + 2] = (byte) ((p & 0xff) - 128);
        }
        mEncoder.encodeNativeFrame(mPicture);
    }

    public void finish() throws IOException {
        mEncoder.finish();
        mOut.close();
    }
}
