/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, passing each changed value to it.
 */
package com.bridavia.ebtframework.ui.ebt.update;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserver implements Observer {
    private final Function1 function;

    FunctionObserver(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        Object invoke = function.invoke(obj);
        // Throws NullPointerException if the function returns null; otherwise the result is
        // discarded.
        Intrinsics.checkNotNullExpressionValue(invoke, "invoke(...)");
    }
}
