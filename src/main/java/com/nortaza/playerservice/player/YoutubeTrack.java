/*
 * Wraps a track together with the video id, title and thumbnail it was matched to. The stream URL,
 * duration and play flag are filled in after construction through setters. isPlayable gates use on
 * those later values, comparing the stream duration against the wrapped track's own duration. The
 * masked constructor nulls selected optional arguments and then delegates to the four-argument
 * constructor, which alone assigns the final fields.
 */
package com.nortaza.playerservice.player;

import com.nortaza.playerservice.core.Playable;
import com.music.api.model.ExportOptions;
import com.music.api.model.ImageInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class YoutubeTrack implements Playable {

    private boolean playing;

    private String streamUrl;

    private long durationMs;

    private final ExportOptions track;

    private final String videoId;

    private final String title;

    private final ImageInfo thumbnail;

    /**
     * Must use the same unit as getTrack().getDuration(), because isPlayable compares them
     * directly.
     */
    public final void setDuration(long durationMs) {
        this.durationMs = durationMs;
    }

    public final void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final String getWatchUrl() {
        // With a null video id, string concatenation appends the literal text null.
        return "https://www.youtube.com/watch?v=" + videoId;
    }

    // Playable once a video and stream are known and the stream is shorter than twice the track.
    @Override
    public boolean isPlayable() {
        // For a track duration of 180000, a stream duration of 359999 passes, but 360000 fails
        // because it must be strictly below twice the track. A zero duration fails in every case.
        return videoId != null && videoId.length() > 0 && streamUrl != null && durationMs != (long) 0 && durationMs < getTrack().getDuration() * (long) 2;
    }

    public final String getStreamUrl() {
        return streamUrl;
    }

    public final long getDuration() {
        return durationMs;
    }

    @Override
    public ExportOptions getTrack() {
        return track;
    }

    public final String getVideoId() {
        return videoId;
    }

    public final String getTitle() {
        return title;
    }

    public final ImageInfo getThumbnail() {
        return thumbnail;
    }

    public YoutubeTrack(ExportOptions track) {
        // The video id is final and null here, so isPlayable returns false for the whole life of
        // such an instance.
        this(track, null, null, null);
    }

    public YoutubeTrack(ExportOptions track, String videoId, String title, ImageInfo thumbnail) {
        this.track=track;
        this.videoId=videoId;
        this.title=title;
        this.thumbnail=thumbnail;
    }

    // Each set bit in mask replaces the matching optional argument with null.
    public YoutubeTrack(ExportOptions exportOptions, String videoId, String title, ImageInfo imageInfo, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is never tested, so the track argument always passes through. For example, mask 6
        // nulls videoId and title but keeps imageInfo.
        this(exportOptions,
                (mask & 2) != 0 ? (String) null : videoId,
                (mask & 4) != 0 ? (String) null : title,
                (mask & 8) != 0 ? (ImageInfo) null : imageInfo);
    }

    public static final class Companion {

        private Companion() {
        }

    }

    public static final Companion Companion = new Companion();
}
