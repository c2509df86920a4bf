package com.nortaza.app.ui.playlist2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import b.d.b.k;

public final class TrackViewHolderFactory extends me.a.adapter.loadmore.AbstractItemDelegate {
    private final TrackClickListener clickListener;

    /**
     * With no listener, the holders ignore taps on the row and the more button.
     */
    public TrackViewHolderFactory() {
        this(null, 1, null);
    }

    /**
     * If bit 0 of i is set, the listener is treated as absent and null is used. The last argument
     * is not read.
     */
    public TrackViewHolderFactory(TrackClickListener trackClickListener, int i, b.d.b.g gVar) {
        this((i & 1) != 0 ? (TrackClickListener) null : trackClickListener);
    }

    public TrackViewHolderFactory(TrackClickListener trackClickListener) {
        this.clickListener = trackClickListener;
    }

    @Override
    public me.a.adapter.ClickableViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        k.b(layoutInflater, "inflater");
        k.b(viewGroup, "parent");
        return new TrackViewHolder(layoutInflater, viewGroup, this.clickListener);
    }
}
