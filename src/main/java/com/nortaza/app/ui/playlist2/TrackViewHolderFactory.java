package com.nortaza.app.ui.playlist2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TrackViewHolderFactory extends me.a.adapter.loadmore.AbstractItemDelegate {
    private final TrackClickListener clickListener;

    /**
     * With no listener, the holders ignore taps on the row and the more button.
     */
    public TrackViewHolderFactory() {
        this(null, 1, null);
    }

    /**
     * If bit 0 of the mask is set, the listener is treated as absent and null is used. The last argument
     * is not read.
     */
    public TrackViewHolderFactory(TrackClickListener trackClickListener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : trackClickListener);
    }

    public TrackViewHolderFactory(TrackClickListener trackClickListener) {
        this.clickListener = trackClickListener;
    }

    @Override
    public me.a.adapter.ClickableViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        return new TrackViewHolder(layoutInflater, viewGroup, this.clickListener);
    }
}
