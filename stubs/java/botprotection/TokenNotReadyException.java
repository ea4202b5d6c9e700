// Stand-in for the bot-protection mobile SDK: thrown by TokenProvider.getToken before a token is ready.
package botprotection;

public class TokenNotReadyException extends Exception {
    public TokenNotReadyException(String message) {
        super(message);
    }
}
