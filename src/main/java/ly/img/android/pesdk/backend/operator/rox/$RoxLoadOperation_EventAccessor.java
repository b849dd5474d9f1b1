/*
 * Dispatches video, trim, editor-show and save-state events to a RoxLoadOperation, with each
 * handler forwarding to one method of the operation. The three name arrays list the same events
 * the class implements, split by the Synchrony and WorkerThread interfaces, and none is assigned
 * to the main thread. The trim start, trim end and export start handlers pass the current
 * TrimSettings model, which they read through getStateModel. add() also sends the current range to
 * a newly added operation when either trim event is in initStates. Export completion is not
 * forwarded at once but is scheduled through one TimeOutObject that the accessor holds.
 */
package ly.img.android.pesdk.backend.operator.rox;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_DONE;
import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_START;
import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT;
import ly.img.android.events.$EventCall_EditorShowState_PAUSE;
import ly.img.android.events.$EventCall_EditorShowState_RESUME;
import ly.img.android.events.$EventCall_TrimSettings_END_TIME;
import ly.img.android.events.$EventCall_TrimSettings_MUTE_STATE;
import ly.img.android.events.$EventCall_TrimSettings_START_TIME;
import ly.img.android.events.$EventCall_VideoState_REQUEST_NEXT_FRAME;
import ly.img.android.events.$EventCall_VideoState_REQUEST_SEEK;
import ly.img.android.events.$EventCall_VideoState_SEEK_START;
import ly.img.android.events.$EventCall_VideoState_SEEK_STOP;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.manager.$EventSet;
import ly.img.android.pesdk.utils.TimeOutObject;

@Deprecated
@SuppressWarnings("unchecked")
public class $RoxLoadOperation_EventAccessor extends $EventSet implements
												$EventCall_VideoState_VIDEO_STOP.WorkerThread<RoxLoadOperation>, $EventCall_TrimSettings_END_TIME.WorkerThread<RoxLoadOperation>, $EventCall_TrimSettings_MUTE_STATE.Synchrony<RoxLoadOperation>, $EventCall_VideoState_SEEK_START.WorkerThread<RoxLoadOperation>, $EventCall_VideoState_REQUEST_SEEK.WorkerThread<RoxLoadOperation>, $EventCall_EditorShowState_RESUME.Synchrony<RoxLoadOperation>, $EventCall_EditorShowState_IMAGE_RECT.WorkerThread<RoxLoadOperation>, $EventCall_VideoState_REQUEST_NEXT_FRAME.Synchrony<RoxLoadOperation>, $EventCall_EditorSaveState_EXPORT_DONE.WorkerThread<RoxLoadOperation>, $EventCall_EditorShowState_PAUSE.Synchrony<RoxLoadOperation>, $EventCall_VideoState_VIDEO_START.WorkerThread<RoxLoadOperation>, $EventCall_VideoState_SEEK_STOP.WorkerThread<RoxLoadOperation>, $EventCall_EditorSaveState_EXPORT_START.WorkerThread<RoxLoadOperation>, $EventCall_TrimSettings_START_TIME.WorkerThread<RoxLoadOperation> {

	/**
	 * The four names here match the four Synchrony interfaces, whose handlers are the ones without
	 * a WORKER_THREAD suffix.
	 */
	private static final String[] synchronyEventNames = {"TrimSettings.MUTE_STATE", "EditorShowState.RESUME", "VideoState.REQUEST_NEXT_FRAME", "EditorShowState.PAUSE"};
	private static final String[] mainThreadEventNames = {};
	/**
	 * There are ten names, one per WorkerThread interface; START_TIME and END_TIME both end in the
	 * same onVideoRangeChanged call.
	 */
	private static final String[] workerThreadEventNames = {"VideoState.VIDEO_STOP", "TrimSettings.END_TIME", "VideoState.SEEK_START", "VideoState.REQUEST_SEEK", "EditorShowState.IMAGE_RECT", "EditorSaveState.EXPORT_DONE", "VideoState.VIDEO_START", "VideoState.SEEK_STOP", "EditorSaveState.EXPORT_START", "TrimSettings.START_TIME"};

	/**
	 * One instance serves every operation handled by this accessor; its callback calls
	 * onVideoExportDone on the operation handed to setTimeOut.
	 */
	private TimeOutObject<RoxLoadOperation> onVideoExportDone = new TimeOutObject<RoxLoadOperation>()
			.setCallback(new TimeOutObject.Callback<RoxLoadOperation>() {
				@Override
				public void onTimeOut(RoxLoadOperation operation) {
					operation.onVideoExportDone();
				}
			});

	@Override
	public synchronized void add(Object operation) {
		// Only RoxLoadOperation instances are accepted; any other object fails this cast with a
		// ClassCastException before anything is added.
		RoxLoadOperation op = (RoxLoadOperation) operation;
		super.add(op);
		// If either trim event name is in initStates, the new operation gets the current
		// TrimSettings right away instead of waiting for the next START_TIME or END_TIME event;
		// otherwise nothing is sent here.
		if (initStates.contains("TrimSettings.START_TIME") || initStates.contains("TrimSettings.END_TIME")) {
					op.onVideoRangeChanged(getStateModel(TrimSettings.class));
		}
	}

	@Override
	public String[] getSynchronyEventNames() {
		return synchronyEventNames;
	}

	@Override
	public String[] getMainThreadEventNames() {
		return mainThreadEventNames;
	}

	@Override
	public String[] getWorkerThreadEventNames() {
		return workerThreadEventNames;
	}

	@Override
	public void $callEvent_VideoState_VIDEO_STOP_WORKER_THREAD(RoxLoadOperation operation) {
		operation.onVideoStop();
	}

	@Override
	public void $callEvent_TrimSettings_END_TIME_WORKER_THREAD(RoxLoadOperation operation) {
		// END_TIME and START_TIME share this body, so a change to either edge of the trim range
		// passes the whole TrimSettings model to onVideoRangeChanged.
		operation.onVideoRangeChanged(getStateModel(TrimSettings.class));
	}

	@Override
	public void $callEvent_TrimSettings_MUTE_STATE(RoxLoadOperation operation) {
		operation.onMuteToggle();
	}

	@Override
	public void $callEvent_VideoState_SEEK_START_WORKER_THREAD(RoxLoadOperation operation) {
		operation.onVideoSeekStart();
	}

	@Override
	public void $callEvent_VideoState_REQUEST_SEEK_WORKER_THREAD(RoxLoadOperation operation) {
		operation.onVideoSeek();
	}

	@Override
	public void $callEvent_EditorShowState_RESUME(RoxLoadOperation operation) {
		operation.editorResume();
	}

	@Override
	public void $callEvent_EditorShowState_IMAGE_RECT_WORKER_THREAD(RoxLoadOperation operation) {
		operation.uploadImageToTexture();
	}

	@Override
	public void $callEvent_VideoState_REQUEST_NEXT_FRAME(RoxLoadOperation operation) {
		operation.onVideoExportRequestNextFrame();
	}

	@Override
	public void $callEvent_EditorSaveState_EXPORT_DONE_WORKER_THREAD(RoxLoadOperation operation) {
		// Rather than calling onVideoExportDone directly, this arms the shared TimeOutObject with
		// 1000 and this operation, and the callback defined on the field makes the call.
		onVideoExportDone.setTimeOut(1000, operation);
	}

	@Override
	public void $callEvent_EditorShowState_PAUSE(RoxLoadOperation operation) {
		operation.editorPause();
	}

	@Override
	public void $callEvent_VideoState_VIDEO_START_WORKER_THREAD(RoxLoadOperation operation) {
		operation.onVideoStart();
	}

	@Override
	public void $callEvent_VideoState_SEEK_STOP_WORKER_THREAD(RoxLoadOperation operation) {
		operation.onVideoSeekStop();
	}

	@Override
	public void $callEvent_EditorSaveState_EXPORT_START_WORKER_THREAD(RoxLoadOperation operation) {
		// Export start receives the same TrimSettings model that the range-change handlers pass.
		operation.onVideoExportStarts(getStateModel(TrimSettings.class));
	}

	@Override
	public void $callEvent_TrimSettings_START_TIME_WORKER_THREAD(RoxLoadOperation operation) {
		operation.onVideoRangeChanged(getStateModel(TrimSettings.class));
	}
}
