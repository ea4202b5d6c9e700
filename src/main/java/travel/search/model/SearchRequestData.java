/*
 * Collects a list of commercial fare family names, a list of Itinerary objects, a list of Traveler
 * objects and an optional Promotion into one object. Gson maps it to JSON by the SerializedName
 * keys, and Android can send it in a Parcel. writeToParcel nests each element by calling its own
 * writeToParcel, putting a 1/0 presence flag before the itinerary list, the traveler list and the
 * promotion, and the size before each list. SearchRequestDataCreator reads that exact sequence
 * back through each type's CREATOR. Any field may be null, and equals and hashCode treat two nulls
 * as equal.
 */
package travel.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchRequestData implements Parcelable {
    public static final Parcelable.Creator<SearchRequestData> CREATOR = new SearchRequestDataCreator();

    @SerializedName("commercialFareFamilies")
    private List<String> commercialFareFamilies;

    @SerializedName("itineraries")
    private List<Itinerary> itineraries;

    @SerializedName("travelers")
    private List<Traveler> travelers;

    @SerializedName("promotion")
    private Promotion promotion;

    /**
     * The lists are stored as given, not copied, so later changes the caller makes to them show
     * through this object.
     */
    public SearchRequestData(List<String> commercialFareFamilies, List<Itinerary> itineraries, List<Traveler> travelers, Promotion promotion) {
        this.commercialFareFamilies = commercialFareFamilies;
        this.itineraries = itineraries;
        this.travelers = travelers;
        this.promotion = promotion;
    }

    // Uses the default value for every argument whose bit is set in mask.
    public SearchRequestData(List commercialFareFamilies, List itineraries, List travelers, Promotion promotion, int mask, DefaultConstructorMarker marker) {
        // Every default here is null. Mask 15 therefore gives an object whose four fields are all
        // null.
        this((mask & 1) != 0 ? null : commercialFareFamilies, (mask & 2) != 0 ? null : itineraries, (mask & 4) != 0 ? null : travelers, (mask & 8) != 0 ? null : promotion);
    }

    public SearchRequestData() {
        this((List) null, (List) null, (List) null, (Promotion) null, 15, (DefaultConstructorMarker) null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SearchRequestData) {
                SearchRequestData searchRequestData = (SearchRequestData) obj;
                // List equality compares elements in order with each element's equals. Two
                // requests with the same itineraries in a different order are therefore unequal.
                if (!Intrinsics.areEqual(this.commercialFareFamilies, searchRequestData.commercialFareFamilies) || !Intrinsics.areEqual(this.itineraries, searchRequestData.itineraries) || !Intrinsics.areEqual(this.travelers, searchRequestData.travelers) || !Intrinsics.areEqual(this.promotion, searchRequestData.promotion)) {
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
        int fareFamiliesHash;
        int itinerariesHash;
        int travelersHash;
        List<String> commercialFareFamilies = this.commercialFareFamilies;
        int promotionHash = 0;
        if (commercialFareFamilies != null) {
            fareFamiliesHash = commercialFareFamilies.hashCode();
        } else {
            fareFamiliesHash = 0;
        }
        int fareFamiliesPart = fareFamiliesHash * 31;
        List<Itinerary> itineraries = this.itineraries;
        if (itineraries != null) {
            itinerariesHash = itineraries.hashCode();
        } else {
            itinerariesHash = 0;
        }
        // The hash follows a chain in which each step multiplies by 31 before adding the next
        // field's hash. Example: with only itineraries set, whose hash is h, the result is
        // h*31*31.
        int itinerariesPart = (fareFamiliesPart + itinerariesHash) * 31;
        List<Traveler> travelers = this.travelers;
        if (travelers != null) {
            travelersHash = travelers.hashCode();
        } else {
            travelersHash = 0;
        }
        int travelersPart = (itinerariesPart + travelersHash) * 31;
        Promotion promotion = this.promotion;
        if (promotion != null) {
            promotionHash = promotion.hashCode();
        }
        return travelersPart + promotionHash;
    }

    @Override
    public String toString() {
        return "RefXSearchRequestData(commercialFareFamilies=" + this.commercialFareFamilies + ", itineraries=" + this.itineraries + ", travelers=" + this.travelers + ", promotion=" + this.promotion + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeStringList records a null list itself, so this list gets no separate presence flag.
        // createStringArrayList reads that marker back.
        parcel.writeStringList(this.commercialFareFamilies);
        List<Itinerary> itineraries = this.itineraries;
        if (itineraries != null) {
            // The layout is flag 1, then the count, then each element's record. Example: two
            // itineraries give 1, 2, then two records of three strings and an int each.
            parcel.writeInt(1);
            parcel.writeInt(itineraries.size());
            for (Itinerary itinerary : itineraries) {
                itinerary.writeToParcel(parcel, 0);
            }
        } else {
            // A null list writes only the 0 flag and no count. An empty list writes 1 and then 0,
            // so the reader can tell null from empty.
            parcel.writeInt(0);
        }
        List<Traveler> travelers = this.travelers;
        if (travelers != null) {
            parcel.writeInt(1);
            parcel.writeInt(travelers.size());
            for (Traveler traveler : travelers) {
                traveler.writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0);
        }
        Promotion promotion = this.promotion;
        if (promotion != null) {
            parcel.writeInt(1);
            promotion.writeToParcel(parcel, 0);
            // Returning here skips the 0 flag below, which is meant only for a null promotion.
            return;
        }
        parcel.writeInt(0);
    }

    public static final class SearchRequestDataCreator implements Parcelable.Creator<SearchRequestData> {
        @Override
        public final SearchRequestData createFromParcel(Parcel parcel) {
            ArrayList<String> commercialFareFamilies = parcel.createStringArrayList();
            ArrayList<Itinerary> itineraries;
            // This read must match the itinerary presence flag and come before the traveler flag,
            // because a Parcel is read strictly in write order.
            if (parcel.readInt() != 0) {
                int count = parcel.readInt();
                itineraries = new ArrayList<>(count);
                // The loop counts down from the written size, and a size of 0 yields an empty list
                // rather than null. A negative size makes the ArrayList constructor throw.
                for (; count != 0; count--) {
                    itineraries.add(Itinerary.CREATOR.createFromParcel(parcel));
                }
            } else {
                itineraries = null;
            }
            ArrayList<Traveler> travelers;
            if (parcel.readInt() != 0) {
                int count = parcel.readInt();
                travelers = new ArrayList<>(count);
                for (; count != 0; count--) {
                    travelers.add(Traveler.CREATOR.createFromParcel(parcel));
                }
            } else {
                travelers = null;
            }
            // The promotion flag is read last, after both lists, which matches the order in
            // writeToParcel. Flag 0 gives a null promotion.
            return new SearchRequestData(commercialFareFamilies, itineraries, travelers, parcel.readInt() != 0 ? Promotion.CREATOR.createFromParcel(parcel) : null);
        }

        @Override
        public final SearchRequestData[] newArray(int size) {
            // Android calls newArray when it needs a typed array of SearchRequestData, for example
            // when it reads an array of these from a Parcel.
            return new SearchRequestData[size];
        }
    }
}
