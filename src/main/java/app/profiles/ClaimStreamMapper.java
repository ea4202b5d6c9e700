package app.profiles;

import app.mobile.core.domain.redux.state.LoadResult;
import app.state.StateWrapper;

import k.e.f_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless shared mapper used by ClaimMilesEventSubscriber; it narrows f_2<StateWrapper> to
 * f_2<LoadResult> through ClaimResultExtractor.
 */
final class ClaimStreamMapper extends Lambda<f_2<LoadResult>> implements Function1<f_2<StateWrapper>, f_2<LoadResult>> {
    public static final ClaimStreamMapper INSTANCE = new ClaimStreamMapper();

    ClaimStreamMapper() {
        super(1);
    }

    @Override
    public final f_2<LoadResult> invoke(f_2<StateWrapper> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.d(ClaimResultExtractor.INSTANCE);
    }
}
