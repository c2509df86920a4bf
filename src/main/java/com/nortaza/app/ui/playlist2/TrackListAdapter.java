/*
 * RecyclerView adapter with one section holding the given track list, drawn by a single delegate
 * that makes TrackViewHolder rows.
 */
package com.nortaza.app.ui.playlist2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TrackListAdapter extends me.a.adapter.SectionAdapter {
    private TrackClickListener trackClickListener;

    public TrackListAdapter(List<com.music.api.model.ExportOptions> list, TrackClickListener trackClickListener) {
        super(new List[]{list}, null, 2, null);
        this.trackClickListener = trackClickListener;
        // The delegate reads the listener from this adapter as each holder is made, so all rows
        // share it, and a null listener makes taps do nothing.
        addDelegate$default(this, new me.a.adapter.loadmore.AbstractItemDelegate() {
            @Override
            public me.a.adapter.ClickableViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
                Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
                return new TrackViewHolder(layoutInflater, viewGroup, TrackListAdapter.this.trackClickListener);
            }
        }, 0, null, 6, null);
    }
}
