package app.client.core.login.presenter

import app.client.core.login.view.LoginView
import app.events.EventBus
import com.travel.app.core.ui.action.LoginCompleted
import com.travel.app.core.ui.action.LoginError
import com.travel.app.core.ui.action.LoginStarted
import org.rekotlin.Action
import org.rekotlin.StoreSubscriber

/** The sign-in progress: loading while a login runs, and the last error (count tells errors apart). */
data class LoginState(val isLoading: Boolean = false, val error: String? = null, val errorCount: Int = 0)

fun loginReducer(action: Action, state: LoginState?): LoginState? = when (action) {
    is LoginStarted -> (state ?: LoginState()).copy(isLoading = true, error = null)
    is LoginCompleted -> (state ?: LoginState()).copy(isLoading = false)
    is LoginError -> (state ?: LoginState()).let { it.copy(isLoading = false, error = action.message, errorCount = it.errorCount + 1) }
    else -> state
}

/** Shows the login state on the login page from when it is built until stop. */
class LoginPresenter(private val view: LoginView) : StoreSubscriber<LoginState> {
    private var shownErrors: Int = -1

    init {
        EventBus.getStore().subscribe(this) { it.select { state -> state.loginState as LoginState? }.skipRepeats() }
    }

    override fun newState(state: LoginState?) {
        if (state?.isLoading == true) view.showLoading() else view.hideLoading()
        // An error is shown once: the first state read at subscription only records the count.
        if (shownErrors >= 0 && state != null && state.errorCount > shownErrors && !state.error.isNullOrEmpty()) {
            view.showError(state.error)
        }
        shownErrors = state?.errorCount ?: 0
    }

    fun stop() {
        EventBus.getStore().unsubscribe(this)
    }
}
