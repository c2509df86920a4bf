// Stand-in for the YouTube Android Player API's player: takes the calls the app makes and reports through its listeners.
package com.google.android.youtube.player;

public class YouTubePlayer {
    public static final int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    public enum PlayerStyle { DEFAULT, MINIMAL }

    public enum ErrorReason { NETWORK_ERROR }

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    private PlaybackEventListener playbackListener;
    private PlayerStateChangeListener stateListener;
    private String videoId;
    private boolean playing;

    /**
     * Style, fullscreen flags and the fullscreen listener are ignored, so onFullscreen never
     * fires.
     */
    public void setPlayerStyle(PlayerStyle style) {
    }

    public void setFullscreenControlFlags(int flags) {
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    /** Loads the video and starts it. */
    public void loadVideo(String videoId) {
        // Reports loading, loaded and started at once on the calling thread, where the YouTube
        // player does so later as the video loads; onBuffering, onSeekTo, onAdStarted,
        // onVideoEnded and onError never fire.
        this.videoId = videoId;
        if (stateListener != null) {
            stateListener.onLoading();
            stateListener.onLoaded(videoId);
            stateListener.onVideoStarted();
        }
        setPlaying(true);
    }

    public void play() {
        if (videoId != null) setPlaying(true);
    }

    public void pause() {
        setPlaying(false);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        if (playing && playbackListener != null) playbackListener.onStopped();
        playing = false;
        videoId = null;
        playbackListener = null;
        stateListener = null;
    }

    private void setPlaying(boolean playing) {
        if (this.playing == playing) return;
        this.playing = playing;
        if (playbackListener != null) {
            if (playing) playbackListener.onPlaying(); else playbackListener.onPaused();
        }
    }
}
