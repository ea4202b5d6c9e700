/*
 * Gson-mapped description of one Bluetooth characteristic: an alias, the alias of the service it
 * belongs to, its UUID and a property string. The class has no setters and no constructor
 * arguments, so Gson fills its fields from the JSON keys named in @SerializedName. equals,
 * hashCode and toString all cover the same four fields in the same order.
 */
package com.bridavia.ebtlibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Bluetooth characteristic model.
 */
public final class Characteristic {

    /**
     * Companion has a private constructor and no members, so this field holds its only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Each JSON key matches its field name exactly, and Gson matches keys case-sensitively.
     * Renaming a field is harmless to parsing, but changing a key string leaves the field null for
     * payloads that still use the old key.
     */
    @SerializedName("alias")
    private String alias;
    @SerializedName("serviceAlias")
    private String serviceAlias;
    @SerializedName("characteristicUuid")
    private String characteristicUuid;
    @SerializedName("property")
    private String property;

    public final String getAlias() {
        return alias;
    }

    public final String getCharacteristicUuid() {
        return characteristicUuid;
    }

    public final String getProperty() {
        return property;
    }

    public final String getServiceAlias() {
        return serviceAlias;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Characteristic)) {
            return false;
        }

        Characteristic characteristic = (Characteristic) other;
        return Objects.equals(alias, characteristic.alias) &&
                Objects.equals(serviceAlias, characteristic.serviceAlias) &&
                Objects.equals(characteristicUuid, characteristic.characteristicUuid) &&
                Objects.equals(property, characteristic.property);
    }

    @Override
    public int hashCode() {
        // Fields absent from the JSON stay null and add 0 to the hash, which agrees with
        // Objects.equals treating two nulls as equal.
        int result = alias != null ? alias.hashCode() : 0;
        result = 31 * result + (serviceAlias != null ? serviceAlias.hashCode() : 0);
        result = 31 * result + (characteristicUuid != null ? characteristicUuid.hashCode() : 0);
        result = 31 * result + (property != null ? property.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Characteristic(alias=" + alias + ", serviceAlias=" + serviceAlias +
                ", characteristicUuid=" + characteristicUuid + ", property=" + property + ")";
    }

    /** Characteristic model companion. */
    public static final class Companion {

        private Companion() { }
    }
}
