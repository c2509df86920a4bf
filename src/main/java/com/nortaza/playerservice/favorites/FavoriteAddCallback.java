/*
 * Adapts a one-argument Kotlin function to the outcome of adding a favorite: a null Throwable
 * means success, and either way a long toast shows the matching string resource.
 */
package com.nortaza.playerservice.favorites;

import android.content.Context;
import android.widget.Toast;

import com.nortaza.playerservice.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Shows whether adding a track to the favorites succeeded.
final class FavoriteAddCallback extends Lambda implements Function1 {

    final Context context;

    FavoriteAddCallback(Context context) {
        // Arity 1 matches the single outcome argument.
        super(1);
        this.context = context;
    }

    public final void onResult(Throwable throwable) {
        Toast.makeText(this.context, this.context.getString(throwable != null ? R.string.message_add_favorite_fail : R.string.message_add_favorite_success), Toast.LENGTH_LONG).show();
    }

    @Override
    public Object invoke(Object o) {
        onResult((Throwable) o);
        // Unit serves as Kotlin's void result.
        return Unit.INSTANCE;
    }
}
