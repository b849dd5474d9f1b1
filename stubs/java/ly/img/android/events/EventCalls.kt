// Stand-in for the video-editor SDK: the generated event-call interfaces implemented by the event accessors.
package ly.img.android.events

interface `$EventCall_VideoState_VIDEO_STOP` { interface WorkerThread<T> { fun `$callEvent_VideoState_VIDEO_STOP_WORKER_THREAD`(target: T) } }
interface `$EventCall_TrimSettings_END_TIME` { interface WorkerThread<T> { fun `$callEvent_TrimSettings_END_TIME_WORKER_THREAD`(target: T) } }
interface `$EventCall_TrimSettings_MUTE_STATE` { interface Synchrony<T> { fun `$callEvent_TrimSettings_MUTE_STATE`(target: T) } }
interface `$EventCall_VideoState_SEEK_START` { interface WorkerThread<T> { fun `$callEvent_VideoState_SEEK_START_WORKER_THREAD`(target: T) } }
interface `$EventCall_VideoState_REQUEST_SEEK` { interface WorkerThread<T> { fun `$callEvent_VideoState_REQUEST_SEEK_WORKER_THREAD`(target: T) } }
interface `$EventCall_EditorShowState_RESUME` { interface Synchrony<T> { fun `$callEvent_EditorShowState_RESUME`(target: T) } }
interface `$EventCall_EditorShowState_IMAGE_RECT` { interface WorkerThread<T> { fun `$callEvent_EditorShowState_IMAGE_RECT_WORKER_THREAD`(target: T) } }
interface `$EventCall_VideoState_REQUEST_NEXT_FRAME` { interface Synchrony<T> { fun `$callEvent_VideoState_REQUEST_NEXT_FRAME`(target: T) } }
interface `$EventCall_EditorSaveState_EXPORT_DONE` { interface WorkerThread<T> { fun `$callEvent_EditorSaveState_EXPORT_DONE_WORKER_THREAD`(target: T) } }
interface `$EventCall_EditorShowState_PAUSE` { interface Synchrony<T> { fun `$callEvent_EditorShowState_PAUSE`(target: T) } }
interface `$EventCall_VideoState_VIDEO_START` { interface WorkerThread<T> { fun `$callEvent_VideoState_VIDEO_START_WORKER_THREAD`(target: T) } }
interface `$EventCall_VideoState_SEEK_STOP` { interface WorkerThread<T> { fun `$callEvent_VideoState_SEEK_STOP_WORKER_THREAD`(target: T) } }
interface `$EventCall_EditorSaveState_EXPORT_START` { interface WorkerThread<T> { fun `$callEvent_EditorSaveState_EXPORT_START_WORKER_THREAD`(target: T) } }
interface `$EventCall_TrimSettings_START_TIME` { interface WorkerThread<T> { fun `$callEvent_TrimSettings_START_TIME_WORKER_THREAD`(target: T) } }
