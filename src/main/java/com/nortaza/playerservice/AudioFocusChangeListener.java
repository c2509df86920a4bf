/*
 * Public adapter that forwards each Android audio-focus change code to a Kotlin function, boxing
 * the int explicitly with Integer.valueOf.
 */
package com.nortaza.playerservice;

import android.media.AudioManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private final Function1<? super Integer, Unit> callback;

    public AudioFocusChangeListener(Function1<? super Integer, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        this.callback.invoke(Integer.valueOf(focusChange));
    }
}
