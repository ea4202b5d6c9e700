package app.core.shared.model

import android.os.Parcel
import android.os.Parcelable
import app.client.mobile.data.model.boardingpass.PassengerBoardingPass
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils

/**
 * The boarding passes of one flight, one a passenger (stored as DB_SSCI_BOARDINGPASS); it travels
 * between pages in a Parcel as its JSON.
 */
data class BoardingPass(
    var flightCode: String? = null,
    var departureDate: String? = null,
    var passengers: ArrayList<PassengerBoardingPass> = ArrayList()
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(JsonUtils.getGson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoardingPass> = object : Parcelable.Creator<BoardingPass> {
            override fun createFromParcel(parcel: Parcel): BoardingPass =
                JsonUtils.getGson().fromJson(parcel.readString(), BoardingPass::class.java)

            override fun newArray(size: Int): Array<BoardingPass?> = arrayOfNulls(size)
        }
    }
}
