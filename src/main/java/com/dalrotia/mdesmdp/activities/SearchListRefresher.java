/*
 * Parameterless Kotlin function object whose only effect, through invoke, is to write a debug log
 * line; it returns Unit and changes no state.
 */
package com.dalrotia.mdesmdp.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

final class SearchListRefresher extends Lambda<Unit> implements Function0<Unit> {
    public static final SearchListRefresher INSTANCE = new SearchListRefresher();

    SearchListRefresher() {
        // Arity 0: invoke takes no arguments.
        super(0);
    }

    public final void refreshSearchList() {
        Timber.d("Initialize the searchGlobalList again on click of bottomTabs, as it might have been modified because of deals");
    }

    @Override
    public Unit invoke() {
        refreshSearchList();
        return Unit.INSTANCE;
    }
}
