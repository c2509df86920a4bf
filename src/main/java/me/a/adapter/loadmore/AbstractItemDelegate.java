package me.a.adapter.loadmore;

import b.d.a.m;
import b.r;

/**
 * Stores the item and click callback as given. Subclasses supply createViewHolder.
 */
public abstract class AbstractItemDelegate implements ItemDelegate {
   private Object item;
   private m<Object, ? super Integer, r> clickDelegate;

   @Override
   public void setClickDelegate(m<Object, ? super Integer, r> value) {
      this.clickDelegate = value;
   }

   @Override
   public void setItem(Object item) {
      this.item = item;
   }

   @Override
   public Object getItem() {
      return this.item;
   }

   @Override
   public m<Object, Integer, r> getClickDelegate() {
      // Unchecked cast with no runtime check; the stored callback is returned unchanged.
      return (m<Object, Integer, r>) this.clickDelegate;
   }
}
