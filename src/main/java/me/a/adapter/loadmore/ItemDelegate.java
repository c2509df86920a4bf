package me.a.adapter.loadmore;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import b.d.a.m;
import b.r;
import me.a.adapter.ClickableViewHolder;

/**
 * Describes one item type: it creates view holders and keeps an item and a click callback.
 */
public interface ItemDelegate {
    void setClickDelegate(m<Object, ? super Integer, r> clickDelegate);
    Object getItem();
    m<Object, Integer, r> getClickDelegate();
    void setItem(Object item);
    ClickableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent);
}
