/*
 * Fills a WallpaperPreviewActivity's presenter field from a Provider given at construction or
 * through create. Each injectMembers call asks the provider for a value and passes it to
 * injectPresenter, which assigns the field.
 */
package com.priberio.videoringtone.ui.activity.preview;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallpaperPreviewActivity_MembersInjector implements MembersInjector<WallpaperPreviewActivity> {
  private final Provider<WallpaperPreviewPresenter> presenterProvider;

  public WallpaperPreviewActivity_MembersInjector(
      Provider<WallpaperPreviewPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WallpaperPreviewActivity> create(
      Provider<WallpaperPreviewPresenter> presenterProvider) {
    return new WallpaperPreviewActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WallpaperPreviewActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so presenter must be non-private, reachable from this package, and
   * assignable after the activity is created.
   */
  public static void injectPresenter(WallpaperPreviewActivity instance,
      WallpaperPreviewPresenter presenter) {
    instance.presenter = presenter;
  }
}
