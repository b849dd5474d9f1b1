/*
 * Builds CategoryDetailPresenter objects through Dagger's Factory interface. get asks the stored
 * BaseApi provider for an api on every call and passes it to newInstance, which only calls the
 * constructor. create and the public constructor build equivalent factories.
 */
package com.priberio.videoringtone.ui.activity.detail;

import com.priberio.videoringtone.network.BaseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryDetailPresenter_Factory implements Factory<CategoryDetailPresenter> {
  private final Provider<BaseApi> apiProvider;

  public CategoryDetailPresenter_Factory(Provider<BaseApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CategoryDetailPresenter get() {
    return newInstance(apiProvider.get());
  }

  public static CategoryDetailPresenter_Factory create(Provider<BaseApi> apiProvider) {
    return new CategoryDetailPresenter_Factory(apiProvider);
  }

  public static CategoryDetailPresenter newInstance(BaseApi api) {
    return new CategoryDetailPresenter(api);
  }
}
