/*
 * Builds LivePresenter objects through Dagger's Factory interface. get asks the BaseApi provider
 * for an api on every call and passes it to newInstance, which only calls the constructor. create
 * wraps the public constructor.
 */
package com.priberio.videoringtone.ui.activity.live;

import com.priberio.videoringtone.network.BaseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LivePresenter_Factory implements Factory<LivePresenter> {
  private final Provider<BaseApi> apiProvider;

  public LivePresenter_Factory(Provider<BaseApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LivePresenter get() {
    return newInstance(apiProvider.get());
  }

  public static LivePresenter_Factory create(Provider<BaseApi> apiProvider) {
    return new LivePresenter_Factory(apiProvider);
  }

  public static LivePresenter newInstance(BaseApi api) {
    return new LivePresenter(api);
  }
}
