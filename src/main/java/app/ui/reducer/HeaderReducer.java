/*
 * Reduces the header slice from three kinds of action: a title update, a visibility toggle, or a
 * JSON payload. Gson parses the payload into a title, page name, left and right button codes,
 * visibility and a home-navigation flag. For a payload, buildHeaderState gets an equal copy of the
 * current state and overwrites all six fields, so nothing from the previous header is kept. Other
 * actions return the state as it is.
 */
package app.ui.reducer;

import app.ui.action.HeaderDataAction;
import app.ui.action.HeaderUpdateAction;
import app.ui.action.HeaderVisibilityAction;
import app.ui.state.HeaderState;

import kotlin.jvm.internal.Intrinsics;

import travel.header.model.HeaderBody;
import travel.header.model.HeaderData;
import travel.header.model.HeaderInfo;
import travel.header.model.HeaderXData;
import timber.log.Timber;

public final class HeaderReducer {

    public static final HeaderState reduce(org.rekotlin.Action action, HeaderState headerState) {
        // Constructor mask 63 gives all six fields their defaults.
        HeaderState current = headerState != null ? headerState : new HeaderState(null, null, null, null, false, false, 63, null);
        if (action instanceof HeaderUpdateAction) {
            // Mask 62 keeps every field but the first one, the title.
            return HeaderState.copy$default(current, ((HeaderUpdateAction) action).getTitle(), null, null, null, false, false, 62, null);
        }
        if (action instanceof HeaderDataAction) {
            return buildHeaderState(HeaderState.copy$default(current, null, null, null, null, false, false, 63, null), ((HeaderDataAction) action).getJsonData(), ((HeaderDataAction) action).isFxHeader());
        } else if (action instanceof HeaderVisibilityAction) {
            // Mask 47, which is 63 minus 16, replaces only the fifth field, visibility.
            return HeaderState.copy$default(current, null, null, null, null, ((HeaderVisibilityAction) action).getVisible(), false, 47, null);
        } else {
            // Any other action leaves the header as it is.
            return current;
        }
    }

    /**
     * A JsonSyntaxException while parsing is logged and leaves headerInfo null. That gives a null title and
     * page name, empty left and right buttons, a visible header and homeNav false.
     */
    private static final HeaderState buildHeaderState(HeaderState headerState, String jsonData, boolean fxHeader) {
        HeaderInfo headerInfo;
        try {
            com.google.gson.Gson gson = new com.google.gson.GsonBuilder().serializeNulls().create();
            if (fxHeader) {
                // fxHeader picks the wrapper type; either way, a missing body gives a null
                // headerInfo.
                HeaderBody body = ((HeaderXData) gson.fromJson(jsonData, HeaderXData.class)).getBody();
                headerInfo = body != null ? body.getInfo() : null;
            } else {
                HeaderBody body = ((HeaderData) gson.fromJson(jsonData, HeaderData.class)).getBody();
                headerInfo = body != null ? body.getInfo() : null;
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            Timber.e(e);
            headerInfo = null;
        }
        String pageName = headerInfo != null ? headerInfo.getPageName() : null;
        // Only a showBack of exactly true gives "BACK"; false or null gives an empty string.
        String leftButton = Intrinsics.areEqual(headerInfo != null ? headerInfo.getShowBack() : null, Boolean.TRUE) ? "BACK" : "";
        String rightButton;
        boolean homeNav;
        // These pages get the home navigation button instead of the close button
        if (!Intrinsics.areEqual(String.valueOf(pageName), "RTPL") && !Intrinsics.areEqual(String.valueOf(pageName), "CONF")
                && !Intrinsics.areEqual(String.valueOf(pageName), "CONFIRMATION")
                && !Intrinsics.areEqual(String.valueOf(pageName), "MANAGEBOOKING")
                && !Intrinsics.areEqual(String.valueOf(pageName), "confirmation")
                && !Intrinsics.areEqual(String.valueOf(pageName), "thankscommon") && !Intrinsics.areEqual(String.valueOf(pageName), "OVERVIEW")
                && !Intrinsics.areEqual(String.valueOf(pageName), "BOARDINGPASS")) {
            // String.valueOf turns a null page name into "null", which matches no listed page, so
            // a failed parse lands here. "CLOSE" needs showClose to be exactly true.
            rightButton = Intrinsics.areEqual(headerInfo != null ? headerInfo.getShowClose() : null, Boolean.TRUE) ? "CLOSE" : "";
            homeNav = false;
        } else {
            // On a listed page, such as "CONF", the home button is set whatever showClose says.
            rightButton = "HOME_NAV";
            homeNav = true;
        }
        // The header is visible unless hidden is exactly true; title and page name stay null when
        // no info was parsed.
        return headerState.copy(headerInfo != null ? headerInfo.getTitle() : null, leftButton, rightButton, pageName, !Intrinsics.areEqual(headerInfo != null ? headerInfo.getHidden() : null, Boolean.TRUE), homeNav);
    }
}
