/*
 * Carries a header JSON string into the store, with a flag that makes the header reducer parse it
 * as HeaderXData instead of HeaderData; the one-argument constructor and the mask constructor both
 * leave the flag false by default.
 */
package app.ui.action;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HeaderDataAction implements org.rekotlin.Action {

    private final String jsonData;

    private final boolean fxHeader;

    public HeaderDataAction(String jsonData, boolean fxHeader) {
        this.jsonData = jsonData;
        this.fxHeader = fxHeader;
    }

    public final String getJsonData() {
        return this.jsonData;
    }

    public final boolean isFxHeader() {
        return this.fxHeader;
    }

    public HeaderDataAction(String jsonData) {
        this(jsonData, false);
    }

    // Default-argument constructor: bit 2 of the mask means fxHeader takes its default (false)
    public HeaderDataAction(String jsonData, boolean fxHeader, int mask, DefaultConstructorMarker marker) {
        this(jsonData, (mask & 2) != 0 ? false : fxHeader);
    }
}
