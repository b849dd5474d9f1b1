// Stand-in for the video-editor SDK: settings models and the holder of the editor's state models.
@file:Suppress("UNUSED_PARAMETER")
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import kotlin.reflect.KProperty

/** A settings model; its [ValueImp] values are written to a parcel in order and read back in the same order. */
abstract class ImglySettings(private val parcel: Parcel? = null) : Parcelable {
  private val values = ArrayList<ValueImp<*>>()

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = values.forEach { dest.writeValue(it.value) }

  open fun hasNonDefaults() = values.any { it.value != it.initial }

  /** The stand-in has no event bus: nothing listens to settings events. */
  protected fun dispatchEvent(event: String) {}

  inner class ValueImp<T>(val initial: T) {
    @Suppress("UNCHECKED_CAST")
    var value: T = if (parcel != null) parcel.readValue(ImglySettings::class.java.classLoader) as T else initial

    init {
      values += this
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
      this.value = value
    }
  }
}

/** Holds one instance of each state model, made on first request. */
class StateHandler {
  private val states = HashMap<Class<*>, Any>()

  fun <T : Any> getStateModel(stateClass: Class<T>): T =
    synchronized(states) { stateClass.cast(states.getOrPut(stateClass) { stateClass.getDeclaredConstructor().newInstance() }) }

  inline fun <reified T : Any> retrieveState(): T = getStateModel(T::class.java)

  inline fun <reified T : Any> resolve(): T = retrieveState()

  /** The stand-in dispatches no events, so listeners are not kept. */
  fun registerSettingsEventListener(listener: Any) {}

  fun unregisterSettingsEventListener(listener: Any) {}
}

interface StateHandlerBindable {
  val stateHandler: StateHandler
}
