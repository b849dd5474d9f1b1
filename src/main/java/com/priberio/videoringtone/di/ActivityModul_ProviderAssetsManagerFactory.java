/*
 * Supplies an AssetManager to Dagger by pulling a Context from the injected provider on every
 * get() call and handing it to ActivityModul.INSTANCE.providerAssetsManager. The create method
 * builds the factory, and the static providerAssetsManager lets code without a Provider reach the
 * same checked call.
 */
package com.priberio.videoringtone.di;

import android.content.Context;
import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModul_ProviderAssetsManagerFactory implements Factory<AssetManager> {
  private final Provider<Context> contextProvider;

  public ActivityModul_ProviderAssetsManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetManager get() {
    return providerAssetsManager(contextProvider.get());
  }

  public static ActivityModul_ProviderAssetsManagerFactory create(Provider<Context> contextProvider) {
    return new ActivityModul_ProviderAssetsManagerFactory(contextProvider);
  }

  public static AssetManager providerAssetsManager(Context context) {
    // A null result from the module throws a NullPointerException with this message, so get()
    // never returns null.
    return Preconditions.checkNotNull(ActivityModul.INSTANCE.providerAssetsManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
