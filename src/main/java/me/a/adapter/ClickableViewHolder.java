/*
 * A base RecyclerView view holder that records the item and position it is bound to and lets a
 * click callback be attached through an observable property. Assigning a callback runs
 * ClickListenerBinder, which installs an item-view click listener that reports the current item
 * and position. Subclasses inflate their layout through the constructor, look up child views with
 * findView, and fill them in bind.
 */
package me.a.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;
import me.a.adapter.loadmore.ItemDelegate;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder {
    /**
     * Reflection metadata for clickDelegate; its single entry is the property argument passed to
     * setValue.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1((new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ClickableViewHolder.class), "clickDelegate", "getClickDelegate()Lkotlin/jvm/functions/Function2;")))};
    private Object item;
    private int position;
    private ItemDelegate delegate;
    /**
     * Setting its value runs ClickListenerBinder with the new callback.
     */
    private final ObservableProperty clickDelegate;

    protected final <T extends View> ObservableProperty<T> findView(@IdRes int resId) {
        // If no view with that id exists in the inflated layout, the null check below throws.
        View view = this.itemView.findViewById(resId);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById<T>(resId)");
        // Holds the view looked up once, when the holder is created.
        return new ObservableProperty<T>((T) view) {
        };
    }

    public final Object getItem() {
        return this.item;
    }

    public final int getItemPosition() {
        return this.position;
    }

    protected final Context getContext() {
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        return context;
    }

    public ClickableViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
        // The view is inflated before the parameter checks because super must come first; it is
        // not attached to parent, since RecyclerView attaches holder views itself.
        super(inflater.inflate(layoutRes, parent, false));
        // -1 marks a holder that is not yet bound to any position.
        this.position = -1;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The property starts at null, so no listener exists until a callback is set.
        this.clickDelegate = ObservableKt.observable(new ClickListenerBinder(this));
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setClickDelegate(Function2<Object, ? super Integer, Unit> value) {
        // Every call replaces the item-view listener, even with the same callback, while passing
        // null leaves any earlier listener in place.
        this.clickDelegate.setValue(this, $$delegatedProperties[0], value);
    }

    public final void setItem(Object item) {
        this.item = item;
    }

    public final void setDelegate(ItemDelegate delegate) {
        this.delegate = delegate;
    }

    // Installs a click listener on the item view whenever a new click callback is set;
    // the listener reports the bound item and its position.
    final class ClickListenerBinder extends Lambda implements Function1 {
        final ClickableViewHolder holder;
        ClickListenerBinder(ClickableViewHolder holder) {
            super(1);
            this.holder = holder;
        }

        public final void attachClickListener(Function2<Object, ? super Integer, Unit> listener) {
            if (listener != null) {
                this.holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Object boundItem;
                        // Clicks on a holder with no item set are ignored.
                        if ((boundItem = holder.getItem()) != null) {
                            // Item and position are read at click time, so rebinding changes what
                            // is reported without installing a new listener.
                            listener.invoke(boundItem, holder.getItemPosition());
                        }

                    }
                });
            }
        }

        @Override
        public Object invoke(Object v) {
            attachClickListener((Function2<Object, ? super Integer, Unit>) v);
            return Unit.INSTANCE;
        }
    }

    /**
     * Subclasses fill their views from data; position is whatever the caller passes.
     */
    public abstract void bind(Object data, int position);
}
