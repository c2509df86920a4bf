/*
 * Volume setting, mute state and mute toggling for a player.
 */
package com.nortaza.app.ui.playlist;

public interface VolumeControl {
    void setVolume(float volume);

    boolean isMuted();

    void toggleMute();

    int getVolume();
}
