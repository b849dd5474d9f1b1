/*
 * Supplies a BaseApi to Dagger with no dependencies, so one shared factory object serves every
 * create() call.
 */
package com.priberio.videoringtone.di;

import com.priberio.videoringtone.network.BaseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModul_ProviderCategoryApiFactory implements Factory<BaseApi> {
  @Override
  public BaseApi get() {
    // Nothing is cached here: each get() asks AppModul for the api again.
    return providerCategoryApi();
  }

  public static AppModul_ProviderCategoryApiFactory create() {
    // InstanceHolder is initialized on the first create() call, and class initialization builds
    // its single factory just once.
    return InstanceHolder.INSTANCE;
  }

  public static BaseApi providerCategoryApi() {
    return Preconditions.checkNotNull(AppModul.INSTANCE.providerCategoryApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final AppModul_ProviderCategoryApiFactory INSTANCE = new AppModul_ProviderCategoryApiFactory();
  }
}
