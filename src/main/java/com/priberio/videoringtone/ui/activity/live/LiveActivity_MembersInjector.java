/*
 * Fills a LiveActivity's presenter field from a Provider given at construction or through create.
 * injectMembers asks the provider for a value on each call and passes it to injectPresenter, which
 * assigns the field.
 */
package com.priberio.videoringtone.ui.activity.live;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveActivity_MembersInjector implements MembersInjector<LiveActivity> {
  private final Provider<LivePresenter> presenterProvider;

  public LiveActivity_MembersInjector(Provider<LivePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LiveActivity> create(
      Provider<LivePresenter> presenterProvider) {
    return new LiveActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LiveActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so presenter must be non-private and assignable after construction.
   */
  public static void injectPresenter(LiveActivity instance, LivePresenter presenter) {
    instance.presenter = presenter;
  }
}
