/*
 * Declares the hook through which a LiveActivity receives injected members.
 */
package com.priberio.videoringtone.ui.activity.live;

public interface LiveActivity_GeneratedInjector {
  void injectLiveActivity(LiveActivity liveActivity);
}
