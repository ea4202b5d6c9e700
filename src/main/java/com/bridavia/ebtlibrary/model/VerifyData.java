/*
 * Holds a list of strings, stored by reference as given to the constructor.
 */
package com.bridavia.ebtlibrary.model;

import java.util.List;
import java.util.Objects;

public final class VerifyData {
    private List<String> data;

    /**
     * The list is not copied, so later changes made by the caller appear here and alter equals and
     * hashCode. This matters if an instance sits in a hash-based collection.
     */
    public VerifyData(List<String> data) {
        this.data = data;
    }

    public final List<String> getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof VerifyData) {
                VerifyData other = (VerifyData) o;
                if (Objects.equals(data, other.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0 and an empty one to 1, following List.hashCode.
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VerifyData(data=" + data + ")";
    }
}
