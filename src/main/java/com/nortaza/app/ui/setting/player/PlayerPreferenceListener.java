/*
 * Adapts a Kotlin two-argument function to the SharedPreferences change-listener interface. Each
 * change passes the preferences object and the changed key to the function, and the function's
 * result is discarded.
 */
package com.nortaza.app.ui.setting.player;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function2;

final class PlayerPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final Function2<SharedPreferences, String, ?> function;

    PlayerPreferenceListener(Function2<SharedPreferences, String, ?> function) {
        this.function = function;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        function.invoke(sharedPreferences, key);
    }
}
