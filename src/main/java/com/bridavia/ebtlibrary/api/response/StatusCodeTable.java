/*
 * Holds one static map from server status codes to string resource ids, built once at class load
 * and read by ApiResponse.toErrorCode.
 */
package com.bridavia.ebtlibrary.api.response;

import com.bridavia.ebtlibrary.R;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import java.util.Map;

public final class StatusCodeTable {

    /**
     * Code -127 maps to ebt_status_default, the same id the withDefault lambda returns. That
     * lambda takes effect only through Kotlin's getValue, so a plain Java get for an unlisted code
     * such as 5 returns null. Adding a code means adding one TuplesKt.to pair with its resource
     * id.
     */
    private static final Map<Integer, Integer> statusCodeMap = MapsKt.withDefault(MapsKt.mapOf(TuplesKt.to(1, R.string.ebt_status_1), TuplesKt.to(0, R.string.ebt_status_0), TuplesKt.to(-33, R.string.ebt_status_minus_33), TuplesKt.to(-34, R.string.ebt_status_minus_34), TuplesKt.to(-35, R.string.ebt_status_minus_35), TuplesKt.to(-36, R.string.ebt_status_minus_36), TuplesKt.to(-37, R.string.ebt_status_minus_37), TuplesKt.to(-53, R.string.ebt_status_minus_53), TuplesKt.to(-54, R.string.ebt_status_minus_54), TuplesKt.to(-55, R.string.ebt_status_minus_55), TuplesKt.to(-56, R.string.ebt_status_minus_56), TuplesKt.to(-57, R.string.ebt_status_minus_57), TuplesKt.to(-71, R.string.ebt_status_minus_71), TuplesKt.to(-72, R.string.ebt_status_minus_72), TuplesKt.to(-81, R.string.ebt_status_minus_81), TuplesKt.to(-82, R.string.ebt_status_minus_82), TuplesKt.to(-93, R.string.ebt_status_minus_93), TuplesKt.to(-97, R.string.ebt_status_minus_97), TuplesKt.to(-98, R.string.ebt_status_minus_98), TuplesKt.to(-99, R.string.ebt_status_minus_99), TuplesKt.to(-100, R.string.ebt_status_minus_100), TuplesKt.to(-101, R.string.ebt_status_minus_101), TuplesKt.to(-102, R.string.ebt_status_minus_102), TuplesKt.to(-103, R.string.ebt_status_minus_103), TuplesKt.to(-113, R.string.ebt_status_minus_113), TuplesKt.to(-128, R.string.ebt_status_minus_128), TuplesKt.to(-129, R.string.ebt_status_minus_129), TuplesKt.to(-130, R.string.ebt_status_minus_130), TuplesKt.to(-131, R.string.ebt_status_minus_131), TuplesKt.to(-127, R.string.ebt_status_default)), StatusCodeTableLambda.INSTANCE);

    /**
     * Returns the same shared instance on every call.
     */
    public static final Map<Integer, Integer> getStatusCodeMap() {
        return statusCodeMap;
    }
}
