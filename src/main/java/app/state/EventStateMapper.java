/*
 * Function object that returns the wrapper's recent search state; EventFlowMapper hands its single
 * instance to select.
 */
package app.state;

import app.state.StateWrapper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import travel.states.recent.RecentSearchState;
import kotlin.jvm.functions.Function1;

final class EventStateMapper extends Lambda<RecentSearchState> implements Function1<StateWrapper, RecentSearchState> {
    public static final EventStateMapper INSTANCE = new EventStateMapper();

    EventStateMapper() {
        super(1);
    }

    @Override
    public final RecentSearchState invoke(StateWrapper it) {
        // A null wrapper throws before the getter is called.
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getRecentSearchState();
    }
}
