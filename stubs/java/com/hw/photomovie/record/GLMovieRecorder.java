// Stands in for PhotoMovie's (com.hw.photomovie) GLMovieRecorder: writes the photos as an MP4, each shown 2 s, without transitions or music.
package com.hw.photomovie.record;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;

import org.jcodec.common.model.Rational;

public class GLMovieRecorder {
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private String mPath;
    private String mMusicPath;
    private GLSurfaceMovieRenderer mRenderer;

    public GLMovieRecorder(Context context) {
    }

    /** bitRate and iFrameInterval are left to jcodec's encoder. */
    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String path) {
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mPath = path;
    }

    /** Kept only: music is not mixed into the video. */
    public void setMusic(String musicPath) {
        mMusicPath = musicPath;
    }

    public void setDataSource(GLSurfaceMovieRenderer renderer) {
        mRenderer = renderer;
    }

    /** Encodes on a background thread; the listener is called on the main thread. */
    public void startRecord(final OnRecordListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success = false;
            try {
                PhotoSource source = mRenderer.getPhotoMovie().getPhotoSource();
                int total = source.getSourceSize();
                Mp4Writer writer = new Mp4Writer(mPath, mWidth, mHeight, Rational.R(mFrameRate, 2 * mFrameRate));
                for (int i = 0; i < total; i++) {
                    writer.add(BitmapFactory.decodeFile(source.get(i).getUri()));
                    final int current = i + 1;
                    main.post(() -> listener.onRecordProgress(current, total));
                }
                writer.finish();
                success = true;
            } catch (Exception e) {
                Log.e("GLMovieRecorder", "record failed", e);
            }
            final boolean result = success;
            main.post(() -> listener.onRecordFinish(result));
        }).start();
    }

    /** Music is never mixed, so no audio step can fail. */
    public Exception getAudioRecordException() {
        return null;
    }

    public interface OnRecordListener {
        void onRecordProgress(int recordedDuration, int totalDuration);

        void onRecordFinish(boolean success);
    }
}
