/*
 * Helpers over a loyalty miles object and a member profile. mergeMiles and trimMilesCategories
 * edit the MilesObject's category map in place and return the same object, which is keyed by
 * category and then by miles key. The exception is a missing input, which gives back a new
 * MilesObject. getFormattedQRCodeInputData turns profile fields into one line of labelled text.
 */
package c.a.b.v.a.miles;

import app.mobile.core.domain.model.loyalty.MilesCategory;
import app.mobile.core.domain.model.loyalty.MilesItem;
import app.mobile.core.domain.model.loyalty.MilesKey;
import app.mobile.core.domain.model.loyalty.MilesObject;
import shared.platform.core.data.model.profile.ProfileData;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class MilesUtilsKt {
    /** Adds the categories of {@code map} that the miles object does not have yet. */
    public static final MilesObject mergeMiles(MilesObject milesObject, LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> map) {
        Intrinsics.checkNotNullParameter(milesObject, "milesObject");
        // A null incoming map discards the given object, and a new MilesObject is returned
        // instead.
        if (map == null) {
            return new MilesObject(null, 1, null);
        }
        if (milesObject.getCategories() == null) {
            // With no categories yet, the incoming map itself is handed to setCategories.
            milesObject.setCategories(map);
        } else {
            Set<MilesCategory> keySet = map.keySet();
            Intrinsics.checkNotNullExpressionValue(keySet, "newMiles.keys");
            // A copied key list is iterated, and existing categories win. With existing {A} and
            // incoming {A, B}, A keeps its own entries and only B is added. Categories are not
            // merged key by key, and null inner maps are skipped.
            for (MilesCategory milesCategory : CollectionsKt.toList(keySet)) {
                LinkedHashMap<MilesKey, ArrayList<MilesItem>> linkedHashMap = map.get(milesCategory);
                if (linkedHashMap != null) {
                    LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> linkedHashMap2 = milesObject.getCategories();
                    if (linkedHashMap2 != null && !linkedHashMap2.containsKey(milesCategory)) {
                        linkedHashMap2.put(milesCategory, linkedHashMap);
                    }
                }
            }
        }
        return milesObject;
    }

    public static final String getFormattedQRCodeInputData(ProfileData profileData) {
        String str;
        Intrinsics.checkNotNullParameter(profileData, "$this$getFormattedQRCodeInputData");
        String validityDate = profileData.getValidityDate();
        // Null, empty and shorter-than-eight inputs all give an empty validity date; characters
        // beyond the eighth are ignored.
        if ((validityDate == null || validityDate.length() == 0) || validityDate.length() < 8) {
            str = "";
        } else {
            // yyyyMMdd -> yyyy-MM-dd
            String substring = validityDate.substring(0, 4);
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            String substring2 = validityDate.substring(4, 6);
            Intrinsics.checkNotNullExpressionValue(substring2, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            String substring3 = validityDate.substring(6, 8);
            Intrinsics.checkNotNullExpressionValue(substring3, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            // Example: 12345678 becomes 1234-56-78.
            str = substring + '-' + substring2 + '-' + substring3;
        }
        // Null profile fields appear as the text null through string concatenation.
        return "MemberId= " + profileData.getMemberId() + " MemberName= " + profileData.getFirstName() + ' ' + profileData.getLastName() + " TierLevel= " + profileData.getTierLevel() + " ValidityDate= " + str;
    }

    /** With more than two categories, keeps only the first one. */
    public static final MilesObject trimMilesCategories(MilesObject milesObject) {
        Intrinsics.checkNotNullParameter(milesObject, "milesObject");
        // Missing categories give a new MilesObject rather than the argument.
        if (milesObject.getCategories() == null) {
            return new MilesObject(null, 1, null);
        }
        LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> linkedHashMap = milesObject.getCategories();
        if (linkedHashMap != null) {
            Set<MilesCategory> keySet = linkedHashMap.keySet();
            Intrinsics.checkNotNullExpressionValue(keySet, "it.keys");
            // Keys are copied to a list first, because removing from the map while iterating its
            // keySet would throw ConcurrentModificationException.
            List<MilesCategory> keys = CollectionsKt.toList(keySet);
            if (keys.size() > 2) {
                // Removes from the last index down to 1, so keys [A, B, C] lose C and then B,
                // leaving A. Exactly two categories are left untouched.
                for (int size = keys.size() - 1; size >= 1; size--) {
                    linkedHashMap.remove(keys.get(size));
                }
            }
        }
        return milesObject;
    }
}
