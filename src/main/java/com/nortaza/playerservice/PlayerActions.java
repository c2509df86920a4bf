/*
 * Declares favourite-track operations using Kotlin function types, so both Kotlin lambdas and Java
 * callers can supply callbacks. likeTrack and unlikeTrack report through a callback that takes a
 * Throwable. getFavoriteTracks returns its list directly, without a callback.
 */
package com.nortaza.playerservice;

import com.music.api.model.ExportOptions;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Favourite tracks: like, unlike, list, and one listener told of each change (true when removed).
 */
public interface PlayerActions {

    void setListener(Function2<? super ExportOptions, ? super Boolean, Unit> onChangedCallback);

    void likeTrack(ExportOptions exportOptions, Function1<? super Throwable, Unit> callback);

    void unlikeTrack(ExportOptions exportOptions, Function1<? super Throwable, Unit> callback);

    List<ExportOptions> getFavoriteTracks();

    void clearListener();

    void release();
}
