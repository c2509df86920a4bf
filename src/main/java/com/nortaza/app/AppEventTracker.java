/*
 * Declares hooks for rating-prompt choices and for a tab selection within an activity.
 */
package com.nortaza.app;

import androidx.fragment.app.FragmentActivity;

public interface AppEventTracker {

  void rateApp();

  void selectTab(PageType pageType, FragmentActivity fragmentActivity);

  void rateAppLater();

  void dontRateApp();

}
