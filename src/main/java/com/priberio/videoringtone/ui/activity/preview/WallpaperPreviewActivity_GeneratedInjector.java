/*
 * Declares the hook through which a WallpaperPreviewActivity receives injected members.
 */
package com.priberio.videoringtone.ui.activity.preview;

public interface WallpaperPreviewActivity_GeneratedInjector {
  void injectWallpaperPreviewActivity(WallpaperPreviewActivity wallpaperPreviewActivity);
}
