/*
 * Fills a CategoryDetailActivity's presenter field from a Provider given at construction or
 * through create. Each injectMembers call asks the provider for a value and hands it to
 * injectPresenter, which writes the field.
 */
package com.priberio.videoringtone.ui.activity.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryDetailActivity_MembersInjector
    implements MembersInjector<CategoryDetailActivity> {
  private final Provider<CategoryDetailPresenter> presenterProvider;

  public CategoryDetailActivity_MembersInjector(
      Provider<CategoryDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CategoryDetailActivity> create(
      Provider<CategoryDetailPresenter> presenterProvider) {
    return new CategoryDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CategoryDetailActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so presenter must be non-private, within this package's reach, and
   * assignable after the activity exists.
   */
  public static void injectPresenter(
      CategoryDetailActivity instance, CategoryDetailPresenter presenter) {
    instance.presenter = presenter;
  }
}
