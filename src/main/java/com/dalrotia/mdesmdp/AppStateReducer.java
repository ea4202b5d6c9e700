/*
 * Adapts AppReducer.appReducer to a Kotlin two-argument function so the global Store can take it
 * as its reducer; AppController passes in the single INSTANCE.
 */
package com.dalrotia.mdesmdp;

import com.dalrotia.mdp.appState.reducer.AppReducer;
import app.state.StateWrapper;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.rekotlin.Action;

final class AppStateReducer extends Lambda<StateWrapper> implements Function2<Action, StateWrapper, StateWrapper> {
    public static final AppStateReducer INSTANCE = new AppStateReducer();

    AppStateReducer() {
        // Arity 2: the action and the current state.
        super(2);
    }

    @Override
    public final StateWrapper invoke(Action action, StateWrapper state) {
        return AppReducer.appReducer(action, state);
    }
}
