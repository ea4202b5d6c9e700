// Stand-in for the bot-protection mobile SDK: thrown by TokenProvider.getToken when fetching a token fails.
package botprotection;

public class TokenFetchException extends Exception {
    public TokenFetchException(String message) {
        super(message);
    }
}
