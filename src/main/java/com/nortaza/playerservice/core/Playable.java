/*
 * Contract for an object that answers a boolean isPlayable check and returns an ExportOptions from
 * getTrack.
 */
package com.nortaza.playerservice.core;

import com.music.api.model.ExportOptions;

public interface Playable {

    boolean isPlayable();

    ExportOptions getTrack();
}
