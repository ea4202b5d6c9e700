/*
 * Wraps a single promotion code string so that Gson can map it under the JSON key "code" and
 * Android can send it in a Parcel. writeToParcel writes the one string and PromotionCreator reads
 * it back. equals and hashCode depend only on code, and a null code hashes to 0.
 */
package travel.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Promotion implements Parcelable {
    public static final Parcelable.Creator<Promotion> CREATOR = new PromotionCreator();

    @SerializedName("code")
    private String code;

    public Promotion(String code) {
        this.code = code;
    }

    // Uses the default value for every argument whose bit is set in mask.
    public Promotion(String code, int mask, DefaultConstructorMarker marker) {
        // Mask bit 1 replaces the code with null. No other bit has any effect, because this class
        // has only one field.
        this((mask & 1) != 0 ? null : code);
    }

    public Promotion() {
        // Passing mask 1 leaves code null, so a Promotion built this way, or filled by Gson from
        // JSON without "code", holds no code.
        this((String) null, 1, (DefaultConstructorMarker) null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Promotion) {
                if (!Intrinsics.areEqual(this.code, ((Promotion) obj).code)) {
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
        String code = this.code;
        if (code != null) {
            return code.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "RefXPromotion(code=" + this.code + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
    }

    public static final class PromotionCreator implements Parcelable.Creator<Promotion> {
        @Override
        public final Promotion createFromParcel(Parcel parcel) {
            // Parcel.readString returns null when writeString was given null, so a null code
            // survives the round trip.
            return new Promotion(parcel.readString());
        }

        @Override
        public final Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    }
}
