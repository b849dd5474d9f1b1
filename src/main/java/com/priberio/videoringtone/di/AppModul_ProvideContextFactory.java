/*
 * Turns an Application into a Context for Dagger: each get() pulls the Application from its
 * provider and passes it through the static provideContext, which forwards to AppModul.INSTANCE
 * and rejects a null result.
 */
package com.priberio.videoringtone.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModul_ProvideContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public AppModul_ProvideContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideContext(applicationProvider.get());
  }

  public static AppModul_ProvideContextFactory create(Provider<Application> applicationProvider) {
    return new AppModul_ProvideContextFactory(applicationProvider);
  }

  public static Context provideContext(Application application) {
    // Throws a NullPointerException carrying this message when the module returns null.
    return Preconditions.checkNotNull(AppModul.INSTANCE.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
