// Stand-in for the bot-protection mobile SDK ("X-D-Token" provider), which no registry serves.
package botprotection;

import android.content.Context;

import java.net.URL;

/**
 * Gives the bot-protection token for one protected domain. This stand-in has no challenge service
 * to obtain a token from, so it has none to give: getToken returns null and the app sends its
 * requests without the token header.
 */
public class TokenProvider {
    private final URL domain;

    public TokenProvider(Context context, URL domain) {
        this.domain = domain;
    }

    /** The current token, or null when there is none. */
    public String getToken() throws TokenNotReadyException, TokenFetchException {
        return null;
    }
}
