package com.nortaza.app.ui.playlist2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import b.d.b.k;

import java.util.List;

public final class TrackListAdapter extends me.a.a.b_2 {
    private TrackClickListener trackClickListener;

    public TrackListAdapter(List<com.d.a.c.i> list, TrackClickListener trackClickListener) {
        k.b(list, "tracks");
        k.b(trackClickListener, "delegate");
        // One data section, holding the given track list.
        super(new List[]{list}, null, 2, null);
        this.trackClickListener = trackClickListener;
        // Registers a single row factory: every row is a TrackViewHolder wired to this adapter's
        // click listener.
        me.a.a.b_2.a(this, new me.a.a.a.c_2() {
            @Override
            public me.a.a.c_2 a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                k.b(layoutInflater, "inflater");
                k.b(viewGroup, "parent");
                return new TrackViewHolder(layoutInflater, viewGroup, TrackListAdapter.this.trackClickListener);
            }
        }, 0, null, 6, (Object) null);
    }
}
