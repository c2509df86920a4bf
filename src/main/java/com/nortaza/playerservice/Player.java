package com.nortaza.playerservice;

import com.common.data.model.Playlist;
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

    /**
     * Exactly one of these four is reported by getState.
     */
    enum PlayerState {
        LOADING,
        PLAYING,
        PAUSE,
        STOP
    }

    /**
     * Each check reads getState once. For a non-null state exactly one returns true. A null state
     * makes all four false.
     */
    final class PlayerStateChecks {
        public static boolean isPlaying(Player $this) {
            return $this.getState() == PlayerState.PLAYING;
        }

        public static boolean isPaused(Player $this) {
            return $this.getState() == PlayerState.PAUSE;
        }

        public static boolean isLoading(Player $this) {
            return $this.getState() == PlayerState.LOADING;
        }

        public static boolean isStopped(Player $this) {
            return $this.getState() == PlayerState.STOP;
        }

    }

}
