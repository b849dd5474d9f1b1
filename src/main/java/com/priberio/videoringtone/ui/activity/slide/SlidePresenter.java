/*
 * Drives a photo-slideshow preview and its export for an ISlideView. attachView must come first:
 * it stores the view, offers the transition list, and builds a looping PhotoMoviePlayer on the
 * view's GL texture view. Picking photos or a transition rebuilds the PhotoMovie from a
 * PhotoSource and the current mMovieType, reapplies any chosen music, and prepares the player; the
 * shared prepared listener then starts playback. saveVideo renders a separate copy of the movie to
 * a file and passes its path to setLiveWallpaper. detachView destroys the player and clears the
 * view, and pending callbacks check for that before touching it.
 */
package com.priberio.videoringtone.ui.activity.slide;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.PhotoMovieFactory.PhotoMovieType;
import com.hw.photomovie.PhotoMoviePlayer;
import com.hw.photomovie.model.PhotoData;
import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.model.SimplePhotoData;
import com.hw.photomovie.record.GLMovieRecorder;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.render.GLTextureMovieRender;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.timer.IMovieTimer;
import com.hw.photomovie.util.MLog;
import com.priberio.videoringtone.R;
import com.priberio.videoringtone.utils.UriUtil;
import com.priberio.videoringtone.widget.MovieTransferView;
import com.priberio.videoringtone.widget.TransferItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SlidePresenter implements IMovieTimer.MovieListener, MovieTransferView.TransferCallback {

    /**
     * Null before attachView and after detachView; the prepare and record callbacks test it before
     * using the activity.
     */
    private ISlideView mSlideView;

    /**
     * Created once in attachView and reused for every rebuilt movie; destroyed in detachView.
     */
    private PhotoMoviePlayer mPhotoMoviePlayer;

    /**
     * The movie being previewed. onTransferSelect and saveVideo read its photo source, so a photo
     * pick must have set it first.
     */
    private PhotoMovie mPhotoMovie;

    /**
     * Renders onto the view's GL texture view; saveVideo also builds its recording renderer from
     * it.
     */
    private GLSurfaceMovieRenderer mMovieRenderer;

    /**
     * Transition used for the next movie built; onTransferSelect changes it and onPhotoPick resets
     * it to HORIZONTAL_TRANS.
     */
    private PhotoMovieFactory.PhotoMovieType mMovieType = PhotoMovieType.HORIZONTAL_TRANS;

    /**
     * Kept so that each rebuild of the data source can set the music again; null means none has
     * been chosen.
     */
    private Uri mMusicUri;

    /**
     * Shared by every prepare: once a movie is prepared, the preview starts unless the view is gone.
     */
    private final PhotoMoviePlayer.OnPreparedListener mStartWhenPrepared =
            new PhotoMoviePlayer.OnPreparedListener() {

        @Override
        public void onPreparing(PhotoMoviePlayer player, float progress) {
        }

        @Override
        public void onPrepared(PhotoMoviePlayer player, int width, int height) {
            // The view may have been detached while preparing ran; without this check getActivity
            // would be called on null.
            if (mSlideView == null) {
                return;
            }
            // start is posted to the activity's UI thread instead of being called directly from
            // the callback.
            mSlideView.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mPhotoMoviePlayer.start();
                }

            });
        }

        @Override
        public void onError(PhotoMoviePlayer player) {
            MLog.i("onPrepare", "onPrepare error");
        }

    };

    /**
     * Must precede the other calls here. The init steps below dereference mSlideView, and the
     * later methods use the view or the player set up here.
     */
    public void attachView(ISlideView slideView) {
        mSlideView = slideView;
        initTransfers();
        initMoviePlayer();
    }

    /**
     * Offers seven transitions to the view, each with the same icon, a label and the
     * PhotoMovieType that onTransferSelect later applies.
     */
    private void initTransfers() {
        List<TransferItem> transferDatas = new LinkedList<TransferItem>();
        transferDatas.add(new TransferItem(R.drawable.ic_movie_transfer, "LeftRight",
                PhotoMovieType.HORIZONTAL_TRANS));
        transferDatas.add(new TransferItem(R.drawable.ic_movie_transfer, "UpDown",
                PhotoMovieType.VERTICAL_TRANS));
        transferDatas.add(new TransferItem(R.drawable.ic_movie_transfer, "Window",
                PhotoMovieType.WINDOW));
        transferDatas.add(new TransferItem(R.drawable.ic_movie_transfer, "Gradient",
                PhotoMovieType.GRADIENT));
        transferDatas.add(new TransferItem(R.drawable.ic_movie_transfer, "Tranlation",
                PhotoMovieType.SCALE_TRANS));
        transferDatas.add(new TransferItem(R.drawable.ic_movie_transfer, "Thaw", PhotoMovieType.THAW));
        transferDatas.add(new TransferItem(R.drawable.ic_movie_transfer, "Scale", PhotoMovieType.SCALE));
        mSlideView.setTransfers(transferDatas);
    }

    /**
     * Wires the player to the GL renderer, with this presenter as movie listener and looping on.
     * No data source is set until photos are picked.
     */
    private void initMoviePlayer() {
        GLTextureView glTextureView = mSlideView.getGLView();
        mMovieRenderer = new GLTextureMovieRender(glTextureView);
        addWaterMark();
        mPhotoMoviePlayer = new PhotoMoviePlayer(mSlideView.getActivity().getApplicationContext());
        mPhotoMoviePlayer.setMovieRenderer(mMovieRenderer);
        mPhotoMoviePlayer.setMovieListener(this);
        mPhotoMoviePlayer.setLoop(true);
        mPhotoMoviePlayer.setOnPreparedListener(mStartWhenPrepared);
    }

    private void addWaterMark() {
    }

    /**
     * Builds a movie from the source with the current transition and prepares it; playback then
     * begins in mStartWhenPrepared.
     */
    private void startPlay(PhotoSource photoSource) {
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource, mMovieType);
        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        mPhotoMoviePlayer.prepare();
    }

    /**
     * Releases the preview player; calls that touch the view after this need attachView again.
     */
    public void detachView() {
        // The player is destroyed first; clearing mSlideView afterwards makes pending prepare and
        // record callbacks return early.
        mPhotoMoviePlayer.destroy();
        mSlideView = null;
    }


    @Override
    public void onMovieStarted() {
    }

    @Override
    public void onMovieUpdate(int position) {
    }

    @Override
    public void onMovieResumed() {
    }

    @Override
    public void onMoviedPaused() {
    }

    @Override
    public void onMovieEnd() {
    }

    @Override
    public void onTransferSelect(TransferItem item) {
        // Rebuilds the current photos with the chosen transition. The player is stopped before its
        // data source is swapped, and music and the prepared listener are set again on the new
        // source before prepare.
        mMovieType = item.type;
        mPhotoMoviePlayer.stop();
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(mPhotoMovie.getPhotoSource(), mMovieType);
        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        if (mMusicUri != null) {
            mPhotoMoviePlayer.setMusic(mSlideView.getActivity(), mMusicUri);
        }
        mPhotoMoviePlayer.setOnPreparedListener(mStartWhenPrepared);
        mPhotoMoviePlayer.prepare();
    }

    /**
     * Applies the music to the current player at once and keeps the uri so that later rebuilds
     * reapply it; needs attachView first.
     */
    public void setMusic(Uri musicUri) {
        mMusicUri = musicUri;
        mPhotoMoviePlayer.setMusic(mSlideView.getActivity(), mMusicUri);
    }

    public void saveVideo() {
        // The preview is paused and a non-cancelable dialog reports progress while the export
        // runs.
        mPhotoMoviePlayer.pause();
        final ProgressDialog progressDialog = new ProgressDialog(mSlideView.getActivity());
        progressDialog.setMessage("please wait ...");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final long startRecordTime = System.currentTimeMillis();
        final GLMovieRecorder recorder = new GLMovieRecorder(mSlideView.getActivity());
        
        final File file = initVideoFile();
        GLTextureView textureView = mSlideView.getGLView();
        // Bitrate follows the texture size: 1920x1080 is 2,073,600 pixels, above 1,500,000, so
        // 8,000,000 is used; 1280x720 is 921,600 pixels, so 4,000,000.
        int bitrate = 8 * 1000 * 1000;
        if (textureView.getWidth() * textureView.getHeight() > 1500 * 1000) {
            bitrate = 8 * 1000 * 1000;// For 1080p
        } else {
            bitrate = 4 * 1000 * 1000;// For 720p
        }
        recorder.configOutput(textureView.getWidth(), textureView.getHeight(), bitrate, 30, 1,
                file.getAbsolutePath());
    
        // The recorder gets its own movie, built from the same photo source and transition, rather
        // than mPhotoMovie.
        PhotoMovie movie = PhotoMovieFactory.generatePhotoMovie(mPhotoMovie.getPhotoSource(), mMovieType);
        GLSurfaceMovieRenderer renderer = new GLSurfaceMovieRenderer(mMovieRenderer);
        renderer.setPhotoMovie(movie);
        // Music is mixed in only when the uri resolves to a non-empty path. Below API 18 a toast
        // says so and recording goes on without audio.
        String audioPath = null;
        if(mMusicUri != null){
            audioPath = UriUtil.getPath(mSlideView.getActivity(), mMusicUri);
        }
        if (!TextUtils.isEmpty(audioPath)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Toast.makeText(mSlideView.getActivity().getApplicationContext(), "Mix audio needs api18!",
                        Toast.LENGTH_LONG).show();
            } else {
                recorder.setMusic(audioPath);
            }
        }
        recorder.setDataSource(renderer);
        recorder.startRecord(new GLMovieRecorder.OnRecordListener() {

            @Override
            public void onRecordProgress(int currentFrame, int totalFrame) {
                // Float division gives a percentage: frame 45 of 180 is 0.25, so 25, where integer
                // division would stay 0 until the last frame.
                progressDialog.setProgress((int) (((float) currentFrame) / totalFrame * 100));
            }

            @Override
            public void onRecordFinish(boolean success) {
                MLog.i("Record", "record:" + (System.currentTimeMillis() - startRecordTime));
                // If the view was detached during recording, the callback returns before any UI
                // work.
                if (mSlideView == null) {
                    return;
                }
                progressDialog.dismiss();
                // On success the media scanner is asked to index the file and its path goes to the
                // view as a live wallpaper; on failure only a toast is shown.
                if (success) {
                    mSlideView.getActivity().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    mSlideView.setLiveWallpaper(file.getAbsolutePath());
                } else {
                    Toast.makeText(mSlideView.getActivity().getApplicationContext(),
                            "com.hw.photomovie.record error!",
                            Toast.LENGTH_LONG).show();
                }
                // Checked whether or not the recording succeeded, so a failed audio track is still
                // reported when the video was written.
                if(recorder.getAudioRecordException() != null){
                    Toast.makeText(mSlideView.getActivity().getApplicationContext(),
                            "record audio failed:" + recorder.getAudioRecordException().toString(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns a file in a fixed external-storage directory, created if missing, named by the
     * current local time to the second; two saves within the same second get the same name.
     */
    private File initVideoFile() {
        File movieDir = new File("/storage/emulated/0/Android/data/com.alloystudios.videoeditor.slideshow/files/video");
        if (!movieDir.exists()) {
            movieDir.mkdirs();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String key = format.format(System.currentTimeMillis());
        return new File(movieDir, key);
    }

    /**
     * Forwards the activity's pause to the preview player; onResume below likewise calls start.
     */
    public void onPause() {
        mPhotoMoviePlayer.pause();
    }

    public void onResume() {
        mPhotoMoviePlayer.start();
    }

    public void onPhotoPick(List<String> photoList) {
    
        // Each path becomes a SimplePhotoData; an empty list yields an empty PhotoSource.
        List<PhotoData> photoDatas = new ArrayList<PhotoData>(photoList.size());
        for (String photoPath : photoList) {
            photoDatas.add(new SimplePhotoData(mSlideView.getActivity(), photoPath, 2));
        }
    
        PhotoSource photoSource = new PhotoSource(photoDatas);
    
        // When a player is present, the current preview is stopped and rebuilt. A new photo set
        // always starts with HORIZONTAL_TRANS, dropping any earlier transition choice, and the
        // music is applied again before prepare.
        if (mPhotoMoviePlayer == null) {
            startPlay(photoSource);
        } else {
            mPhotoMoviePlayer.stop();
            mMovieType = PhotoMovieType.HORIZONTAL_TRANS;
            mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource, mMovieType);
            mPhotoMoviePlayer.setDataSource(mPhotoMovie);
            if (mMusicUri != null){
                mPhotoMoviePlayer.setMusic(mSlideView.getActivity(), mMusicUri);
            }
            mPhotoMoviePlayer.setOnPreparedListener(mStartWhenPrepared);
            mPhotoMoviePlayer.prepare();
        }

    }
}
