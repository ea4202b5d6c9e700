package app.state;

import app.state.StateWrapper;

import g.g0.c.k_2;
import g.g0.c.l_2;

import k.e.f_2;

import travel.states.recent.RecentSearchState;

// Narrows each state update down to the recent search state.
final class EventFlowMapper extends l_2<f_2<RecentSearchState>> implements g.g0.b.l_2<f_2<StateWrapper>, f_2<RecentSearchState>> {
    /**
     * Stateless, so one shared instance serves every subscriber.
     */
    public static final EventFlowMapper INSTANCE = new EventFlowMapper();

    EventFlowMapper() {
        super(1);
    }

    @Override
    public final f_2<RecentSearchState> k(f_2<StateWrapper> it) {
        k_2.e(it, "it");
        // Each StateWrapper is mapped through EventStateMapper.
        return it.d(EventStateMapper.INSTANCE).e();
    }
}
