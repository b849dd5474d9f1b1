/*
 * Builds a CategoryDetailPresenter for Dagger from a BaseApi: get() resolves the api through its
 * provider and passes it to the static providersCategoryDetailPresenter, which delegates to
 * AppModul.INSTANCE and fails on a null result.
 */
package com.priberio.videoringtone.di;

import com.priberio.videoringtone.network.BaseApi;
import com.priberio.videoringtone.ui.activity.detail.CategoryDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModul_ProvidersCategoryDetailPresenterFactory implements Factory<CategoryDetailPresenter> {
  private final Provider<BaseApi> apiProvider;

  public AppModul_ProvidersCategoryDetailPresenterFactory(Provider<BaseApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CategoryDetailPresenter get() {
    // The api is fetched anew on every get(), so whether presenters share one BaseApi depends on
    // how the api provider is bound.
    return providersCategoryDetailPresenter(apiProvider.get());
  }

  public static AppModul_ProvidersCategoryDetailPresenterFactory create(Provider<BaseApi> apiProvider) {
    return new AppModul_ProvidersCategoryDetailPresenterFactory(apiProvider);
  }

  public static CategoryDetailPresenter providersCategoryDetailPresenter(BaseApi api) {
    return Preconditions.checkNotNull(AppModul.INSTANCE.providersCategoryDetailPresenter(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
