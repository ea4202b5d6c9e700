/*
 * Connects store updates and bus actions for upgrade prompts. subscribe registers this object on
 * the EventBus singleton with SequenceMapper. SequenceMapper picks the UpgradeEvent out of each
 * StateWrapper and drops events equal to the previous one. newState forwards each surviving
 * event's payload to the listener set through setListener. sendReset and postWindow post action
 * objects on the same bus, and unsubscribe removes the registration.
 */
package app.events.upgrade;

import app.model.upgrade.UpgradeInfo;
import app.state.StateWrapper;
import app.events.EventBus;
import app.ui.action.PostWindowEvent;
import app.ui.action.ResetEvent;
import app.ui.state.UpgradeEvent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.rekotlin.StoreSubscriber;
import org.rekotlin.Subscription;
import kotlin.jvm.internal.Lambda;

public final class UpgradeEventSource implements StoreSubscriber<UpgradeEvent> {

    /**
     * Posts a new ResetEvent on the EventBus singleton; this class reacts to state only through
     * newState.
     */
    public final void sendReset() {
        EventBus.getInstance().post(new ResetEvent());
    }

    @Override
    public void newState(UpgradeEvent upgradeEvent) {
        // A null event is dropped, as is any event that arrives while no listener is set; only the
        // payload reaches the listener.
        if (upgradeEvent != null) {
            Function1<? super UpgradeInfo, Unit> currentListener = this.listener;
            if (currentListener != null) {
                currentListener.invoke(upgradeEvent.getPayload());
            }
        }
    }

    public final void subscribe() {
        // SequenceMapper makes newState receive just the selected UpgradeEvent, and only when it
        // differs from the previous one.
        EventBus.getInstance().register(this, SequenceMapper.INSTANCE);
    }

    public final void unsubscribe() {
        EventBus.getInstance().unregister(this);
    }

    private Function1<? super UpgradeInfo, Unit> listener;

    public final void setListener(Function1<? super UpgradeInfo, Unit> listener) {
        this.listener = listener;
    }

    public final void postWindow(long fromMillis, long toMillis) {
        // Passes both bounds through unchanged; the third constructor argument is always 0 here.
        EventBus.getInstance().post(new PostWindowEvent(fromMillis, toMillis, 0));
    }

    // Maps the state to its upgrade event, comparing successive events by equality
    static final class SequenceMapper extends Lambda<Subscription<UpgradeEvent>> implements Function1<Subscription<StateWrapper>, Subscription<UpgradeEvent>> {
        public static final SequenceMapper INSTANCE = new SequenceMapper();

        SequenceMapper() {
            super(1);
        }

        @Override
        public final Subscription<UpgradeEvent> invoke(Subscription<StateWrapper> it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Repeats are judged on the extracted UpgradeEvent, so state changes that leave an
            // equal event produce no newState call.
            return it.select(ResultMapper.INSTANCE).skipRepeats(EqualityComparator.INSTANCE);
        }

        static final class ResultMapper extends Lambda<UpgradeEvent> implements Function1<StateWrapper, UpgradeEvent> {
            public static final ResultMapper INSTANCE = new ResultMapper();

            ResultMapper() {
                super(1);
            }

            @Override
            public final UpgradeEvent invoke(StateWrapper it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // May return null; EqualityComparator and newState both accept it.
                return it.getUpgradeEvent();
            }
        }

        static final class EqualityComparator extends Lambda implements Function2 {
            public static final EqualityComparator INSTANCE = new EqualityComparator();

            EqualityComparator() {
                super(2);
            }

            public final boolean isSame(UpgradeEvent upgradeEvent, UpgradeEvent upgradeEvent2) {
                // Two nulls count as the same and null against non-null as different; otherwise
                // equals decides, and true makes skipRepeats drop the new event.
                return upgradeEvent == null ? upgradeEvent2 == null : upgradeEvent.equals(upgradeEvent2);
            }

            @Override
            public Object invoke(Object first, Object second) {
                return isSame((UpgradeEvent) first, (UpgradeEvent) second);
            }
        }
    }
}
