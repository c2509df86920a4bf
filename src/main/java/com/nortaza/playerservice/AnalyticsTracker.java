/*
 * Turns player callbacks into analytics events. Each PlayCallback method builds a Bundle of string
 * parameters and logs it through the FirebaseAnalytics instance given to the constructor. Player
 * switches are logged as init_player and failures as player_error.
 */
package com.nortaza.playerservice;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortaza.playerservice.core.PlayCallback;

public final class AnalyticsTracker implements PlayCallback {
    private final FirebaseAnalytics firebase;

    @Override
    public void trackPlayerInit(String oldPlayer, String newPlayer) {
        FirebaseAnalytics firebaseAnalytics = this.firebase;
        Bundle bundle = new Bundle();
        bundle.putString("new_player_name", newPlayer);
        // A null old player is logged under a fixed label, so old_player_name always carries a
        // value.
        if (oldPlayer == null) oldPlayer = "youtube default";

        bundle.putString("old_player_name", oldPlayer);
        firebaseAnalytics.logEvent("init_player", bundle);
    }

    @Override
    public void trackPlayerError(String playerName, String message) {
        FirebaseAnalytics firebaseAnalytics = this.firebase;
        Bundle bundle = new Bundle();
        bundle.putString("player_name", playerName);
        bundle.putString("message", message);
        firebaseAnalytics.logEvent("player_error", bundle);
    }

    public AnalyticsTracker(FirebaseAnalytics firebaseAnalytics) {
        this.firebase = firebaseAnalytics;
    }
}
