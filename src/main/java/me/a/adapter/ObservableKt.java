package me.a.adapter;

import b.d.a.b_2;
import b.d.b.k;
import b.e.a_2;
import b.g.g;
import b.r;

public final class ObservableKt {
   public static final <T> a_2<T> observable(b_2<? super T, r> delegate) {
      k.b(delegate, "delegate");
      // Starts from null, so the delegate runs only on later assignments.
      return observableWithInitial(null, delegate);
   }

   // Property that hands every newly assigned value to the delegate.
   public static final <T> a_2<T> observableWithInitial(T initial, b_2<? super T, r> delegate) {
      k.b(delegate, "delegate");
      return (a_2<T>) (new a_2<T>(initial) {
         @Override
         protected void b(g<?> property, T oldValue, T newValue) {
            k.b(property, "property");
            // Only the new value is passed on; the old one is ignored.
            delegate.invoke(newValue);
         }
      });
   }

}
