package app.loyalty.common.model

import android.os.Parcel
import android.os.Parcelable

/** An airline whose flights earn miles, as the claim form's company list shows it. */
data class Company(val label: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(label)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Company> {
            override fun createFromParcel(source: Parcel) = Company(source.readString() ?: "")
            override fun newArray(size: Int): Array<Company?> = arrayOfNulls(size)
        }
    }
}
