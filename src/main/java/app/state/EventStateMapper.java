package app.state;

import app.state.StateWrapper;

import g.g0.c.k_2;
import g.g0.c.l_2;

import travel.states.recent.RecentSearchState;

/**
 * Stateless, so EventFlowMapper shares this single INSTANCE for every wrapper.
 */
final class EventStateMapper extends l_2<RecentSearchState> implements g.g0.b.l_2<StateWrapper, RecentSearchState> {
    public static final EventStateMapper INSTANCE = new EventStateMapper();

    EventStateMapper() {
        super(1);
    }

    @Override
    public final RecentSearchState k(StateWrapper it) {
        k_2.e(it, "it");
        return it.getRecentSearchState();
    }
}
