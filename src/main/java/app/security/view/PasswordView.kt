package app.security.view

import android.content.Context
import java.lang.ref.WeakReference

/** Sets the member's new password (after a reset link); the callback tells whether it was set. */
interface PasswordView {
    fun changePassword(password: String, context: WeakReference<Context>, callback: (Boolean) -> Unit)
}
