/*
 * Receives a FragmentActivity once it is ready; SettingsFragment calls it on each resume.
 */
package com.nortaza.app.ui.setting;

import androidx.fragment.app.FragmentActivity;

public interface ActivityCallback {
    void onActivityReady(FragmentActivity activity);
}
