/*
 * Runs a sign-in screen whose labels, colours and links all come from AppConfigHolder keys, and
 * checks the username and password fields while the user types and when a field loses focus.
 * onCreateView inflates the binding, and onViewCreated binds the view fields, builds the service
 * and loading dialog, then runs setupView to wire every control. A valid submit with network
 * access goes to LoginService. On success it sends a TripListModifiedEvent through EventBus to
 * move to the trips or home screen. Forgot-password and register either open a web view or send
 * another navigation event, depending on configuration flags.
 */
package app.login.fragment

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.config.AppConfigHolder
import app.font.util.StyleUtils.parseColor
import app.core.style.ViewStyler.applyStyle as setViewStyle
import app.browser.asBoolean
import app.browser.FragmentUtilsKt.isNetworkStatusAvailable as isFragmentNetworkAvailable
import app.browser.toISOCode
import app.mobile.core.ui.dialog.LoadingDialog
import app.events.EventBus
import app.client.core.login.isPasswordProvided
import app.client.core.login.isPhoneNumber
import app.client.core.login.isUsernameEmpty
import app.client.core.login.presenter.LoginPresenter
import app.login.profile.LoginService
import app.client.core.login.view.LoginView
import app.domain.validation.RegexValidator
import app.checkin.AppEnvironment.getLocale
import app.shared.base.callbacks.FragmentCallbacks
import app.ui.action.CustomButtonsAction
import app.ui.action.TripListModifiedEvent
import com.dalrotia.mdp.drawable.shapes.ButtonBackground
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.toJsonString
import com.dalrotia.mdp.androidLibs.binding.FragmentLoginBinding
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput
import com.dalrotia.mdp.uikit.pageheaderlarge.PageHeaderLarge
import com.dalrotia.mdp.webview.calendar.CalendarWebView
import es.dmoral.toasty.Toasty
import java.lang.ref.WeakReference

/**
 * Acts as the LoginView handed to LoginPresenter in onStart, which supplies showLoading,
 * hideLoading and showError. Lifecycle order matters: safeContext is set in onCreateView, the
 * views and services in onViewCreated, the presenter in onStart, and onStop stops the presenter
 * and wipes the form.
 */
class LoginFragment : Fragment(), LoginView {

    /**
     * All lateinit view fields are assigned only in onViewCreated from the binding. Any listener
     * or lifecycle call that reaches them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loginPageLayout: ConstraintLayout
    lateinit var loginHeader: PageHeaderLarge
    lateinit var emailTextInput: TextInput
    lateinit var passwordTextInput: TextInput
    lateinit var forgotPasswordText: TextView
    lateinit var loginButton: ActionButton
    lateinit var registerButton: ActionButton
    lateinit var warningMessageText: TextView
    lateinit var bottomButtonLayout: LinearLayout
    lateinit var warningCard: CardView
    lateinit var continueAsGuestText: TextView

    private lateinit var loginService: LoginService
    private lateinit var loginPresenter: LoginPresenter
    /**
     * Stays null until onViewCreated, so showLoading and hideLoading do nothing if called before
     * then.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Assigned only in onCreateView, and only when context is non-null. showError, the web views
     * and LoadingDialog read it after that point.
     */
    private lateinit var safeContext: Context
    /**
     * Set only through newInstance. It is told the fragment tag "LOGIN_PAGE_FRAGMENT" in onCreate
     * and again in onViewCreated.
     */
    private var loginListener: FragmentCallbacks? = null
    /**
     * Read from the "DISPLAY_BACK" argument in setupView. onStart uses it to decide whether to
     * re-tint the back arrow.
     */
    private var displayBack: Boolean = false
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentLoginBinding? = null

    private val inputValidator = RegexValidator()

    /**
     * Throws NullPointerException outside the window between onCreateView and onDestroyView, so
     * call it only while the view exists.
     */
    private fun getBinding(): FragmentLoginBinding {
        return binding!!
    }

    companion object {
        fun newInstance(loginListener: FragmentCallbacks?): LoginFragment {
            val loginFragment = LoginFragment()
            loginFragment.loginListener = loginListener
            return loginFragment
        }
    }

    override fun showLoading() {
        // The message text is looked up in config each time, so the dialog always shows the
        // current configured string.
        progressDialog?.show(AppConfigHolder.getString("tx_merciapps_logging_in"))
    }

    override fun showError(errorMessage: String) {
        // Shows a long error toast with no icon (last argument false). It needs safeContext, so it
        // only works after onCreateView.
        Toasty.error(this.safeContext, errorMessage, Toast.LENGTH_LONG, false).show()
    }

    fun showPasswordError(errorMessage: String) {
        passwordTextInput.setError(errorMessage)
    }

    fun showEmailError(errorMessage: String) {
        emailTextInput.setError(errorMessage)
    }

    /**
     * Shared by both edit texts. It tells them apart by reference identity against the two
     * TextInput edit texts, and ignores any other view.
     */
    inner class FocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, isFocussed: Boolean) {
            view?.let {
                // Gaining focus only restyles the label and underline. Validation runs only when
                // focus leaves, so an untouched field shows no error on entry.
                if (isFocussed) {
                    if (view === emailTextInput.getTextInputEditText()) {
                        setViewStyle(emailTextInput.getTextInputLabel(), "inputTextTitleFocussed")
                        emailTextInput.getUnderline()
                            .setBackgroundColor(parseColor("inputTextLineFocussed"))
                    } else if (view === passwordTextInput.getTextInputEditText()) {
                        setViewStyle(passwordTextInput.getTextInputLabel(), "inputTextTitleFocussed")
                        passwordTextInput.getUnderline()
                            .setBackgroundColor(parseColor("inputTextLineFocussed"))
                    }
                } else {
                    if (view === emailTextInput.getTextInputEditText()) {
                        // Surrounding spaces are trimmed before checking, so "  " counts as an
                        // empty username.
                        val email: String = emailTextInput.getTextInputEditText().getText().trim().toString()
                        validateEmail(email)
                        setViewStyle(emailTextInput.getTextInputLabel(), "inputTextTitle")
                        emailTextInput.getUnderline().setBackgroundColor(parseColor("inputTextLine"))
                    } else if (view === passwordTextInput.getTextInputEditText()) {
                        val password: String = passwordTextInput.getTextInputEditText().getText().trim().toString()
                        validatePassword(password)
                        setViewStyle(passwordTextInput.getTextInputLabel(), "inputTextTitle")
                        passwordTextInput.getUnderline().setBackgroundColor(parseColor("inputTextLine"))
                    }
                }
            }
        }
    }

    /**
     * Each edit text gets its own watcher holding that view, and afterTextChanged compares it with
     * the two fields to choose which check to run.
     */
    inner class InputWatcher(view: View) : TextWatcher {
        private val mView: View = view
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            // Nothing to be handled
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Nothing to be handled
        }

        override fun afterTextChanged(s: Editable) {
            // Blank text is skipped, so clearing a field while typing leaves the last state and
            // raises no "required" error. Blank fields are caught when focus leaves or on the
            // login click.
            if (!s.isBlank()) {
                if (mView == emailTextInput.getTextInputEditText()) {
                    val email: String? = emailTextInput.getTextInputEditText().getText().trim().toString()
                    validateEmail(email)
                } else if (mView == passwordTextInput.getTextInputEditText()) {
                    val password: String? = passwordTextInput.getTextInputEditText().getText().trim().toString()
                    validatePassword(password)
                }
            }
        }
    }

    private fun setupView() {
        // If the argument is missing or not a Boolean, the safe cast gives null and displayBack
        // falls back to false. With no arguments at all, displayBack keeps its current value.
        if (arguments != null) {
            displayBack = arguments?.get("DISPLAY_BACK") as? Boolean ?: false
        }
        // The back arrow is only made visible here and is never hidden again, so it depends on the
        // layout's default being hidden.
        if (displayBack) {
            loginHeader.getPageBack().setVisibility(View.VISIBLE)
            loginHeader.getPageBack().getDrawable().setTint(parseColor("tintLoginBackArrow"))
            loginHeader.getPageBack().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.onBackPressed()
                }
            })
        }

        // Style the login layout background
        setViewStyle(loginPageLayout, "pageBg")

        // Built once and serialised to JSON for the web-view flows. The lang value joins the ISO
        // code of the locale with the locale itself, separated by a hyphen.
        val removedWebParameter = mapOf<String, String>(
            "embedded" to "true",
            "postMessagesAPIVersion" to "2.0",
            "lang" to "${toISOCode(getLocale())}-${getLocale()}"
        )

        // Passed to both link setups, but only the "DP" branch of the register button forwards it
        // to the web view.
        val jsonParam = toJsonString(removedWebParameter)

        loginButton.setText(AppConfigHolder.getString("tx_merci_dl_login"))

        // The listeners set up here read loginService, progressDialog and the view fields, so
        // onViewCreated must assign those before calling setupView.
        setupEmailInput()
        setupPasswordInput()
        setupForgotPassword(jsonParam)
        setupRegister(jsonParam)
        setupContinueAsGuest()
        setLoginClickListener()
        showPasswordResetWarning()
        setContentDescriptions()
        // Consume touches so they don't pass through to views underneath
        loginPageLayout.setOnTouchListener { _, _ -> true }
    }

    private fun setContentDescriptions() {
        loginButton.setContentDescription("dl_login")
        forgotPasswordText.setContentDescription("forgot_pwd")
        registerButton.setContentDescription("new_register")
        continueAsGuestText.setContentDescription("continue_as_guest")
        emailTextInput.getTextInputEditText().setContentDescription("lbl_email")
        passwordTextInput.getTextInputEditText().setContentDescription("dl_password")
    }

    /**
     * The login click trims both fields, validates them, checks the network, and only then calls
     * LoginService. A failed check shows field errors or a no-internet toast and sends no request.
     */
    private fun setLoginClickListener() {
        loginButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val source: String? = arguments?.getString("source")
                // Kotlin's nullable equals returns false for a null source. So a missing "source"
                // argument gives "LOGIN_REQ", and only an exact "MYTRIPS" gives
                // "LOGIN_FOR_MY_TRIPS".
                val loginSource: String = if (source.equals("MYTRIPS")) "LOGIN_FOR_MY_TRIPS" else "LOGIN_REQ"
                val email = emailTextInput.getTextInputEditText().getText().trim().toString()
                val password = passwordTextInput.getTextInputEditText().getText().trim().toString()
                if (validateCredentials(email, password)) {
                    if (isFragmentNetworkAvailable(this@LoginFragment)) {
                        // The callback may run after the fragment has left its activity. That is
                        // why each dispatch below first checks that context is non-null before
                        // casting activity. A false result does nothing here.
                        loginService.login(email, password, loginSource) { isLoggedIn ->
                            if (isLoggedIn) {
                                val tripListModifiedData = bundleOf("isLoggedIn" to true)
                                if (source.equals("MYTRIPS")) {
                                    // With source "MYTRIPS", success routes to the "MYTRIPS"
                                    // target. Any other source routes to "HOME" and also sends
                                    // CustomButtonsAction.
                                    if (context != null) EventBus.getBus().dispatch(
                                        TripListModifiedEvent(
                                            "LOGIN_PAGE_FRAGMENT",
                                            "MYTRIPS",
                                            WeakReference(activity as AppCompatActivity),
                                            tripListModifiedData
                                        )
                                    )
                                } else {
                                    if (context != null) {
                                        EventBus.getBus().dispatch(
                                            TripListModifiedEvent(
                                                "LOGIN_PAGE_FRAGMENT",
                                                "HOME",
                                                WeakReference(activity as AppCompatActivity),
                                                tripListModifiedData
                                            )
                                        )
                                        EventBus.getBus().dispatch(CustomButtonsAction())
                                    }
                                }
                            }
                        }
                        // This is checked right after login is started, not inside its callback,
                        // so it does not depend on that login's result. bookingType is
                        // upper-cased, so "refx" also matches. toBoolean accepts only "true", in
                        // any case.
                        if (AppConfigHolder.getValue("bookingType").uppercase() == "REFX") {
                            if (AppConfigHolder.getValue("enableLoginRefxResponse").toBoolean()) {
                                loginService.loginRefx(email, password)
                            }
                        }
                    } else {
                        showError(AppConfigHolder.getString("tx_merciapps_no_internet"))
                    }
                }
            }
        })
    }

    /**
     * "Continue as guest" just triggers the activity's back handling, so where the user lands
     * depends on the back stack.
     */
    private fun setupContinueAsGuest() {
        continueAsGuestText.setText(AppConfigHolder.getString("tx_merciapps_force_logout_standard_action"))
        setViewStyle(continueAsGuestText, "linkButton")
        setViewStyle(continueAsGuestText, "linkButton", continueAsGuestText.context)
        continueAsGuestText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })
    }

    /**
     * Priority order on click: a non-empty "langBasedForgotPwdUrl" opens the web view with that
     * config key. Otherwise, if enableALMS is true, a navigation event is sent. Otherwise the tap
     * does nothing.
     */
    private fun setupForgotPassword(jsonParam: String) {
        forgotPasswordText.setText(AppConfigHolder.getString("tx_merci_forgot_pwd"))
        setViewStyle(
            forgotPasswordText,
            "linkButton",
            context
        )

        val forgotPwdTitle: String = AppConfigHolder.getString("tx_merci_forgot_pwd")
        setViewStyle(forgotPasswordText, "linkButton")
        forgotPasswordText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppConfigHolder.getValue("langBasedForgotPwdUrl").isNotEmpty()) {
                    CalendarWebView.openWebView(
                        safeContext,
                        "langBasedForgotPwdUrl",
                        title = forgotPwdTitle,
                        flowType = ""
                    )
                } else if (asBoolean(AppConfigHolder.getValue("enableALMS"))) {
                    // The target screen receives "DISPLAY_BACK" true, the same key this fragment
                    // reads in setupView to show its back arrow.
                    val data: Bundle = bundleOf(
                        "ADD_TO_BACKSTACK" to true,
                        "DISPLAY_BACK" to true
                    )
                    EventBus.getBus().dispatch(
                        TripListModifiedEvent(
                            "LOGIN_PAGE_FRAGMENT",
                            "FORGOT_PASSWORD_FRAGMENT",
                            WeakReference(activity as AppCompatActivity),
                            data
                        )
                    )
                }
            }
        })
        // setPaintFlags replaces the whole flag set, so any paint flags the styling set earlier
        // are cleared, leaving only the underline.
        forgotPasswordText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
    }

    /**
     * Priority order on click: enableALMS sends an ENROLL_FRAGMENT event. Otherwise a profileType
     * of "DP", in any case, opens the register web view with the JSON parameters and flow "REFEX".
     * Any other profile opens it with no parameters and an empty flow type.
     */
    private fun setupRegister(jsonParam: String) {
        registerButton.setText(AppConfigHolder.getString("tx_merci_new_register"))
        setViewStyle(registerButton, "btnSecondaryText", context)
        val loyaltyEnrollTitle =
            AppConfigHolder.getString("tx_merci_loyalty_enroll_title")
        registerButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (asBoolean(AppConfigHolder.getValue("enableALMS"))) {
                    val data: Bundle = bundleOf(
                        "ADD_TO_BACKSTACK" to true,
                        "DISPLAY_BACK" to true
                    )
                    EventBus.getBus().dispatch(
                        TripListModifiedEvent(
                            "LOGIN_PAGE_FRAGMENT",
                            "ENROLL_FRAGMENT",
                            WeakReference(activity as AppCompatActivity),
                            data
                        )
                    )
                } else if (AppConfigHolder.getValue("profileType").equals("DP", true)) {
                    CalendarWebView.openWebView(
                        safeContext,
                        "langBasedRegisterUrl",
                        jsonParam,
                        loyaltyEnrollTitle,
                        "REFEX"
                    )
                } else {
                    CalendarWebView.openWebView(
                        safeContext,
                        "langBasedRegisterUrl",
                        title = loyaltyEnrollTitle,
                        flowType = ""
                    )
                }
            }
        })
    }

    /**
     * The card is shown only when the configured warning text is non-empty. Otherwise its
     * visibility is left as the layout set it.
     */
    private fun showPasswordResetWarning() {
        val warningMessage: String =
            AppConfigHolder.getString("tx_merciapps_password_reset_warning_message")
        if (warningMessage.isNotEmpty()) {
            val buttonBackground =
                ButtonBackground("customMessage1Border", 1, "customMessage1Bg", "", "")
            warningCard.visibility = View.VISIBLE
            warningCard.background = buttonBackground
            warningMessageText.text = warningMessage
            setViewStyle(
                warningMessageText,
                "customMessage1Text",
                context
            )
        }
    }

    private fun setupEmailInput() {
        emailTextInput.getTextInputLabel().setText(AppConfigHolder.getString("tx_merciapps_lbl_email"))
        val editTextEmail: EditText = emailTextInput.getTextInputEditText()
        editTextEmail.hint = AppConfigHolder.getString("tx_merciapps_hint_email")
        // The email variation is combined with the text class. The field still accepts phone
        // numbers, since validateEmail allows either form.
        editTextEmail.inputType =
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
        // Focus and text listeners are attached once per view creation. Because onDestroyView
        // drops the binding and later inflation makes new views, listeners do not stack on the
        // same widget.
        editTextEmail.onFocusChangeListener = FocusListener()
        editTextEmail.addTextChangedListener(InputWatcher(editTextEmail))

        emailTextInput.getUnderline().setBackgroundColor(parseColor("inputTextLine"))
    }

    private fun setupPasswordInput() {
        passwordTextInput.getTextInputLabel().setText(AppConfigHolder.getString("tx_merci_dl_password"))
        val editTextPassword: EditText = passwordTextInput.getTextInputEditText()
        editTextPassword.hint = AppConfigHolder.getString("tx_merciapps_hint_password")
        editTextPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editTextPassword.onFocusChangeListener = FocusListener()
        editTextPassword.addTextChangedListener(InputWatcher(editTextPassword))
        passwordTextInput.getUnderline().setBackgroundColor(parseColor("inputTextLine"))
        // Called after the input type and listeners are set on the password edit text.
        passwordTextInput.initialize()
    }

    private fun validateCredentials(email: String, password: String): Boolean {
        // Uses the non-short-circuit and, so both checks always run. An empty email with an empty
        // password marks both fields at once instead of stopping at the first.
        return validateEmail(email) and validatePassword(password)
    }

    private fun validatePassword(password: String?): Boolean {
        // On failure the error is shown and the previous error is not cleared. On success any
        // earlier error is removed, so the field reflects only the latest check.
        if (!isPasswordProvided(password)) {
            this.showPasswordError(AppConfigHolder.getString("tx_merciapps_password_required"))
            return false
        }
        passwordTextInput.clearError()
        return true
    }

    /**
     * Empty input gives the "required" error. Otherwise the input passes if isPhoneNumber accepts
     * it or it matches the configured "loginIDRegex". Input that passes neither gets the
     * "incorrect username" error.
     */
    private fun validateEmail(username: String?): Boolean {
        if (isUsernameEmpty(username)) {
            showEmailError(AppConfigHolder.getString("tx_merciapps_username_required"))
            return false
        } else {
            // The pattern is read from config on every call, so a config change takes effect on
            // the next keystroke or focus change.
            val regex: String = AppConfigHolder.getValue("loginIDRegex")
            if (!isPhoneNumber(username) && !inputValidator.matches(username, regex)) {
                this.showEmailError(AppConfigHolder.getString("tx_merciapps_incorrect_username"))
                return false
            }
            emailTextInput.clearError()
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginListener?.onFragmentCreated("LOGIN_PAGE_FRAGMENT")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If context is null here, safeContext stays uninitialised, and the later
        // LoadingDialog(safeContext) in onViewCreated would throw.
        context?.let {
            safeContext = it
        }
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // to the container itself.
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        val view: View = getBinding().root
        return view
    }

    override fun hideLoading() {
        progressDialog?.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy. getBinding throws from here on until the next onCreateView.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // A new presenter is created on every start and stopped in onStop, so each visible period
        // has its own instance.
        loginPresenter = LoginPresenter(this)
        if (displayBack) {
            // Re-applies the tint that onStop clears, so the arrow is coloured again each time the
            // screen returns to the foreground.
            loginHeader.getPageBack().getDrawable().setTint(parseColor("tintLoginBackArrow"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every view field is assigned before setupView, which styles and wires them.
        loginPageLayout = getBinding().loginPage
        loginHeader = getBinding().pageHeaderLarge
        emailTextInput = getBinding().email
        passwordTextInput = getBinding().password
        forgotPasswordText = getBinding().forgotPwd
        loginButton = getBinding().login
        bottomButtonLayout = getBinding().bottomButtonLayout
        registerButton = getBinding().register
        warningMessageText = getBinding().warningMessage
        warningCard = getBinding().warningCardView
        continueAsGuestText = getBinding().continueAsGuest
        // The service uses the fragment's current context. The loading dialog uses safeContext,
        // which was captured in onCreateView.
        loginService = LoginService(context)
        progressDialog = LoadingDialog(safeContext)
        setupView()
        loginListener?.onFragmentViewCreated("LOGIN_PAGE_FRAGMENT")
    }

    /**
     * Each time the screen stops, both fields and their errors are emptied, so returning to it
     * shows a blank form. The back arrow's tint is also reset and set again in onStart.
     */
    override fun onStop() {
        // loginPresenter is created in onStart, so onStop relies on onStart having run first.
        super.onStop()
        loginPresenter.stop()
        emailTextInput.clearError()
        emailTextInput.getTextInputEditText().getText().clear()
        passwordTextInput.clearError()
        passwordTextInput.getTextInputEditText().getText().clear()
        loginHeader.getPageBack().getDrawable().setTintList(null)
    }
}
