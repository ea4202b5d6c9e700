package app.profiles;

import app.mobile.core.domain.redux.state.VouchersDataEvent;
import app.state.StateWrapper;

import k.e.f_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless shared mapper used by VouchersEventSubscriber; it narrows f_2<StateWrapper> to
 * f_2<VouchersDataEvent> through VouchersResultExtractor.
 */
final class VouchersStreamMapper extends Lambda<f_2<VouchersDataEvent>> implements Function1<f_2<StateWrapper>, f_2<VouchersDataEvent>> {
    public static final VouchersStreamMapper INSTANCE = new VouchersStreamMapper();

    VouchersStreamMapper() {
        super(1);
    }

    @Override
    public final f_2<VouchersDataEvent> invoke(f_2<StateWrapper> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.d(VouchersResultExtractor.INSTANCE);
    }
}
