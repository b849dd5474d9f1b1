// Stand-in for the video-editor SDK: the settings the editor is started with, one model of each class.
package ly.img.android.pesdk

import kotlin.reflect.KClass
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class VideoEditorSettingsList {
  private val models = HashMap<Class<*>, ImglySettings>()

  fun <T : ImglySettings> getSettingsModel(modelClass: Class<T>): T =
    modelClass.cast(models.getOrPut(modelClass) { modelClass.getDeclaredConstructor().newInstance() })

  fun <T : ImglySettings> get(modelClass: KClass<T>): T = getSettingsModel(modelClass.java)
}
