/*
 * Holds one boarding pass as nullable mutable strings. Parcelling turns the whole object into a
 * single Gson JSON string, and unparcelling parses that string back. Every field therefore travels
 * with no per-field parcel code, and a new field needs no parcel change. airportCode, originCode
 * and destinationCode are getters with no backing fields, so Gson neither writes nor reads them.
 * They are always worked out from depCode, arrCode and destAirport.
 */
package app.client.mobile.data.model.boardingpass

import android.os.Parcel
import android.os.Parcelable
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils

/**
 * One passenger's boarding pass for one flight, as the check-in page sends it (sendMBPData) and
 * the boarding-pass screens show it. Dates are "yyyy-MM-dd'T'HH:mm:ss" local times; the barcode is
 * a Base64 image. It travels between screens in a Parcel as its JSON.
 */
data class PassengerBoardingPass(
    var id: String? = null,
    var segment: String? = null,
    var pnr: String? = null,
    var flightCode: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var eTicketNumber: String? = null,
    var frequentFlyerNumber: String? = null,
    var sequenceNumber: String? = null,
    var flightNumber: String? = null,
    var operatingAirlineCode: String? = null,
    var operatedByName: String? = null,
    var srcCity: String? = null,
    var srcAirport: String? = null,
    var destCity: String? = null,
    var destAirport: String? = null,
    var depCode: String? = null,
    var arrCode: String? = null,
    var departureDate: String? = null,
    var arrivalTime: String? = null,
    var terminal: String? = null,
    var gate: String? = null,
    var seat: String? = null,
    var boardingGroup: String? = null,
    var cabinClass: String? = null,
    var cabinSubclass: String? = null,
    var cabinName: String? = null,
    var cabinTier: String? = null,
    var cabinDescription: String? = null,
    var cabinCode: String? = null,
    var cabinSeatType: String? = null,
    var cabinDetails: String? = null,
    var skElements: String? = null,
    var vouchers: String? = null,
    var additionalText: String? = null,
    var barcode: String? = null,
    var bridaViaId: String? = null
) : Parcelable {

    /** The destination airport names the pass's image. */
    val airportCode: String? get() = arrCode ?: destAirport
    /**
     * Returns depCode as it is, with no fallback.
     */
    val originCode: String? get() = depCode
    /**
     * Unlike airportCode, this has no fallback to destAirport. With arrCode null and destAirport
     * "LHR", airportCode gives "LHR" but destinationCode gives null.
     */
    val destinationCode: String? get() = arrCode

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flags are not used. The JSON includes the Base64 barcode, so the parcel grows with
        // the image.
        parcel.writeString(JsonUtils.getGson().toJson(this))
    }

    /**
     * The value 0 says the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PassengerBoardingPass> = object : Parcelable.Creator<PassengerBoardingPass> {
            // Every constructor parameter has a default, so the class has a no-argument
            // constructor for Gson to use. Fields missing from the JSON keep their null defaults.
            override fun createFromParcel(parcel: Parcel): PassengerBoardingPass =
                JsonUtils.getGson().fromJson(parcel.readString(), PassengerBoardingPass::class.java)

            // Gives a sized array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<PassengerBoardingPass?> = arrayOfNulls(size)
        }
    }
}
