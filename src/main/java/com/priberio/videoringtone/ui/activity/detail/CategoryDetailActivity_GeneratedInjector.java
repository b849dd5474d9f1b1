/*
 * Declares the hook through which a CategoryDetailActivity receives injected members.
 */
package com.priberio.videoringtone.ui.activity.detail;

public interface CategoryDetailActivity_GeneratedInjector {
  void injectCategoryDetailActivity(CategoryDetailActivity categoryDetailActivity);
}
