/*
 * Adapts a Kotlin one-argument function to a click listener, calling it with the clicked view and
 * throwing if it returns null.
 */
package com.nortaza.app.ui.playlist2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

final class FunctionClickListener implements View.OnClickListener {
    private final kotlin.jvm.functions.Function1 action;

    FunctionClickListener(kotlin.jvm.functions.Function1 function) {
        this.action = function;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkExpressionValueIsNotNull(this.action.invoke(it), "invoke(...)");
    }
}
