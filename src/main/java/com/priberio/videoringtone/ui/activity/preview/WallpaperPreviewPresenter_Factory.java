/*
 * Builds WallpaperPreviewPresenter objects through Dagger's Factory interface. get asks the
 * Context provider for a context on every call and passes it to newInstance, which only calls the
 * constructor. create and the public constructor build equivalent factories.
 */
package com.priberio.videoringtone.ui.activity.preview;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WallpaperPreviewPresenter_Factory implements Factory<WallpaperPreviewPresenter> {
  private final Provider<Context> contextProvider;

  public WallpaperPreviewPresenter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WallpaperPreviewPresenter get() {
    return newInstance(contextProvider.get());
  }

  public static WallpaperPreviewPresenter_Factory create(Provider<Context> contextProvider) {
    return new WallpaperPreviewPresenter_Factory(contextProvider);
  }

  public static WallpaperPreviewPresenter newInstance(Context context) {
    return new WallpaperPreviewPresenter(context);
  }
}
