/*
 * Plain checks on the raw text, with no trimming; the error display only forwards the message to
 * the field.
 */
package app.enroll.input

import android.util.Patterns
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput

/** Field checks and error display of the enrolment and claim forms. */
object InputErrors {
    @JvmStatic
    fun isValidEmail(input: String?): Boolean = input != null && Patterns.EMAIL_ADDRESS.matcher(input).matches()

    /**
     * Digits only, 6 to 15 of them, so a "+" or spaces fail.
     */
    @JvmStatic
    fun isValidPhoneNumber(input: String?): Boolean = input != null && input.length in 6..15 && input.all { it.isDigit() }

    /**
     * One to five digits; an empty string fails.
     */
    @JvmStatic
    fun isValidAreaCode(input: String?): Boolean = input != null && input.length in 1..5 && input.all { it.isDigit() }

    /**
     * Whitespace-only text counts as empty, the same as null.
     */
    @JvmStatic
    fun isEmptyField(input: String?): Boolean = input.isNullOrBlank()

    @JvmStatic
    fun isEmptyInput(input: String?): Boolean = isEmptyField(input)

    @JvmStatic
    fun isEmpty(input: String?): Boolean = isEmptyField(input)

    @JvmStatic
    fun showFieldError(view: TextInput, message: String) = view.setError(message)

    @JvmStatic
    fun showError(view: TextInput, message: String) = view.setError(message)
}
