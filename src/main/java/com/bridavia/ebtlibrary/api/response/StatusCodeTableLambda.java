/*
 * Default-value function for StatusCodeTable's map, answering ebt_status_default for every code.
 */
package com.bridavia.ebtlibrary.api.response;

import com.bridavia.ebtlibrary.R;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class StatusCodeTableLambda extends Lambda implements Function1 {
    public static final StatusCodeTableLambda INSTANCE = new StatusCodeTableLambda();

    StatusCodeTableLambda() {
        super(1);
    }

    public final int mapCode(int code) {
        return R.string.ebt_status_default;
    }

    @Override // Function1
    public Object invoke(Object o) {
        // Unboxes the boxed key through Number; mapCode ignores the value, so -40 and 7 give the
        // same id.
        return mapCode(((Number) o).intValue());
    }
}
