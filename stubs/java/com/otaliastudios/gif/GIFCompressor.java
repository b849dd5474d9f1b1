// Stands in for GIFCompressor (com.otaliastudios.gif): decodes the GIF's frames with Glide's gifdecoder and writes them as an MP4 with jcodec.
package com.otaliastudios.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.hw.photomovie.record.Mp4Writer;
import com.otaliastudios.gif.sink.DataSink;

import org.jcodec.common.model.Rational;

import java.io.IOException;

public class GIFCompressor {
    public static Builder into(DataSink sink) {
        return new Builder(sink);
    }

    public static class Builder {
        private final DataSink mSink;
        private Context mContext;
        private Uri mUri;
        private GIFListener mListener;

        Builder(DataSink sink) {
            mSink = sink;
        }

        /**
         * Each call replaces the earlier source, so only one GIF is converted, while the library
         * joins several added sources one after another in one video.
         */
        public Builder addDataSource(Context context, Uri uri) {
            mContext = context.getApplicationContext();
            mUri = uri;
            return this;
        }

        public Builder setListener(GIFListener listener) {
            mListener = listener;
            return this;
        }

        /** Converts on a background thread; the listener is called on the main thread. */
        public void compress() {
            // compress returns nothing here, so a conversion cannot be cancelled and
            // onGIFCompressionCanceled is never called; the library's compress returns a Future
            // that can cancel it.
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    StandardGifDecoder decoder = new StandardGifDecoder(new Bitmaps());
                    if (decoder.read(mContext.getContentResolver().openInputStream(mUri), 0) != GifDecoder.STATUS_OK) {
                        throw new IOException("Cannot decode GIF " + mUri);
                    }
                    int count = decoder.getFrameCount();
                    int duration = 0;
                    for (int i = 0; i < count; i++) {
                        duration += decoder.getDelay(i);
                    }
                    // One video frame per GIF frame, each lasting the GIF's mean delay (ms); a GIF without
                    // delays gets Glide's default of 100 ms.
                    int delay = duration / count > 0 ? duration / count : 100;
                    Mp4Writer writer = new Mp4Writer(mSink.getPath(), decoder.getWidth(), decoder.getHeight(),
                            Rational.R(1000, delay));
                    for (int i = 0; i < count; i++) {
                        decoder.advance();
                        writer.add(decoder.getNextFrame());
                        double progress = (i + 1) / (double) count;
                        main.post(() -> mListener.onGIFCompressionProgress(progress));
                    }
                    writer.finish();
                    main.post(mListener::onGIFCompressionCompleted);
                } catch (Exception e) {
                    main.post(() -> mListener.onGIFCompressionFailed(e));
                }
            }).start();
        }
    }

    private static class Bitmaps implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
