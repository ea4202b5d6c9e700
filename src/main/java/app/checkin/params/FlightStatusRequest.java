/*
 * Builds a flight status request as a pair. The first part is the override URL carrying
 * UI_EMBEDDED_TRANSACTION=FlightStatusPopUp. The second is a parameter map holding the common and
 * encryption values from DxRequestClient plus the flight fields.
 */
package app.checkin.params;

import android.content.Context;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;

import java.util.Date;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class FlightStatusRequest {
    public static final Pair<String, HashMap<String, String>> buildFlightStatusRequest(Context context, String flightNumber, long date, String airlineCode) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(flightNumber, "flightNumber");
        Intrinsics.checkNotNullParameter(airlineCode, "airlineCode");
        DxRequestClient client = DxRequestClient.instance;
        String builder = client.getOverrideUri(context).buildUpon().appendQueryParameter("UI_EMBEDDED_TRANSACTION", "FlightStatusPopUp").toString();
        Intrinsics.checkNotNullExpressionValue(builder, "DxRequestClient.makeBase…tStatusPopUp\").toString()");
        HashMap hashMap = new HashMap();
        client.addCommonParams(context, hashMap);
        client.addEncryptionParams(hashMap);
        hashMap.put("TRIP_FLOW", "YES");
        // date is in epoch milliseconds. It is formatted as yyyyMMdd and 0000 is appended, giving
        // twelve characters: the day's eight digits followed by four zeros.
        hashMap.put("B_DATE", DateFormatter.formatDate(new Date(date), "yyyyMMdd") + "0000");
        hashMap.put("FLIGHT_NUMBER", flightNumber);
        hashMap.put("AIRLINE_CODE", airlineCode);
        return new Pair<>(builder, hashMap);
    }
}
