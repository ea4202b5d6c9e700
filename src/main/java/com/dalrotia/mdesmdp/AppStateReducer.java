package com.dalrotia.mdesmdp;

import com.dalrotia.mdp.appState.reducer.AppReducer;
import com.dalrotia.mdp.appState.state.AppState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.rekotlin.Action;

/**
 * Adapts the static AppReducer.appReducer to a two-argument function so it can be passed to the
 * store as its reducer.
 */
final class AppStateReducer extends FunctionReferenceImpl implements Function2<Action, AppState, AppState> {
    public static final AppStateReducer INSTANCE = new AppStateReducer();

    AppStateReducer() {
        // Arity 2, owner class, name and JVM signature describe the referenced method.
        super(2, AppReducer.class, "appReducer",
                "appReducer(Lorg/rekotlin/Action;Lcom/dalrotia/mdp/appState/state/AppState;)Lcom/dalrotia/mdp/appState/state/AppState;",
                1);
    }

    @Override
    public final AppState invoke(Action action, AppState state) {
        return AppReducer.appReducer(action, state);
    }
}
