// Stand-in for the video-editor SDK: thread and audio-buffer helpers.
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
  private val mainHandler = Handler(Looper.getMainLooper())

  fun postToMainThread(runnable: Runnable) = mainHandler.post(runnable)
}

/** 16 bit PCM audio that can be read from a position on. */
interface PCMAudioData {
  fun seek(timeInNanoseconds: Long)

  /** Fills [buffer] from [timeInNanoseconds] on and returns the time after the data read. */
  fun readData(buffer: ShortArray, timeInNanoseconds: Long, sampleRate: Int, channelCount: Int): Long

  companion object {
    /** Play time of [bufferSize] bytes of 16 bit PCM. */
    fun bufferTimeInNanoseconds(bufferSize: Int, sampleRate: Int, channelCount: Int): Long =
      bufferSize / 2 / channelCount * 1_000_000_000L / sampleRate
  }
}

/** Holds a value that is created on first read and can be destroyed again. */
class SingletonReference<T>(private val factory: () -> T) {
  private var instance: T? = null

  @get:Synchronized
  val value: T
    get() = instance ?: factory().also { instance = it }

  @Synchronized
  fun destroy(block: (T) -> Unit) {
    instance?.let(block)
    instance = null
  }
}

/** What a [TerminableThread] hands its loop: whether to go on, and a lock to pause on. */
class TerminableLoop {
  @Volatile
  var isAlive = true
    internal set
  @Volatile
  var sleepEnacted = false
  val pauseLock = java.lang.Object()
}

/** A thread running [loop] until [terminateAsync] is called. */
class TerminableThread(name: String, private val loop: (TerminableLoop) -> Unit) : Thread(name) {
  private val terminableLoop = TerminableLoop()

  override fun run() = loop(terminableLoop)

  fun terminateAsync() {
    terminableLoop.isAlive = false
    synchronized(terminableLoop.pauseLock) { terminableLoop.pauseLock.notifyAll() }
  }
}
