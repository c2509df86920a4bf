/*
 * Maps adapter positions onto a header, the rows of each section list in turn, a footer and a
 * load-more row, each drawn by an ItemDelegate. Every delegate is registered once in viewTypes,
 * and its index there is its view type, so onCreateViewHolder can turn a type back into the
 * delegate. delegateAt does the position walk for both getItemViewType and onBindViewHolder, and
 * the notify methods count positions in the same order.
 */
package me.a.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import me.a.adapter.loadmore.ItemDelegate;
import me.a.adapter.loadmore.LoadMoreDelegate;

/**
 * Rows of several lists (sections), each drawn by an item delegate, after an optional header and
 * before an optional footer and a load-more row. Positions given to bind count data rows only.
 */
public class SectionAdapter extends RecyclerView.Adapter<ClickableViewHolder> {
    private final List<List<?>> sections;
    /**
     * A delegate's index here is its view type; entries are never removed, so the types stay
     * stable after removeFooter.
     */
    private final List<ItemDelegate> viewTypes = new ArrayList<>();
    /**
     * Indexed by section, and padded with null for sections given no delegate.
     */
    private final List<ItemDelegate> sectionDelegates = new ArrayList<>();
    private ItemDelegate header;
    private ItemDelegate footer;
    private LoadMoreDelegate loadMore;
    /**
     * Starts true, so the load-more row shows as soon as there is data.
     */
    private boolean hasMore = true;
    private boolean error;

    public SectionAdapter(List<?>... sections) {
        this.sections = Arrays.asList(sections);
    }

    /**
     * differ, mask and marker are ignored.
     */
    public SectionAdapter(List[] sections, Object differ, int mask, DefaultConstructorMarker marker) {
        this((List<?>[]) sections);
    }

    /**
     * Ignores mask and marker and forwards every other argument, as do the other static forms
     * below.
     */
    public static void addDelegate$default(SectionAdapter adapter, ItemDelegate delegate, int section, Function2 onClick, int mask, Object marker) {
        adapter.addDelegate(delegate, section, onClick);
    }

    public static void addItemDelegate$default(SectionAdapter adapter, ItemDelegate delegate, int section, Function2 onClick, int mask, Object marker) {
        adapter.addDelegate(delegate, section, onClick);
    }

    public static void addHeaderDelegate$default(SectionAdapter adapter, ItemDelegate delegate, Object data, Function2 onClick, int mask, Object marker) {
        adapter.addHeaderDelegate(delegate, data, onClick);
    }

    public static void notifySectionChanged$default(SectionAdapter adapter, int section, int from, int mask, Object marker) {
        adapter.notifySectionChanged(section, from);
    }

    public void addDelegate(ItemDelegate delegate) {
        addDelegate(delegate, 0, null);
    }

    /** A section without a delegate of its own is drawn by the delegate of section 0. */
    public void addDelegate(ItemDelegate delegate, int section, Function2<Object, ? super Integer, Unit> onClick) {
        register(delegate, onClick);
        while (sectionDelegates.size() <= section) sectionDelegates.add(null);
        sectionDelegates.set(section, delegate);
    }

    public void addHeaderDelegate(ItemDelegate delegate, Object data, Function2<Object, ? super Integer, Unit> onClick) {
        header = register(delegate, onClick);
        // Header and footer keep their data in the delegate, and onBindViewHolder reads it back
        // with getItem.
        delegate.setItem(data);
        notifyDataSetChanged();
    }

    public void updateHeader(Object data) {
        if (header == null) return;
        header.setItem(data);
        notifyItemChanged(0);
    }

    public void addFooterDelegate(ItemDelegate delegate, Object data) {
        footer = register(delegate, null);
        delegate.setItem(data);
        notifyDataSetChanged();
    }

    public void updateFooter(Object data) {
        if (footer == null) return;
        footer.setItem(data);
        // The footer sits right after the data rows: with a header and sections of 3 and 4 rows,
        // it is position 8.
        notifyItemChanged(headerCount() + dataCount());
    }

    public void removeFooter() {
        footer = null;
        notifyDataSetChanged();
    }

    /** After the data rows, the load-more row calls onLoadMore when shown; its retry button clears the error first. */
    public void setOnLoadMore(Function0<Unit> onLoadMore) {
        loadMore = register(new LoadMoreDelegate(onLoadMore, () -> {
            setError(false);
            return Unit.INSTANCE;
        }), null);
    }

    public void setLoadMore(boolean hasMore) {
        if (this.hasMore == hasMore) return;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void setTotal(int total) {
        // For example, 20 loaded rows out of 25 keep the load-more row, and 25 out of 25 drop it.
        setLoadMore(dataCount() < total);
    }

    public void setError(boolean error) {
        if (this.error == error) return;
        // An error keeps the load-more row up even when hasMore is false, so its retry button
        // stays reachable.
        this.error = error;
        notifyDataSetChanged();
    }

    /** Sections count the header as section 0 when there is one. */
    public void notifySectionChanged(int section, int from) {
        int index = section - headerCount();
        if (index < 0) {
            notifyItemChanged(0);
            return;
        }
        int start = headerCount();
        // With a header and sections of 3 and 4 rows, section 2 from row 1 starts at 1 + 3 = 4 and
        // notifies 3 rows from position 5; a section past the end notifies nothing.
        for (int i = 0; i < index && i < sections.size(); i++) start += sections.get(i).size();
        if (index < sections.size()) notifyItemRangeChanged(start + from, sections.get(index).size() - from);
    }

    private <T extends ItemDelegate> T register(T delegate, Function2<Object, ? super Integer, Unit> onClick) {
        // A null onClick keeps whatever click delegate the delegate already had.
        if (onClick != null) delegate.setClickDelegate(onClick);
        if (!viewTypes.contains(delegate)) viewTypes.add(delegate);
        return delegate;
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    private int dataCount() {
        int count = 0;
        for (List<?> section : sections) count += section.size();
        return count;
    }

    private boolean showsLoadMore() {
        // An empty list never shows the row.
        return loadMore != null && dataCount() > 0 && (hasMore || error);
    }

    @Override
    public int getItemCount() {
        return headerCount() + dataCount() + (footer == null ? 0 : 1) + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.indexOf(delegateAt(position));
    }

    private ItemDelegate delegateAt(int position) {
        if (position < headerCount()) return header;
        int row = position - headerCount();
        for (int i = 0; i < sections.size(); i++) {
            if (row < sections.get(i).size()) {
                ItemDelegate own = i < sectionDelegates.size() ? sectionDelegates.get(i) : null;
                return own != null ? own : sectionDelegates.get(0);
            }
            row -= sections.get(i).size();
        }
        // Past the data rows, the first position is the footer when there is one; every other
        // position falls to the load-more row.
        return row == 0 && footer != null ? footer : loadMore;
    }

    @NonNull
    @Override
    public ClickableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDelegate delegate = viewTypes.get(viewType);
        ClickableViewHolder holder = delegate.createViewHolder(LayoutInflater.from(parent.getContext()), parent);
        holder.setDelegate(delegate);
        holder.setClickDelegate(delegate.getClickDelegate());
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableViewHolder holder, int position) {
        ItemDelegate delegate = delegateAt(position);
        int row = position - headerCount();
        // row is -1 for the header and dataCount or more for the footer and load-more rows, so
        // those read the delegate's stored item, while the load-more row gets the error flag.
        Object item = delegate == loadMore ? (Object) error
                : row < 0 || row >= dataCount() ? delegate.getItem() : itemAt(row);
        // A header or footer set with null data is left unbound.
        if (item == null) return;
        holder.setItem(item);
        holder.setPosition(row);
        holder.bind(item, row);
    }

    private Object itemAt(int row) {
        for (List<?> section : sections) {
            if (row < section.size()) return section.get(row);
            row -= section.size();
        }
        // Reached only when row is past the last section.
        return null;
    }
}
