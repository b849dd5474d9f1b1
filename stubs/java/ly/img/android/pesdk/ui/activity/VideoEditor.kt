// Stand-in for the video-editor SDK: its editor screen (shows the video and hands it back unedited) and the builder that opens it.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.LoadSettings

class VideoEditorBuilder(private val activity: Activity) {
  private var settingsList = VideoEditorSettingsList()

  fun setSettingsList(settingsList: VideoEditorSettingsList) = apply { this.settingsList = settingsList }

  fun startActivityForResult(activity: Activity, requestCode: Int) {
    val intent = Intent(this.activity, VideoEditorActivity::class.java)
      .putExtra(EditorSDKResult.SOURCE_URI, settingsList.get(LoadSettings::class).source)
    activity.startActivityForResult(intent, requestCode)
  }
}

/**
 * Shows which video it was given. Done returns it as the result: with no edits there is nothing to
 * export (OutputMode.EXPORT_IF_NECESSARY). Leaving any other way returns RESULT_CANCELED.
 */
class VideoEditorActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val source = intent.getParcelableExtra<Uri>(EditorSDKResult.SOURCE_URI)
    setResult(RESULT_CANCELED, Intent().putExtra(EditorSDKResult.SOURCE_URI, source))
    setContentView(LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      addView(TextView(context).apply { text = source?.path })
      addView(Button(context).apply {
        text = "Done"
        setOnClickListener {
          setResult(RESULT_OK, Intent().putExtra(EditorSDKResult.SOURCE_URI, source).putExtra(EditorSDKResult.RESULT_URI, source))
          finish()
        }
      })
    })
  }
}
