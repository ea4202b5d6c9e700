package app.events.upgrade;

import app.model.upgrade.UpgradeInfo;
import app.state.StateWrapper;
import app.events.EventBus;
import app.ui.action.PostWindowEvent;
import app.ui.action.ResetEvent;
import app.ui.state.UpgradeEvent;

import g.g0.b.l_2;
import g.g0.b.p;
import g.g0.c.k_2;
import g.y;

import k.e.e_2;
import k.e.f_2;

/**
 * Passes each upgrade event from the bus to a single listener. Nothing arrives until subscribe()
 * has registered this source.
 */
public final class UpgradeEventSource implements e_2<UpgradeEvent> {

    public final void sendReset() {
        EventBus.getInstance().post(new ResetEvent());
    }

    @Override
    public void h(UpgradeEvent upgradeEvent) {
        // Null events are dropped, so the listener only ever gets a payload.
        if (upgradeEvent != null) {
            // Copied to a local so the null check and the call use the same listener, even if
            // setListener runs in between.
            l_2<? super UpgradeInfo, y> currentListener = this.listener;
            if (currentListener != null) {
                currentListener.k(upgradeEvent.getPayload());
            }
        }
    }

    public final void subscribe() {
        // Registering with SequenceMapper means this source sees the upgrade event taken from each
        // state, not the whole state.
        EventBus.getInstance().register(this, SequenceMapper.INSTANCE);
    }

    public final void unsubscribe() {
        EventBus.getInstance().unregister(this);
    }

    private l_2<? super UpgradeInfo, y> listener;

    public final void setListener(l_2<? super UpgradeInfo, y> listener) {
        this.listener = listener;
    }

    public final void postWindow(long fromMillis, long toMillis) {
        // The third PostWindowEvent argument is always 0 from here.
        EventBus.getInstance().post(new PostWindowEvent(fromMillis, toMillis, 0));
    }

    // Maps the state to its upgrade event, comparing successive events by equality
    static final class SequenceMapper extends g.g0.c.l_2<f_2<UpgradeEvent>> implements l_2<f_2<StateWrapper>, f_2<UpgradeEvent>> {
        public static final SequenceMapper INSTANCE = new SequenceMapper();

        SequenceMapper() {
            super(1);
        }

        @Override
        public final f_2<UpgradeEvent> k(f_2<StateWrapper> it) {
            k_2.e(it, "it");
            return it.d(ResultMapper.INSTANCE).f(EqualityComparator.INSTANCE);
        }

        static final class ResultMapper extends g.g0.c.l_2<UpgradeEvent> implements l_2<StateWrapper, UpgradeEvent> {
            public static final ResultMapper INSTANCE = new ResultMapper();

            ResultMapper() {
                super(1);
            }

            @Override
            public final UpgradeEvent k(StateWrapper it) {
                k_2.e(it, "it");
                return it.getUpgradeEvent();
            }
        }

        static final class EqualityComparator extends g.g0.c.l_2 implements p {
            public static final EqualityComparator INSTANCE = new EqualityComparator();

            EqualityComparator() {
                super(2);
            }

            public final boolean invoke(UpgradeEvent upgradeEvent, UpgradeEvent upgradeEvent2) {
                // Two nulls count as equal; a null and a non-null never do.
                return upgradeEvent == null ? upgradeEvent2 == null : upgradeEvent.equals(upgradeEvent2);
            }

            @Override
            public Object i(Object first, Object second) {
                return invoke((UpgradeEvent) first, (UpgradeEvent) second);
            }
        }
    }
}
