// Stand-in for the Spotify Android player SDK: plays one track URI against the clock, with pause, resume and seek.
package com.spotify.sdk.android.player;

import android.os.SystemClock;

public class SpotifyPlayer {

    private String uri;

    private boolean playing;

    private long positionMs;

    private long startedAt;

    public void playUri(String uri, long positionMs) {
        this.uri = uri;
        this.positionMs = positionMs;
        this.playing = false;
        resume();
    }

    public void resume() {
        if (uri == null || playing) return;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
    }

    public void pause() {
        positionMs = getPositionMs();
        playing = false;
    }

    public void seekToPosition(long positionMs) {
        this.positionMs = positionMs;
        startedAt = SystemClock.uptimeMillis();
    }

    public long getPositionMs() {
        // Keeps growing while playing, even past the track's end, where the Spotify player would
        // stop.
        return playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getUri() {
        return uri;
    }
}
