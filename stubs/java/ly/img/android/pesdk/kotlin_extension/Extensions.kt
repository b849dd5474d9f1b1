// Stand-in for the video-editor SDK: small Kotlin helpers (butMin, AtomicSleep) and the stand-in's missing-engine error.
package ly.img.android.pesdk.kotlin_extension

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/** The value, but at least [min]. */
infix fun Long.butMin(min: Long): Long = maxOf(this, min)

@JvmName("butMinOf")
fun butMin(value: Long, min: Long): Long = maxOf(value, min)

/** A flag a thread can wait on until it turns true. */
class AtomicSleep(private var value: Boolean) {
  private val lock = ReentrantLock()
  private val changed = lock.newCondition()

  fun set(value: Boolean) = lock.withLock {
    this.value = value
    changed.signalAll()
  }

  fun waitUntilTrue() = lock.withLock {
    while (!value) changed.await()
  }
}

/** Decoding, encoding and GL rendering are the SDK's engine, which the stand-in does not have. */
internal fun noEngine(): Nothing = throw UnsupportedOperationException("the video-editor SDK stand-in has no video engine")
