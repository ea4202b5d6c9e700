/*
 * The store applies this mapper when VouchersEventSubscriber subscribes. Selecting through
 * VouchersResultExtractor gives that subscriber's newState each state's VouchersDataEvent, null
 * included, instead of the whole StateWrapper.
 */
package app.profiles;

import app.mobile.core.domain.redux.state.VouchersDataEvent;
import app.state.StateWrapper;

import org.rekotlin.Subscription;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless shared mapper used by VouchersEventSubscriber; it narrows Subscription<StateWrapper> to
 * Subscription<VouchersDataEvent> through VouchersResultExtractor.
 */
final class VouchersStreamMapper extends Lambda<Subscription<VouchersDataEvent>> implements Function1<Subscription<StateWrapper>, Subscription<VouchersDataEvent>> {
    public static final VouchersStreamMapper INSTANCE = new VouchersStreamMapper();

    VouchersStreamMapper() {
        super(1);
    }

    @Override
    public final Subscription<VouchersDataEvent> invoke(Subscription<StateWrapper> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.select(VouchersResultExtractor.INSTANCE);
    }
}
