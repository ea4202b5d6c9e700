package com.bridavia.ebtlibrary.model;

import com.google.gson.annotations.SerializedName;

/**
 * The description of a device in the protocol: its image, its type and its provider. Instances
 * compare by identity.
 */
public final class ProtocolDescription {
    @SerializedName("img")
    private String img;
    @SerializedName("type")
    private Type type;
    @SerializedName("provider")
    private String provider;

    public final String getImg() {
        return img;
    }

    public final Type getType() {
        return type;
    }

    public final String getProvider() {
        return provider;
    }

    /** The device type; its value names the protocol type sent to the server. */
    public static final class Type {
        @SerializedName("value")
        private String value;

        public final String getValue() {
            return value;
        }
    }
}
