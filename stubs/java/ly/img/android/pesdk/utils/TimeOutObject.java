// Stand-in for the video-editor SDK: a restartable time-out that hands an object to a callback on the main thread.
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class TimeOutObject<T> {

    public interface Callback<T> {
        void onTimeOut(T object);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback<T> callback;
    private T object;
    private final Runnable timeOut = () -> callback.onTimeOut(object);

    public TimeOutObject<T> setCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    /** (Re)starts the time-out: the last object set reaches the callback ms milliseconds later. */
    public synchronized void setTimeOut(long ms, T object) {
        this.object = object;
        handler.removeCallbacks(timeOut);
        handler.postDelayed(timeOut, ms);
    }
}
