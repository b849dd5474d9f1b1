// Stands in for PhotoMovie's (com.hw.photomovie) PhotoMoviePlayer: keeps the playback state, draws nothing.
package com.hw.photomovie;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.timer.IMovieTimer;

public class PhotoMoviePlayer {
    private GLSurfaceMovieRenderer mRenderer;
    private IMovieTimer.MovieListener mMovieListener;
    private OnPreparedListener mOnPreparedListener;
    private PhotoMovie mPhotoMovie;
    private Uri mMusic;
    private boolean mLoop;
    private boolean mPlaying;

    public PhotoMoviePlayer(Context context) {
    }

    public void setMovieRenderer(GLSurfaceMovieRenderer renderer) {
        mRenderer = renderer;
    }

    public void setMovieListener(IMovieTimer.MovieListener listener) {
        mMovieListener = listener;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setDataSource(PhotoMovie photoMovie) {
        mPhotoMovie = photoMovie;
    }

    public void setMusic(Context context, Uri music) {
        mMusic = music;
    }

    /** Reports onPrepared on the main thread once a movie is set: every photo counts as prepared. */
    public void prepare() {
        final OnPreparedListener listener = mOnPreparedListener;
        if (mPhotoMovie == null || listener == null) {
            return;
        }
        final int total = mPhotoMovie.getPhotoSource().getSourceSize();
        new Handler(Looper.getMainLooper()).post(() -> listener.onPrepared(this, total, total));
    }

    /** Plays only once a movie is set. */
    public void start() {
        // Only a flag changes; the movie listener never hears of start or end, which the library
        // reports.
        mPlaying = mPhotoMovie != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
    }

    /** Releases the movie; the player is not used after this. */
    public void destroy() {
        mPlaying = false;
        mPhotoMovie = null;
    }

    public interface OnPreparedListener {
        void onPreparing(PhotoMoviePlayer player, float progress);

        void onPrepared(PhotoMoviePlayer player, int prepared, int total);

        void onError(PhotoMoviePlayer player);
    }
}
