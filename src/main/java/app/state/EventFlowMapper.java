/*
 * Serves as the subscription transform that StateEventSubscriber.register passes to the bus. It
 * selects the recent search part of each wrapper with EventStateMapper, and skipRepeats drops an
 * update equal to the previous one.
 */
package app.state;

import app.state.StateWrapper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.rekotlin.Subscription;

import travel.states.recent.RecentSearchState;
import kotlin.jvm.functions.Function1;

// Narrows each state update down to the recent search state.
final class EventFlowMapper extends Lambda<Subscription<RecentSearchState>> implements Function1<Subscription<StateWrapper>, Subscription<RecentSearchState>> {
    public static final EventFlowMapper INSTANCE = new EventFlowMapper();

    EventFlowMapper() {
        super(1);
    }

    @Override
    public final Subscription<RecentSearchState> invoke(Subscription<StateWrapper> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.select(EventStateMapper.INSTANCE).skipRepeats();
    }
}
