/*
 * A base ItemDelegate that keeps the item and the click callback in plain fields with no change
 * notifications, leaving createViewHolder to subclasses.
 */
package me.a.adapter.loadmore;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class AbstractItemDelegate implements ItemDelegate {
   private Object item;
   private Function2<Object, ? super Integer, Unit> clickDelegate;

   @Override
   public void setClickDelegate(Function2<Object, ? super Integer, Unit> value) {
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
   public Function2<Object, Integer, Unit> getClickDelegate() {
      // An unchecked cast narrows the stored wildcard callback type for the getter.
      return (Function2<Object, Integer, Unit>) this.clickDelegate;
   }
}
