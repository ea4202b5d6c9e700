/*
 * Holds an origin location code, a destination location code, a departure date-time string and a
 * requested-bound flag as a value object. Gson maps it to JSON using the SerializedName keys, and
 * Android passes it in a Parcel. writeToParcel writes the four fields in a fixed order, and
 * ItineraryCreator reads them back in that same order, so the two must change together. equals and
 * hashCode cover all four fields, and two null strings count as equal.
 */
package travel.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Itinerary implements Parcelable {
    /**
     * Android rebuilds an Itinerary from a Parcel through this public static CREATOR field, so it
     * must keep this name and stay static.
     */
    public static final Parcelable.Creator<Itinerary> CREATOR = new ItineraryCreator();

    @SerializedName("originLocationCode")
    private String originLocationCode;

    @SerializedName("destinationLocationCode")
    private String destinationLocationCode;

    @SerializedName("departureDateTime")
    private String departureDateTime;

    @SerializedName("isRequestedBound")
    private boolean isRequestedBound;

    public Itinerary(String originLocationCode, String destinationLocationCode, String departureDateTime, boolean isRequestedBound) {
        this.originLocationCode = originLocationCode;
        this.destinationLocationCode = destinationLocationCode;
        this.departureDateTime = departureDateTime;
        this.isRequestedBound = isRequestedBound;
    }

    // Uses the default value for every argument whose bit is set in mask.
    public Itinerary(String originLocationCode, String destinationLocationCode, String departureDateTime, boolean isRequestedBound, int mask, DefaultConstructorMarker marker) {
        // Example: mask 15 (binary 1111) nulls all three strings and sets isRequestedBound to
        // true. A caller passing false still gets true whenever bit 8 is set.
        this((mask & 1) != 0 ? null : originLocationCode, (mask & 2) != 0 ? null : destinationLocationCode, (mask & 4) != 0 ? null : departureDateTime, (mask & 8) != 0 ? true : isRequestedBound);
    }

    public Itinerary() {
        // Passing mask 15 means this constructor yields null codes, a null date-time and
        // isRequestedBound true, not the false written in the argument list. Gson calls a
        // no-argument constructor when one exists, so JSON that lacks isRequestedBound keeps true.
        this(null, null, null, false, 15, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Itinerary) {
                Itinerary itinerary = (Itinerary) obj;
                // Intrinsics.areEqual returns true when both sides are null and otherwise calls
                // equals, so a null field never throws here.
                if (!Intrinsics.areEqual(this.originLocationCode, itinerary.originLocationCode) || !Intrinsics.areEqual(this.destinationLocationCode, itinerary.destinationLocationCode) || !Intrinsics.areEqual(this.departureDateTime, itinerary.departureDateTime) || this.isRequestedBound != itinerary.isRequestedBound) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int originHash;
        int destinationHash;
        String originLocationCode = this.originLocationCode;
        int departureHash = 0;
        if (originLocationCode != null) {
            originHash = originLocationCode.hashCode();
        } else {
            originHash = 0;
        }
        // Each field's hash is folded in with a multiplier of 31, and a null string adds 0.
        int originPart = originHash * 31;
        String destinationLocationCode = this.destinationLocationCode;
        if (destinationLocationCode != null) {
            destinationHash = destinationLocationCode.hashCode();
        } else {
            destinationHash = 0;
        }
        int destinationPart = (originPart + destinationHash) * 31;
        String departureDateTime = this.departureDateTime;
        if (departureDateTime != null) {
            departureHash = departureDateTime.hashCode();
        }
        int departurePart = (destinationPart + departureHash) * 31;
        boolean requestedBound = this.isRequestedBound;
        if (requestedBound) {
            requestedBound = true;
        }
        // The boolean adds 1 or 0 last. With all strings null, the result is 1 when
        // isRequestedBound is true and 0 when it is false.
        return departurePart + (requestedBound ? 1 : 0);
    }

    @Override
    public String toString() {
        return "RefXItinerary(originLocationCode=" + this.originLocationCode + ", destinationLocationCode=" + this.destinationLocationCode + ", departureDateTime=" + this.departureDateTime + ", isRequestedBound=" + this.isRequestedBound + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.originLocationCode);
        parcel.writeString(this.destinationLocationCode);
        parcel.writeString(this.departureDateTime);
        // The flag goes into the Parcel as an int, 1 or 0. createFromParcel treats any nonzero
        // value as true.
        parcel.writeInt(this.isRequestedBound ? 1 : 0);
    }

    public static final class ItineraryCreator implements Parcelable.Creator<Itinerary> {
        @Override
        public final Itinerary createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the three readString calls fill origin,
            // destination and departure in the order writeToParcel wrote them.
            return new Itinerary(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0);
        }

        @Override
        public final Itinerary[] newArray(int size) {
            return new Itinerary[size];
        }
    }
}
