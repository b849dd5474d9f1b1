// Stands in for PhotoMovie's (com.hw.photomovie) IMovieTimer: only its listener interface.
package com.hw.photomovie.timer;

public interface IMovieTimer {
    interface MovieListener {
        void onMovieStarted();

        void onMovieUpdate(int elapsedTime);

        void onMovieResumed();

        void onMoviedPaused();

        void onMovieEnd();
    }
}
