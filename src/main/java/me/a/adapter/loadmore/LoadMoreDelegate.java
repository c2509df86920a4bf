/*
 * An item delegate for a list footer that either requests the next page or offers a retry. Its
 * holder inflates the load-more layout and wires the retry button to the retry callback once, at
 * construction. On each bind it switches between the progress view and the retry button according
 * to the bound data. In the loading state it posts the load-more callback to the item view, so the
 * callback runs after bind returns rather than inside it.
 */
package me.a.adapter.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;
import me.a.adapter.ClickableViewHolder;
import me.recycler.adapter.R;

public final class LoadMoreDelegate extends AbstractItemDelegate {
   /**
    * May be null; without it, the loading state only shows progress.
    */
   private final Function0<Unit> loadMore;
   /**
    * Required; the constructor checks it for null.
    */
   private final Function0<Unit> retry;

   /**
    * Static accessors that the holder's listeners use to reach the owner's callbacks.
    */
   public static final Function0 getLoadMore(LoadMoreDelegate delegate) {
      return delegate.loadMore;
   }

   public static final Function0 getRetry(LoadMoreDelegate delegate) {
      return delegate.retry;
   }

   @Override
   public ClickableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      Intrinsics.checkNotNullParameter(parent, "parent");
      return new LoadMoreViewHolder(this, inflater, parent);
   }

   // Shows a progress indicator while more items load, or a retry button after a failure.
   private static final class LoadMoreViewHolder extends ClickableViewHolder {
      /**
       * Metadata for progress and retryButton, at indexes 0 and 1 as the getters below use them.
       */
      static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1((new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoadMoreViewHolder.class), "progress", "getProgress()Landroid/view/View;"))), Reflection.property1((new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoadMoreViewHolder.class), "retryButton", "getRetryButton()Landroid/view/View;")))};
      private final LoadMoreDelegate owner;
      private final ObservableProperty progress;
      private final ObservableProperty retryButton;

      private final View getProgress() {
         ObservableProperty property = this.progress;
         KProperty kProperty = $$delegatedProperties[0];
         return (View)property.getValue(this, kProperty);
      }

      private final View getRetryButton() {
         ObservableProperty property = this.retryButton;
         KProperty kProperty = $$delegatedProperties[1];
         return (View)property.getValue(this, kProperty);
      }

      LoadMoreViewHolder(LoadMoreDelegate owner, LayoutInflater inflater, ViewGroup parent) {
         // The layout must contain views with the ids progress and retryButton, or findView
         // throws.
         super(inflater, parent, R.layout.item_load_more);
         this.owner = owner;
         this.progress = this.findView(R.id.progress);
         this.retryButton = this.findView(R.id.retryButton);
         // The listener is set once here, so rebinding adds none, and each click calls retry
         // again.
         this.getRetryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               getRetry(LoadMoreViewHolder.this.owner).invoke();
            }
         });
      }

      @Override
      public void bind(Object data, int position) {
         Intrinsics.checkNotNullParameter(data, "data");
         // Only Boolean true selects the error state; any other value shows progress and requests
         // loading. For example, bind(true, 5) shows the retry button, while bind(false, 5) shows
         // progress and posts loadMore.
         if (Intrinsics.areEqual(data, true)) {
            this.getRetryButton().setVisibility(View.VISIBLE);
            this.getProgress().setVisibility(View.GONE);
         } else {
            this.getProgress().setVisibility(View.VISIBLE);
            this.getRetryButton().setVisibility(View.GONE);
            // Each bind in the loading state posts once, so binding the footer again requests
            // another load.
            this.itemView.post(new Runnable() {
               @Override
               public final void run() {
                  Function0 loadMoreCallback = getLoadMore(owner);
                  if (loadMoreCallback != null) {
                     loadMoreCallback.invoke();
                  }

               }
            });
         }

      }
   }

   public LoadMoreDelegate(Function0<Unit> loadMore, Function0<Unit> retryDelegate) {
      super();
      // Only retryDelegate is checked, so loadMore may be null.
      Intrinsics.checkNotNullParameter(retryDelegate, "retryDelegate");
      this.loadMore = loadMore;
      this.retry = retryDelegate;
   }
}
