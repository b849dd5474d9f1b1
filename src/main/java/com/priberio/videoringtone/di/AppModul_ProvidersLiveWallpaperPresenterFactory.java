/*
 * Builds a LivePresenter for Dagger from a BaseApi: get() pulls the api from its provider and
 * hands it to the static providersLiveWallpaperPresenter, which calls AppModul.INSTANCE and fails
 * fast on null.
 */
package com.priberio.videoringtone.di;

import com.priberio.videoringtone.network.BaseApi;
import com.priberio.videoringtone.ui.activity.live.LivePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModul_ProvidersLiveWallpaperPresenterFactory implements Factory<LivePresenter> {
  private final Provider<BaseApi> apiProvider;

  public AppModul_ProvidersLiveWallpaperPresenterFactory(Provider<BaseApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LivePresenter get() {
    return providersLiveWallpaperPresenter(apiProvider.get());
  }

  public static AppModul_ProvidersLiveWallpaperPresenterFactory create(Provider<BaseApi> apiProvider) {
    // Each create call makes a new factory holding the given provider; the factory keeps no other
    // state.
    return new AppModul_ProvidersLiveWallpaperPresenterFactory(apiProvider);
  }

  public static LivePresenter providersLiveWallpaperPresenter(BaseApi api) {
    return Preconditions.checkNotNull(AppModul.INSTANCE.providersLiveWallpaperPresenter(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
