/*
 * Gson target describing one Bluetooth device: a protocol description, a list of services, a list
 * of Characteristic entries and a discovery section. Its fields have no setters and are filled
 * from the @SerializedName keys. The services list is untyped, and getService reads its first
 * entry as a map. equals, hashCode and toString cover all four fields.
 */
package com.bridavia.ebtlibrary.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/** Model to represent a bluetooth device. */
public final class Device {

    @SerializedName("description")
    private ProtocolDescription description;
    /**
     * Declared as List<?>, so Gson builds the elements with its generic object handling, which
     * turns JSON objects into maps; this is what makes the cast in getService work.
     */
    @SerializedName("services")
    private List<?> services;
    @SerializedName("characteristics")
    private List<Characteristic> characteristics;
    @SerializedName("discovery")
    private EmptyModel discovery;

    public final List<Characteristic> getCharacteristics() {
        return characteristics;
    }

    public final ProtocolDescription getDescription() {
        return description;
    }

    /**
     * The device's GATT service: the first entry of services, read as {"alias", "uuid"}.
     */
    public final java.util.Map<?, ?> getService() {
        // An empty list makes get(0) throw IndexOutOfBoundsException, a null services field throws
        // NullPointerException, and a first element that is not a map throws ClassCastException.
        return (java.util.Map<?, ?>) services.get(0);
    }

    public final EmptyModel getDiscovery() {
        return discovery;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Device)) {
            return false;
        }

        Device device = (Device) other;
        return Objects.equals(description, device.description) &&
                Objects.equals(services, device.services) &&
                Objects.equals(characteristics, device.characteristics) &&
                Objects.equals(discovery, device.discovery);
    }

    @Override
    public int hashCode() {
        int result = description != null ? description.hashCode() : 0;
        result = 31 * result + (services != null ? services.hashCode() : 0);
        result = 31 * result + (characteristics != null ? characteristics.hashCode() : 0);
        result = 31 * result + (discovery != null ? discovery.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Device(description=" + description + ", services=" + services +
                ", characteristics=" + characteristics + ", discovery=" + discovery + ")";
    }
}
