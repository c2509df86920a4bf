/*
 * Adapts a Kotlin function to Android's audio-focus listener and forwards each focus change code
 * to it unchanged.
 */
package com.nortaza.playerservice;

import android.media.AudioManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class AudioFocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {
    private final Function1<? super Integer, Unit> callback;

    AudioFocusChangeHandler(Function1<? super Integer, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // The int is autoboxed to Integer to fit the function's generic parameter.
        this.callback.invoke(focusChange);
    }
}
