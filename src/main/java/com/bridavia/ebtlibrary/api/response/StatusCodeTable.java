package com.bridavia.ebtlibrary.api.response;

import com.bridavia.ebtlibrary.R;

import g.a0.b0;
import g.u;

import java.util.Map;

public final class StatusCodeTable {

    /**
     * Keys are API status codes and values are string resource ids. -127 maps to
     * ebt_status_default. StatusCodeTableLambda, passed as the second argument, also yields
     * ebt_status_default for any code.
     */
    private static final Map<Integer, Integer> statusCodeMap = b0.b(b0.j(u.a(1, R.string.ebt_status_1), u.a(0, R.string.ebt_status_0), u.a(-33, R.string.ebt_status_minus_33), u.a(-34, R.string.ebt_status_minus_34), u.a(-35, R.string.ebt_status_minus_35), u.a(-36, R.string.ebt_status_minus_36), u.a(-37, R.string.ebt_status_minus_37), u.a(-53, R.string.ebt_status_minus_53), u.a(-54, R.string.ebt_status_minus_54), u.a(-55, R.string.ebt_status_minus_55), u.a(-56, R.string.ebt_status_minus_56), u.a(-57, R.string.ebt_status_minus_57), u.a(-71, R.string.ebt_status_minus_71), u.a(-72, R.string.ebt_status_minus_72), u.a(-81, R.string.ebt_status_minus_81), u.a(-82, R.string.ebt_status_minus_82), u.a(-93, R.string.ebt_status_minus_93), u.a(-97, R.string.ebt_status_minus_97), u.a(-98, R.string.ebt_status_minus_98), u.a(-99, R.string.ebt_status_minus_99), u.a(-100, R.string.ebt_status_minus_100), u.a(-101, R.string.ebt_status_minus_101), u.a(-102, R.string.ebt_status_minus_102), u.a(-103, R.string.ebt_status_minus_103), u.a(-113, R.string.ebt_status_minus_113), u.a(-128, R.string.ebt_status_minus_128), u.a(-129, R.string.ebt_status_minus_129), u.a(-130, R.string.ebt_status_minus_130), u.a(-131, R.string.ebt_status_minus_131), u.a(-127, R.string.ebt_status_default)), StatusCodeTableLambda.INSTANCE);

    public static final Map<Integer, Integer> getStatusCodeMap() {
        return statusCodeMap;
    }
}
