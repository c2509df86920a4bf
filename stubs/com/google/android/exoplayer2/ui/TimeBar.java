// Stand-in for ExoPlayer UI's TimeBar (exoplayer-ui is not served).
package com.google.android.exoplayer2.ui;

/**
 * Lacks removeListener and the key-increment and ad-marker methods of ExoPlayer's TimeBar.
 */
public interface TimeBar {
    void addListener(OnScrubListener listener);

    void setPosition(long position);

    void setBufferedPosition(long bufferedPosition);

    void setDuration(long duration);

    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
