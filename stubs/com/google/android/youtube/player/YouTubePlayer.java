// Stand-in for the YouTube Android Player API's player: takes the calls under the names the app uses and reports through its listeners.
package com.google.android.youtube.player;

public class YouTubePlayer {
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

    /** a: onPlaying, b: onPaused, c: onStopped. */
    public interface PlaybackEventListener {
        void a();

        void b();

        void c();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    /** a: onLoading, b: onAdStarted, c: onVideoStarted, d: onVideoEnded. */
    public interface PlayerStateChangeListener {
        void a();

        void onLoaded(String videoId);

        void b();

        void c();

        void d();

        void onError(ErrorReason reason);
    }

    private PlaybackEventListener playbackListener;
    private PlayerStateChangeListener stateListener;
    private String videoId;
    private boolean playing;

    public void setPlayerStyle(PlayerStyle style) {
    }

    /** setFullscreenControlFlags */
    public void a(int flags) {
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    /** loadVideo: loads the video and starts it. */
    public void a(String videoId) {
        this.videoId = videoId;
        if (stateListener != null) {
            stateListener.a();
            stateListener.onLoaded(videoId);
            stateListener.c();
        }
        setPlaying(true);
    }

    /** play */
    public void b() {
        if (videoId != null) setPlaying(true);
    }

    /** pause */
    public void c() {
        setPlaying(false);
    }

    /** isPlaying */
    public boolean d() {
        return playing;
    }

    /** release */
    public void a() {
        if (playing && playbackListener != null) playbackListener.c();
        playing = false;
        videoId = null;
        playbackListener = null;
        stateListener = null;
    }

    private void setPlaying(boolean playing) {
        if (this.playing == playing) return;
        this.playing = playing;
        if (playbackListener != null) {
            if (playing) playbackListener.a(); else playbackListener.b();
        }
    }
}
