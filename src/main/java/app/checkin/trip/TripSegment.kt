/*
 * Holds one flight segment of a trip, with its JSON field names fixed for Gson by @SerializedName,
 * and flattens it into an Android Parcel. Each departure and arrival has two timestamps: GMT
 * (depDate, arrDate) and local (depLocal, arrLocal). writeToParcel writes the fields in
 * constructor order, and CREATOR reads them back by position in that same order. Adding, removing
 * or moving a field therefore means changing both sides together. Empty arrival codes reach
 * callers as null through airportCode and cityCode.
 */
package app.checkin.trip

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One flight of a trip's bound. Written into the trip's watchData JSON (the calendar sync and the
 * watch read it under the names below) and carried inside TripObject's parcel.
 */
data class TripSegment(
    @SerializedName("legIndex") val legIndex: Int = 0,
    @SerializedName("flightNumber") val flightNumber: String = "",
    @SerializedName("marketingAirline") val marketingAirline: String = "",
    @SerializedName("airlineCode") val airlineCode: String = "",
    @SerializedName("equipment") val equipment: String = "",
    @SerializedName("fareBasis") val fareBasis: String = "",
    @SerializedName("cabinClass") val cabinClass: String = "",
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("connectionTime") val connectionTime: Int = 0,
    @SerializedName("departureCityCode") val depCityCode: String = "",
    @SerializedName("departureCityName") val depCityName: String = "",
    @SerializedName("departureAirportCode") val depAirportCode: String = "",
    @SerializedName("departureAirportName") val depAirportName: String = "",
    @SerializedName("departureDateTimeGMT") val depDate: Long = 0L,
    @SerializedName("departureDateTime") val depLocal: Long = 0L,
    @SerializedName("arrivalCityCode") val arrCityCode: String = "",
    @SerializedName("arrivalCityName") val arrCityName: String = "",
    @SerializedName("arrivalAirportCode") val arrAirportCode: String = "",
    @SerializedName("arrivalAirportName") val arrAirportName: String = "",
    @SerializedName("arrivalDateTimeGMT") val arrDate: Long = 0L,
    @SerializedName("arrivalDateTime") val arrLocal: Long = 0L,
    @SerializedName("arrivalTerminal") val arrTerminal: String = "",
    @SerializedName("departureTerminal") val depTerminal: String = "",
    @SerializedName("segmentType") val segmentType: String = "AIR",
    @SerializedName("hidden") private val hidden: Boolean = false,
    @SerializedName("imageUrl") private val imageUrl: String? = null,
    @SerializedName("fallbackImageUrl") private val fallbackImageUrl: String? = null,
    @SerializedName("mobileBaggageTagInfoList") val mobileBaggageTagInfoList: ArrayList<String> = ArrayList()
) : Parcelable {

    /** The destination's airport and city codes name its image. */
    val airportCode: String? get() = arrAirportCode.ifEmpty { null }
    // Maps an empty code to null in the same way. For example, arrCityCode "" gives null, and
    // "PAR" gives "PAR".
    val cityCode: String? get() = arrCityCode.ifEmpty { null }

    /** Local departure time: the day shown to the traveller and sent as the flight's date. */
    val departureDate: Long get() = depLocal
    // Returns the GMT departure instant, while departureDate above returns the local one. The two
    // differ by the departure airport's offset.
    fun getDateMillis(): Long = depDate

    /** Flight status is known for air segments with a flight number. */
    val isFlightStatusEligible: Boolean get() = segmentType == "AIR" && flightNumber.isNotEmpty()

    // hidden and both image URLs are private constructor properties, so other code reads them only
    // through these getters.
    fun isHidden(): Boolean = hidden
    fun getImageUrl(): String? = imageUrl
    fun getFallbackImageUrl(): String? = fallbackImageUrl

    // The order here is a contract with createFromParcel below. A field written out of place
    // shifts every later read into the wrong property. A Long read as an Int, or the reverse, also
    // misreads everything after it.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(legIndex)
        listOf(flightNumber, marketingAirline, airlineCode, equipment, fareBasis, cabinClass).forEach(parcel::writeString)
        parcel.writeInt(duration)
        parcel.writeInt(connectionTime)
        listOf(depCityCode, depCityName, depAirportCode, depAirportName).forEach(parcel::writeString)
        parcel.writeLong(depDate)
        parcel.writeLong(depLocal)
        listOf(arrCityCode, arrCityName, arrAirportCode, arrAirportName).forEach(parcel::writeString)
        parcel.writeLong(arrDate)
        parcel.writeLong(arrLocal)
        listOf(arrTerminal, depTerminal, segmentType).forEach(parcel::writeString)
        // Parcel has no Boolean write here, so hidden travels as 1 or 0 and is read back with "!=
        // 0".
        parcel.writeInt(if (hidden) 1 else 0)
        // These two may be null; writeString keeps the null, and the matching reads use plain
        // readString.
        parcel.writeString(imageUrl)
        parcel.writeString(fallbackImageUrl)
        // The list is written last, matching the final constructor argument.
        parcel.writeStringList(mobileBaggageTagInfoList)
    }

    // The value 0 says the parcel holds no file descriptors.
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripSegment> = object : Parcelable.Creator<TripSegment> {
            override fun createFromParcel(p: Parcel): TripSegment {
                // Reads a String and turns a null into "". This fits the non-null String
                // properties.
                fun s() = p.readString() ?: ""
                // Kotlin evaluates arguments left to right, so these positional reads happen in
                // exactly the order writeToParcel wrote them.
                return TripSegment(
                    p.readInt(), s(), s(), s(), s(), s(), s(), p.readInt(), p.readInt(),
                    s(), s(), s(), s(), p.readLong(), p.readLong(),
                    s(), s(), s(), s(), p.readLong(), p.readLong(),
                    s(), s(), s(), p.readInt() != 0, p.readString(), p.readString(),
                    ArrayList<String>().also { p.readStringList(it) }
                )
            }

            // Gives a sized array of nulls for the framework to fill when it unparcels arrays.
            override fun newArray(size: Int): Array<TripSegment?> = arrayOfNulls(size)
        }
    }
}
