// Stand-in for the video-editor SDK: the playback state of the edited video (the stand-in plays no video).
package ly.img.android.pesdk.backend.model.state;

public class VideoState {

    private static UnsupportedOperationException noEngine() {
        return new UnsupportedOperationException("the video-editor SDK stand-in has no video engine");
    }

    public long getDurationInNanoseconds() {
        throw noEngine();
    }

    public long getPresentationTimeInNanoseconds() {
        throw noEngine();
    }

    public boolean getHasNextFrame() {
        throw noEngine();
    }

    public void wantNextFrame() {
        throw noEngine();
    }
}
