/*
 * Constant names are sent verbatim as the territory query value, TW by default.
 */
package com.music.api.model;

public enum Territory {
    TW, HK, SG, MY, JP
}
