package me.a.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import b.d.a.b_2;
import b.d.a.m;
import b.d.b.k;
import b.d.b.l;
import b.d.b.o;
import b.d.b.w;
import b.e.a_2;
import b.g.g;
import b.r;
import me.a.adapter.loadmore.ItemDelegate;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder {
    /**
     * Property metadata for clickDelegate, passed to the observable on each assignment.
     */
    static final g[] $$delegatedProperties = new g[]{(g)w.a((o)(new o(w.a(ClickableViewHolder.class), "clickDelegate", "getClickDelegate()Lkotlin/jvm/functions/Function2;")))};
    private Object item;
    private int position;
    private ItemDelegate delegate;
    private final a_2 clickDelegate;

    protected final <T extends View> a_2<T> findView(@IdRes int resId) {
        View view = this.itemView.findViewById(resId);
        k.a(view, "itemView.findViewById<T>(resId)");
        // Holds the view looked up once, when the holder is created.
        return new a_2<T>((T) view) {
        };
    }

    public final Object getItem() {
        return this.item;
    }

    public final int getItemPosition() {
        return this.position;
    }

    protected final Context getContext() {
        View p = this.itemView;
        k.a(p, "itemView");
        Context context = p.getContext();
        k.a(context, "itemView.context");
        return context;
    }

    public ClickableViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        super(inflater.inflate(layoutRes, parent, false));
        // -1 means setPosition has not been called yet.
        this.position = -1;
        k.b(inflater, "inflater");
        k.b(parent, "parent");
        // Assigning a click callback goes through ClickListenerBinder, which installs the listener
        // on itemView.
        this.clickDelegate = ObservableKt.observable(new ClickListenerBinder(this));
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * A null value leaves any earlier listener installed, because the binder ignores null.
     */
    public final void setClickDelegate(m<Object, ? super Integer, r> value) {
        this.clickDelegate.a(this, $$delegatedProperties[0], value);
    }

    public final void setItem(Object item) {
        this.item = item;
    }

    public final void setDelegate(ItemDelegate delegate) {
        this.delegate = delegate;
    }

    // Installs a click listener on the item view whenever a new click callback is set;
    // the listener reports the bound item and its position.
    final class ClickListenerBinder extends l implements b_2 {
        final ClickableViewHolder holder;
        ClickListenerBinder(ClickableViewHolder holder) {
            // Arity 1: it is invoked with the newly assigned callback.
            super(1);
            this.holder = holder;
        }

        public final void attachClickListener(m<Object, ? super Integer, r> listener) {
            if (listener != null) {
                this.holder.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Object boundItem;
                        // Clicks before an item is set are ignored. The position reported is the
                        // last one passed to setPosition, or -1 if none was.
                        if ((boundItem = holder.getItem()) != null) {
                            listener.invoke(boundItem, holder.getItemPosition());
                        }

                    }
                }));
            }
        }

        @Override
        public Object invoke(Object v) {
            attachClickListener((m<Object, ? super Integer, r>) v);
            return r.a;
        }
    }

    /**
     * Called to fill the holder's views for the given data and position.
     */
    public abstract void bind(Object data, int position);
}
