/*
 * Transport commands for playback: start, pause, and step between tracks.
 */
package com.nortaza.app.ui.playlist;

public interface PlayerControls {
    void play();

    void pause();

    void skipNext();

    void skipPrevious();
}
