/*
 * The store applies this mapper when PageDataSubscriber subscribes, so that subscriber's newState
 * receives getLoadResult values instead of the whole state. It makes the same selection as
 * ClaimStreamMapper, but through its own extractor instance.
 */
package app.profiles;

import app.mobile.core.domain.redux.state.LoadResult;
import app.state.StateWrapper;

import org.rekotlin.Subscription;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless shared mapper passed with PageDataSubscriber to the store; it narrows
 * Subscription<StateWrapper> to Subscription<LoadResult> through ResultExtractor.
 */
final class ResultStreamMapper extends Lambda<Subscription<LoadResult>> implements Function1<Subscription<StateWrapper>, Subscription<LoadResult>> {
    public static final ResultStreamMapper INSTANCE = new ResultStreamMapper();

    ResultStreamMapper() {
        super(1);
    }

    @Override
    public final Subscription<LoadResult> invoke(Subscription<StateWrapper> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.select(ResultExtractor.INSTANCE);
    }
}
