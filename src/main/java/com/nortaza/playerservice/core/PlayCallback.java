/*
 * Receives analytics events for a player switch and for a player error.
 */
package com.nortaza.playerservice.core;

public interface PlayCallback {

    void trackPlayerInit(String oldPlayer, String newPlayer);

    void trackPlayerError(String playerName, String message);
}
