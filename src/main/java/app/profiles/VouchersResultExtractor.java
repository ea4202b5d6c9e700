package app.profiles;

import app.mobile.core.domain.redux.state.VouchersDataEvent;
import app.state.StateWrapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Reads getVouchersDataEvent from a StateWrapper. A null wrapper throws; a null event is returned
 * as is, and VouchersEventSubscriber.newState ignores null payloads.
 */
final class VouchersResultExtractor extends Lambda<VouchersDataEvent> implements Function1<StateWrapper, VouchersDataEvent> {
    public static final VouchersResultExtractor INSTANCE = new VouchersResultExtractor();

    VouchersResultExtractor() {
        super(1);
    }

    @Override
    public final VouchersDataEvent invoke(StateWrapper it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getVouchersDataEvent();
    }
}
