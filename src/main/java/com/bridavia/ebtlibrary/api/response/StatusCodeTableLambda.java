package com.bridavia.ebtlibrary.api.response;

import com.bridavia.ebtlibrary.R;

import g.g0.c.l_2;

final class StatusCodeTableLambda extends l_2 implements g.g0.b.l_2 {
    public static final StatusCodeTableLambda INSTANCE = new StatusCodeTableLambda();

    StatusCodeTableLambda() {
        super(1);
    }

    /**
     * Ignores code, so every input gives ebt_status_default.
     */
    public final int mapCode(int code) {
        return R.string.ebt_status_default;
    }

    @Override // g.g0.b.l_2
    public Object k(Object o) {
        // Casts the argument to Number, so any other type throws ClassCastException.
        return mapCode(((Number) o).intValue());
    }
}
