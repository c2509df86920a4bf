package me.a.adapter.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.d.a.a_2;
import b.d.b.k;
import b.d.b.u;
import b.d.b.w;
import b.g.g;
import b.r;
import me.a.adapter.ClickableViewHolder;
import me.recycler.adapter.R;

public final class LoadMoreDelegate extends AbstractItemDelegate {
   private final a_2<r> loadMore;
   private final a_2<r> retry;

   /**
    * Static accessor used by the nested view holder.
    */
   public static final a_2 getLoadMore(LoadMoreDelegate delegate) {
      return delegate.loadMore;
   }

   public static final a_2 getRetry(LoadMoreDelegate delegate) {
      return delegate.retry;
   }

   @Override
   public ClickableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
      k.b(inflater, "inflater");
      k.b(parent, "parent");
      return (ClickableViewHolder) (new LoadMoreViewHolder(this, inflater, parent));
   }

   // Shows a progress indicator while more items load, or a retry button after a failure.
   private static final class LoadMoreViewHolder extends ClickableViewHolder {
      static final g[] $$delegatedProperties = new g[]{(g)w.a((u)(new u(w.a(LoadMoreViewHolder.class), "progress", "getProgress()Landroid/view/View;"))), (g)w.a((u)(new u(w.a(LoadMoreViewHolder.class), "retryButton", "getRetryButton()Landroid/view/View;")))};
      private final LoadMoreDelegate owner;
      private final b.e.a_2 progress;
      private final b.e.a_2 retryButton;

      private final View getProgress() {
         b.e.a_2 property = this.progress;
         g kProperty = $$delegatedProperties[0];
         return (View)property.a(this, kProperty);
      }

      private final View getRetryButton() {
         b.e.a_2 property = this.retryButton;
         g kProperty = $$delegatedProperties[1];
         return (View)property.a(this, kProperty);
      }

      LoadMoreViewHolder(LoadMoreDelegate owner, LayoutInflater inflater, ViewGroup parent) {
         super(inflater, parent, R.layout.item_load_more);
         this.owner = owner;
         this.progress = this.findView(R.id.progress);
         this.retryButton = this.findView(R.id.retryButton);
         // Retry clicks always call the owner's retry callback, whatever data is bound.
         this.getRetryButton().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               getRetry(LoadMoreViewHolder.this.owner).invoke();
            }
         }));
      }

      @Override
      public void bind(Object data, int position) {
         k.b(data, "data");
         // Data equal to true shows the retry button. Any other data shows progress and requests
         // the next page.
         if (k.a(data, true)) {
            // 0 is VISIBLE and 8 is GONE.
            this.getRetryButton().setVisibility(0);
            this.getProgress().setVisibility(8);
         } else {
            this.getProgress().setVisibility(0);
            this.getRetryButton().setVisibility(8);
            // Posted so the load callback runs after the bind pass rather than inside it, where
            // changing adapter data is not allowed.
            this.itemView.post((Runnable)(new Runnable() {
               @Override
               public final void run() {
                  a_2 loadMoreCallback = getLoadMore(owner);
                  // loadMore may be null because the constructor checks only the retry callback.
                  if (loadMoreCallback != null) {
                     loadMoreCallback.invoke();
                  }

               }
            }));
         }

      }
   }

   public LoadMoreDelegate(a_2<r> loadMore, a_2<r> retryDelegate) {
      super();
      // retry is required, while loadMore is optional.
      k.b(retryDelegate, "retryDelegate");
      this.loadMore = loadMore;
      this.retry = retryDelegate;
   }
}
