/*
 * Mutable value holding a name, a typeface and a size, with value equality over all three fields.
 * The primary constructor rejects null strings. The mask constructor substitutes empty strings and
 * zero before delegating, and the no-argument constructor uses it to build an all-default
 * instance. equals, hashCode and toString all read the same three fields, so equal instances
 * behave alike as map keys until a setter mutates one of them.
 */
package app.font.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FontObject {
    private String name;
    private String typeface;
    private int size;

    /**
     * Both string fields stay non-null, because this constructor and both string setters reject
     * null through the Kotlin null check.
     */
    public FontObject(String name, String typeface, int size) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(typeface, "typeface");
        this.name = name;
        this.typeface = typeface;
        this.size = size;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSize() {
        return this.size;
    }

    public final String getTypeface() {
        return this.typeface;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setTypeface(String typeface) {
        Intrinsics.checkNotNullParameter(typeface, "<set-?>");
        this.typeface = typeface;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default.
    public FontObject(String name, String typeface, int size, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? "" : name,
                (defaultsMask & 2) != 0 ? "" : typeface,
                (defaultsMask & 4) != 0 ? 0 : size);
    }

    public FontObject() {
        // Mask 7 sets bits 1, 2 and 4, so the nulls passed here are replaced before the checking
        // constructor sees them, giving name "", typeface "" and size 0.
        this((String)null, (String)null, 0, 7, (DefaultConstructorMarker)null);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FontObject) {
                FontObject font = (FontObject)other;
                if (Intrinsics.areEqual(this.name, font.name) && Intrinsics.areEqual(this.typeface, font.typeface) && this.size == font.size) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String value = this.name;
        int typefaceHash = 0;
        int nameHash;
        if (value != null) {
            nameHash = value.hashCode();
        } else {
            nameHash = 0;
        }

        value = this.typeface;
        if (value != null) {
            typefaceHash = value.hashCode();
        }

        // Combines the field hashes with multiplier 31. For name "", typeface "" and size 12, both
        // string hashes are 0, giving (0 * 31 + 0) * 31 + 12 = 12.
        return (nameHash * 31 + typefaceHash) * 31 + this.size;
    }

    public String toString() {
        return "FontObject(name=" + this.name + ", typeface=" + this.typeface + ", size=" + this.size + ')';
    }
}
