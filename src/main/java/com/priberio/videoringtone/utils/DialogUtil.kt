/*
 * Builds and returns Android dialogs for a loading spinner, per-file actions, transfer help and
 * picking an audio source. Each method inflates a layout into a plain Dialog and wires its
 * buttons. The options dialog launches the system live-wallpaper chooser for GLWallpaperService,
 * handing over the chosen file's path through SharedPrefs. showChooseSourceAudio, unlike the
 * others, does not call show(), so the caller must show it.
 */
package com.priberio.videoringtone.utils

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.priberio.videoringtone.R
import com.priberio.videoringtone.service.GLWallpaperService
import java.io.File

object DialogUtil {

    /**
     * Request code sent with the live-wallpaper chooser intent, so the calling activity can match
     * the result it gets back.
     */
    private val PREVIEW_REQUEST_CODE = 26


    /**
     * The returned dialog is already visible. Back can cancel it, but touches outside it cannot.
     */
    fun showLoadingDialog(context: Context, status: String): Dialog {
        val dialog = Dialog(context)
        dialog.show()
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_dialog)
        // The status view only exists after setContentView has inflated progress_dialog, so the
        // text is set last.
        dialog.findViewById<TextView>(R.id.tv_status).text = status
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Shows a file-actions dialog whose wallpaper row stores the file path and opens the system
     * live-wallpaper chooser preset to GLWallpaperService.
     */
    fun showOptionDialog(file: File, activity: Activity): Dialog {
        val dialog = Dialog(activity)
        dialog.show()
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.option_dialog)

        dialog.findViewById<RelativeLayout>(R.id.rl_share).setOnClickListener { Utils.shareFile(activity, file) }
        dialog.findViewById<RelativeLayout>(R.id.rl_edit).setOnClickListener {  }
        dialog.findViewById<RelativeLayout>(R.id.rl_wallpaper).setOnClickListener {
            // The flag defaults to true when unset. On the first tap with file A, both "path" and
            // "path_preview" become A and the flag turns false. A later tap with file B only sets
            // "path_preview" to B, so "path" stays A.
            if (SharedPrefs.getInstance()["isFirstTimeSetWallpaper", Boolean::class.java, true]) {
                SharedPrefs.getInstance().put("path", file.absolutePath)
                SharedPrefs.getInstance().put("path_preview", file.absolutePath)
                SharedPrefs.getInstance().put("isFirstTimeSetWallpaper", false)
                val i = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                i.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(
                        activity,
                        GLWallpaperService::class.java
                    )
                )
                activity.startActivityForResult(i, PREVIEW_REQUEST_CODE)
            } else {
                SharedPrefs.getInstance().put("path_preview", file.absolutePath)
                val i = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                i.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(
                        activity,
                        GLWallpaperService::class.java
                    )
                )
                activity.startActivityForResult(i, PREVIEW_REQUEST_CODE)
            }
            // Dismisses only after the chooser intent has been started.
            dialog.dismiss()
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    fun showTransferHelp(context: Context): Dialog {
        val dialog = Dialog(context)
        dialog.show()
        val window = dialog.window

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.transfer_help)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Builds the dialog without showing it. Tapping the outer layout dismisses it, and the two
     * text rows run the caller's listeners.
     */
    fun showChooseSourceAudio(context: Context, btnChooseLocal:View.OnClickListener, btnChooseStream:View.OnClickListener): Dialog {
        val dialog = Dialog(context, R.style.NotHideDialog)
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_choose_audio)
        val layoutOutside = dialog.findViewById<ConstraintLayout>(R.id.cstLayoutOutside)
        // Each child is looked up inside its parent layout, so every ID must sit in the nested
        // hierarchy.
        val layoutInside = layoutOutside.findViewById<ConstraintLayout>(R.id.layout)
        val txtChooseGallery = layoutInside.findViewById<TextView>(R.id.txtChooseGallery)
        val txtChooseOnline = layoutInside.findViewById<TextView>(R.id.txtChooseOnline)

        val window = dialog.window
        window?.let {
            window.setBackgroundDrawableResource(R.color.color_change_size_dialog_transparent);
        }
        layoutOutside.setOnClickListener  {
            dialog.dismiss()
        }

        txtChooseGallery.setOnClickListener(btnChooseLocal)
        txtChooseOnline.setOnClickListener(btnChooseStream)

        return dialog
    }


}
