/*
 * Glide shortcuts that load a string path or a Uri into the receiving ImageView with default
 * options.
 */
package com.priberio.videoringtone.extenstion

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadImage(path: String) = Glide.with(context).load(path).into(this)

fun ImageView.loadImageCrop(path: Uri) = Glide.with(context).load(path).into(this)
