/*
 * Shared function through which ResultStreamMapper reads the LoadResult from the store state. A
 * null state throws, and a null LoadResult is passed on to PageDataSubscriber, which ignores it.
 */
package app.profiles;

import app.mobile.core.domain.redux.state.LoadResult;
import app.state.StateWrapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResultExtractor extends Lambda<LoadResult> implements Function1<StateWrapper, LoadResult> {
    public static final ResultExtractor INSTANCE = new ResultExtractor();

    ResultExtractor() {
        super(1);
    }

    @Override
    public final LoadResult invoke(StateWrapper it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getLoadResult();
    }
}
