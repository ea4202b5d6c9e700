/*
 * Holds the miles statement as nested insertion-ordered maps, from month to activity to miles
 * list, so iteration returns the entries in the order they were put.
 */
package app.mobile.core.domain.model.loyalty;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The miles statement: months in order, each with its activities and their miles. */
public final class MilesObject {
    /**
     * May be null, because the no-argument constructor and mask bit 1 both leave it null.
     */
    private LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> categories;

    public MilesObject() {
        this(null);
    }

    public MilesObject(LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> categories) {
        this.categories = categories;
    }

    /** The defaults form (mask bit 1: no categories). */
    public MilesObject(LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> categories, int mask, DefaultConstructorMarker marker) {
        // E.g. mask 1 or 3 discards the given categories and passes null, while mask 0 keeps them.
        this((mask & 1) != 0 ? null : categories);
    }

    public LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> getCategories() {
        return categories;
    }

    public void setCategories(LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> categories) {
        this.categories = categories;
    }

    /**
     * Returns the same map as getCategories, not a copy, so changes made through either are seen
     * by both.
     */
    public LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> getLedger() {
        return categories;
    }
}
