package app.state;

import app.client.core.search.ui.presenter.SearchStateHandler;

import app.events.EventBus;

import g.g0.b.l_2;
import g.g0.c.k_2;
import g.y;

import java.lang.ref.WeakReference;

import k.e.e_2;

import travel.states.recent.RecentSearchState;
import travel.states.recent.RecentSearchStates;

/**
 * Passes recent search states to the handler's listener. It holds the handler weakly, so a
 * collected handler simply stops receiving states.
 */
public final class StateEventSubscriber implements e_2<RecentSearchState> {
    private final WeakReference<SearchStateHandler> stateHandlerRef;

    public StateEventSubscriber(WeakReference<SearchStateHandler> stateHandler) {
        k_2.e(stateHandler, "stateHandler");
        this.stateHandlerRef = stateHandler;
    }

    @Override
    public void h(RecentSearchState recentSearchState) {
        // Null states and RecentSearchNone never reach the listener.
        if (recentSearchState == null || (recentSearchState.getState() instanceof RecentSearchStates.RecentSearchNone)) {
            return;
        }
        SearchStateHandler stateHandler = this.stateHandlerRef.get();
        if (stateHandler != null) {
            l_2<RecentSearchStates, y> stateListener = stateHandler.getStateListener();
            if (stateListener != null) {
                stateListener.k(recentSearchState.getState());
            }
        }
    }

    public final void register() {
        // EventFlowMapper narrows the state updates before they reach h.
        EventBus.getDefault().subscribe(this, EventFlowMapper.INSTANCE);
    }

    public final void unregister() {
        EventBus.getDefault().unsubscribe(this);
    }
}
