package app.profiles;

import app.mobile.core.domain.redux.state.LoadResult;
import app.state.StateWrapper;

import k.e.f_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless shared mapper passed with PageDataSubscriber to the store; it narrows
 * f_2<StateWrapper> to f_2<LoadResult> through ResultExtractor.
 */
final class ResultStreamMapper extends Lambda<f_2<LoadResult>> implements Function1<f_2<StateWrapper>, f_2<LoadResult>> {
    public static final ResultStreamMapper INSTANCE = new ResultStreamMapper();

    ResultStreamMapper() {
        super(1);
    }

    @Override
    public final f_2<LoadResult> invoke(f_2<StateWrapper> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.d(ResultExtractor.INSTANCE);
    }
}
