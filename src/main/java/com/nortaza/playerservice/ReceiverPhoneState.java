/*
 * Reacts to telephony broadcasts by sending KubeService a start intent with action "3". An
 * outgoing-call broadcast always triggers it. A phone-state broadcast triggers it only when the
 * state extra is off-hook or ringing, and any other action is ignored.
 */
package com.nortaza.playerservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiverPhoneState extends BroadcastReceiver {
    private final void startKubeService(Context context) {
        Intent intent = new Intent(context, KubeService.class);
        intent.setAction("3");
        // The Intent is built before the null check, so a null context simply skips the start.
        if (context != null) {
            context.startService(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras;
        String state;
        boolean matches = false;
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            // -1326089125 is the hash of PHONE_STATE, 1901012141 the hash of NEW_OUTGOING_CALL
            int hashCode = action.hashCode();
            // The hash picks the candidate and equals confirms it, so other strings that share a
            // hash are rejected.
            if (hashCode != -1326089125) {
                if (hashCode != 1901012141) {
                    return;
                }
                if (!action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
                    return;
                }
            } else if (action.equals("android.intent.action.PHONE_STATE")) {
                extras = intent.getExtras();
                if (extras != null) {
                    state = extras.getString("state");
                } else {
                    state = null;
                }
                // An idle state or a missing state extra leaves matches false, so the service is
                // reached only when the line is in use or ringing.
                if (Intrinsics.areEqual(state, TelephonyManager.EXTRA_STATE_OFFHOOK)
                        || Intrinsics.areEqual(state, TelephonyManager.EXTRA_STATE_RINGING)) {
                    matches = true;
                }
                if (!matches) {
                    return;
                }
            } else {
                return;
            }
            startKubeService(context);
        }
    }
}
