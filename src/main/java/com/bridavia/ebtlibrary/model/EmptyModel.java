package com.bridavia.ebtlibrary.model;

/**
 * No fields and no equals override, so instances compare by identity.
 */
public final class EmptyModel {
    /** The advertised name of the device. */
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    /** The advertised service UUIDs of the device. */
    @com.google.gson.annotations.SerializedName("services")
    private java.util.List<java.util.UUID> services;

    public final String getName() {
        return name;
    }

    public final java.util.List<java.util.UUID> getServices() {
        return services;
    }
}
