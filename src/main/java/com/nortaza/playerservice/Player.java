/*
 * Control surface for a media player: loading a playlist or a position in it, transport commands,
 * timing queries and volume. The boolean state helpers all derive from getState, so an
 * implementation only has to report one PlayerState.
 */
package com.nortaza.playerservice;

import com.music.api.model.Playlist;
import com.nortaza.playerservice.core.PlayStrategy;

public interface Player {

    void loadVideo(Playlist playlist);

    void loadVideoAt(Playlist playlist, Integer num);

    void play();

    void pause();

    void stop();

    long getLoadedTime();

    long getCurrentTime();

    long getDuration();

    void skipNext();

    void skipPrevious();

    PlayStrategy getShuffleMode();

    void setVolume(int volume);

    void reset();

    boolean isReady();

    String getTitle();

    PlayerState getState();

    enum PlayerState {
        LOADING,
        PLAYING,
        PAUSE,
        STOP
    }

    default boolean isPlaying() {
        return getState() == PlayerState.PLAYING;
    }

    default boolean isPaused() {
        return getState() == PlayerState.PAUSE;
    }

    default boolean isLoading() {
        return getState() == PlayerState.LOADING;
    }

    /**
     * Buffering has no state of its own and is reported whenever the state is LOADING.
     */
    default boolean isBuffering() {
        return isLoading();
    }

    default boolean isStopped() {
        return getState() == PlayerState.STOP;
    }

}
