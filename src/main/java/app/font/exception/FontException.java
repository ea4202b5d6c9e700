/*
 * Checked exception that carries only a message string.
 */
package app.font.exception;

public final class FontException extends Exception{
    public FontException(String message) {
        super(message);
    }

}
