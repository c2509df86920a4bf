/*
 * Adapter delegate that builds the footer row holder showing the total song count. It inflates
 * item_favorite_footer and passes the inflater and parent both to the base holder and as captured
 * fields.
 */
package com.nortaza.app.ui.favorite;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.nortaza.app.R;

final class SongCountFactory extends me.a.adapter.loadmore.AbstractItemDelegate {
    public SongCountFactory() {
    }

    @Override
    public me.a.adapter.ClickableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new SongCountHolder(inflater, parent, inflater, parent, R.layout.item_favorite_footer);
    }
}
