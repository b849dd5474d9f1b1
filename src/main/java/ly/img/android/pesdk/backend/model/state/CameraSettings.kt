/*
 * Holds the parcelable camera settings: whether the editor opens after capture, the background
 * color, where captured output is stored, and a GPS location provider class. Properties are
 * delegated to ValueImp. The output and color setters dispatch Event names so listeners can react.
 * Each output setter sets outputType and either clears or sets outputUri, so the last call decides
 * the destination. The location provider is created by reflection on the first getLocationProvider
 * call and then cached.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import kotlin.ReplaceWith
import ly.img.android.acs.GPSLocationProvider
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CameraSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

  override fun describeContents(): Int {
    return 0
  }

  open var doOpenEditorAfterCapture: Boolean by ValueImp(true)

  /**
   * Opaque black by default. The setters change this array in place and only write the RGB
   * entries, so alpha stays as it is.
   */
  var backgroundColor: FloatArray by ValueImp(floatArrayOf(0f, 0f, 0f, 1f))
    private set

  /**
   * A plain field rather than a ValueImp delegate; it caches the instance that getLocationProvider
   * creates.
   */
  private var gpsLocationProvider: GPSLocationProvider? = null
  private var gpsLocationProviderClass: Class<out GPSLocationProvider>? by ValueImp(null)
  var outputFolder: String? by ValueImp(null)
  var outputName: String? by ValueImp(null)
  var outputUri: Uri? by ValueImp(null)
  var outputType: OutputType  by ValueImp(OutputType.TEMP)
    private set

  @Deprecated("use doOpenEditorAfterCapture instead", ReplaceWith("doOpenEditorAfterCapture"))
  var isOpenEditorAfterCapture: Boolean
    get() = doOpenEditorAfterCapture
    set(value) {
      doOpenEditorAfterCapture = value
    }

  /**
   * Stores the captured output in the gallery.
   *
   * @param [folder] the folder to store the output in
   * @param [name] the output name pattern
   */
  @JvmOverloads
  open fun setOutputToGallery(
    folder: String = Environment.DIRECTORY_DCIM,
    name: String = "camera_<yyyy_MM_dd_HH_mm_ss>") {
    outputFolder = folder
    outputName = name
    outputType = OutputType.GALLERY_URI
    // Clears any uri left from setOutputToUri.
    outputUri = null

    dispatchEvent(Event.OUTPUT_PATH)
  }

  open fun setOutputToTemp() {
    // The folder and name from an earlier gallery setup are left unchanged.
    outputType = OutputType.TEMP
    outputUri = null
    dispatchEvent(Event.OUTPUT_PATH)
  }

  open fun setOutputToUri(outputUri: Uri?) {
    // A null uri is accepted, and the type is still USER_URI.
    outputType = OutputType.USER_URI
    this.outputUri = outputUri
    dispatchEvent(Event.OUTPUT_PATH)
  }

  open fun setBackgroundRGBColor(backgroundColor: Int): CameraSettings {
    // Each 0–255 channel is divided by 255, so 0xFF8000 gives 1.0, about 0.502 and 0. The int's
    // alpha is ignored.
    this.backgroundColor[0] = Color.red(backgroundColor) / 255.0f
    this.backgroundColor[1] = Color.green(backgroundColor) / 255.0f
    this.backgroundColor[2] = Color.blue(backgroundColor) / 255.0f

    dispatchEvent(Event.BACKGROUND_COLOR)
    return this
  }

  /** Sets the RGB channels of the background color; the alpha channel is kept. */
  open fun setBackgroundRGBColor(backgroundColor: FloatArray): CameraSettings {
    // A fourth entry is allowed but ignored, and the values are not range-checked.
    require(backgroundColor.size == 3 || backgroundColor.size == 4) { "BackgroundColor array must have size 3 for RGB or size 4 RGBA, in range of 0f - 1f" }
    this.backgroundColor[0] = backgroundColor[0]
    this.backgroundColor[1] = backgroundColor[1]
    this.backgroundColor[2] = backgroundColor[2]

    dispatchEvent(Event.BACKGROUND_COLOR)
    return this
  }

  open fun setGPSLocationProvider(locationProviderClass: Class<out GPSLocationProvider>?): CameraSettings {
    // Changing the class has no effect once a provider has been created and cached.
    this.gpsLocationProviderClass = locationProviderClass
    return this
  }

  fun getLocationProvider(): GPSLocationProvider? {
    if (gpsLocationProvider == null) {
      val clazz = gpsLocationProviderClass
      if (clazz != null) {
        try {
          // Needs an accessible no-argument constructor. On either caught failure the method
          // returns null and tries again on the next call.
          gpsLocationProvider = clazz.newInstance()
        } catch (e: InstantiationException) {
          e.printStackTrace()
        } catch (e: IllegalAccessException) {
          e.printStackTrace()
        }

      }
    }
    return gpsLocationProvider
  }

  override fun hasNonDefaults(): Boolean {
    // Always reports no non-default values, whatever has been set.
    return false
  }

  object Event {
    private const val CLASS = "CameraSettings"
    /**
     * Event names take the form "CameraSettings.<NAME>".
     */
    const val OUTPUT_PATH = "$CLASS.OUTPUT_PATH"
    const val BACKGROUND_COLOR = "$CLASS.BACKGROUND_COLOR"
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CameraSettings> = object : Parcelable.Creator<CameraSettings> {
      // Rebuilds the settings through the Parcel constructor.
      override fun createFromParcel(source: Parcel) = CameraSettings(source)
      override fun newArray(size: Int) = arrayOfNulls<CameraSettings>(size)
    }
  }
}
