/*
 * Declares the app's Glide module, so Glide's annotation processor generates the app-wide Glide
 * setup from it.
 */
package com.priberio.videoringtone.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule()
