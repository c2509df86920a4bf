/*
 * Item delegate that builds FeatureCardViewHolder rows, giving each one the listener passed at
 * construction, which may be null.
 */
package com.nortaza.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.a.adapter.ClickableViewHolder;
import me.a.adapter.loadmore.AbstractItemDelegate;

public final class FeatureCardAdapter extends AbstractItemDelegate {
    private final FeatureCardListener listener;

    @Override
    public ClickableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Every holder shares the same listener instance.
        return new FeatureCardViewHolder(inflater, parent, listener);
    }

    public FeatureCardAdapter(FeatureCardListener listener) {
        this.listener = listener;
    }

    public FeatureCardAdapter() {
        this(null, 1, null);
    }

    /**
     * Default-argument constructor: bit 1 of mask replaces listener with null, and the no-argument
     * constructor passes mask 1 to get that.
     */
    public FeatureCardAdapter(FeatureCardListener listener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : listener);
    }
}
