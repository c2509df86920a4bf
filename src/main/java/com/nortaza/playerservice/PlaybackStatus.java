/*
 * Holds the State enum that ExportListener.onStateChanged receives.
 */
package com.nortaza.playerservice;

public final class PlaybackStatus {

    public enum State {
        LOADING,
        PLAYING,
        PAUSE,
        STOP
    }
}
