package app.client.core.login.view

/** What the login presenter shows on the login page. */
interface LoginView {
    fun showLoading()
    fun hideLoading()
    fun showError(errorMessage: String)
}
