/*
 * Gives Dagger a Context taken from an Application: get() fetches the Application from its
 * provider on every call and forwards it to the static providerContext, which delegates to
 * AppModul.INSTANCE.providerContext.
 */
package com.priberio.videoringtone.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModul_ProviderContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public AppModul_ProviderContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return providerContext(applicationProvider.get());
  }

  public static AppModul_ProviderContextFactory create(Provider<Application> applicationProvider) {
    return new AppModul_ProviderContextFactory(applicationProvider);
  }

  public static Context providerContext(Application application) {
    // A null from the module becomes a NullPointerException here instead of a null Context
    // reaching the graph.
    return Preconditions.checkNotNull(AppModul.INSTANCE.providerContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
