/*
 * Factories for Kotlin ObservableProperty instances that forward every assigned value to a
 * callback, with observable starting the property at null. The callback runs after the value is
 * stored and receives only the new value.
 */
package me.a.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ObservableKt {
   public static final <T> ObservableProperty<T> observable(Function1<? super T, Unit> delegate) {
      Intrinsics.checkNotNullParameter(delegate, "delegate");
      return observableWithInitial(null, delegate);
   }

   // Property that hands every newly assigned value to the delegate.
   public static final <T> ObservableProperty<T> observableWithInitial(T initial, Function1<? super T, Unit> delegate) {
      Intrinsics.checkNotNullParameter(delegate, "delegate");
      return new ObservableProperty<T>(initial) {
         @Override
         protected void afterChange(KProperty<?> property, T oldValue, T newValue) {
            Intrinsics.checkNotNullParameter(property, "property");
            // Runs on every assignment, even one that repeats the current value.
            delegate.invoke(newValue);
         }
      };
   }

}
