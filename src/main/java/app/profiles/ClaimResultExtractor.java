/*
 * Shared function through which ClaimStreamMapper picks the LoadResult out of the whole store
 * state. A null state throws, and a null LoadResult is passed through unchanged.
 */
package app.profiles;

import app.mobile.core.domain.redux.state.LoadResult;
import app.state.StateWrapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ClaimResultExtractor extends Lambda<LoadResult> implements Function1<StateWrapper, LoadResult> {
    public static final ClaimResultExtractor INSTANCE = new ClaimResultExtractor();

    ClaimResultExtractor() {
        super(1);
    }

    @Override
    public final LoadResult invoke(StateWrapper it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getLoadResult();
    }
}
