/*
 * The contract for a list item type: it carries an item and a click callback that takes the item
 * and its position, and it creates the view holder that displays it.
 */
package me.a.adapter.loadmore;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import me.a.adapter.ClickableViewHolder;

public interface ItemDelegate {
    void setClickDelegate(Function2<Object, ? super Integer, Unit> clickDelegate);
    Object getItem();
    Function2<Object, Integer, Unit> getClickDelegate();
    void setItem(Object item);
    ClickableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent);
}
