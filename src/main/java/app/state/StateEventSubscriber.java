/*
 * Forwards recent search state updates from the event bus store to a search state handler's
 * listener. register subscribes this object through EventFlowMapper, and unregister stops the
 * updates. The handler is held weakly, so updates that arrive after it is collected are dropped.
 */
package app.state;

import app.client.core.search.ui.presenter.SearchStateHandler;

import app.events.EventBus;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.lang.ref.WeakReference;

import org.rekotlin.StoreSubscriber;

import travel.states.recent.RecentSearchState;
import travel.states.recent.RecentSearchStates;

public final class StateEventSubscriber implements StoreSubscriber<RecentSearchState> {
    private final WeakReference<SearchStateHandler> stateHandlerRef;

    public StateEventSubscriber(WeakReference<SearchStateHandler> stateHandler) {
        Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
        this.stateHandlerRef = stateHandler;
    }

    @Override
    public void newState(RecentSearchState recentSearchState) {
        // Null updates and the RecentSearchNone state stop here, so the listener only sees other
        // states.
        if (recentSearchState == null || (recentSearchState.getState() instanceof RecentSearchStates.RecentSearchNone)) {
            return;
        }
        SearchStateHandler stateHandler = this.stateHandlerRef.get();
        if (stateHandler != null) {
            Function1<RecentSearchStates, Unit> stateListener = stateHandler.getStateListener();
            // The handler's listener may be unset, and the update is then discarded.
            if (stateListener != null) {
                stateListener.invoke(recentSearchState.getState());
            }
        }
    }

    public final void register() {
        // EventFlowMapper narrows the state updates before they reach newState.
        EventBus.getDefault().subscribe(this, EventFlowMapper.INSTANCE);
    }

    public final void unregister() {
        // Removes this subscriber from the bus; newState is not called afterwards.
        EventBus.getDefault().unsubscribe(this);
    }
}
