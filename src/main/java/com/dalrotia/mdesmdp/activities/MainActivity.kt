package com.dalrotia.mdesmdp.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import app.base.BaseActivity
import app.browser.asBoolean
import app.callbacks.prefs.PreferencesProvider
import app.config.AppConfigHolder
import app.events.EventBus
import app.mobile.modules.shared.components.buttons.CustomButton
import app.security.password.ChangePassword
import app.state.StateWrapper
import app.ui.action.AddTripEvent
import app.ui.action.CustomButtonsAction
import app.ui.action.TripListModifiedEvent
import app.ui.state.ButtonsState
import app.upgrade.dialog.DialogCallback
import app.upgrade.dialog.UpgradeDialogFragment
import com.dalrotia.mdesmdp.AppController
import com.dalrotia.mdesmdp.databinding.ActivityMainBinding
import com.dalrotia.mdesmdp.navigation.FlowNavigator
import com.dalrotia.mdesmdp.navigation.ShortcutHelper
import com.dalrotia.mdesmdp.profile.TripProfileRefresher
import com.dalrotia.mdesmdp.services.applaunch.AppLaunchManager
import core.app.base.features.model.push.PushNotification
import org.rekotlin.StoreSubscriber
import java.lang.ref.WeakReference

/**
 * The app's page host, started by LaunchActivity (and by shortcuts, reminders and pushes through
 * it): the bottom bar with the config's page buttons over the page container, whose pages
 * FlowNavigator shows. Back goes first to the handler the current page set.
 */
class MainActivity : BaseActivity() {

    lateinit var binding: ActivityMainBinding
        private set

    lateinit var navigator: FlowNavigator
        private set

    private var buttons: List<CustomButton> = emptyList()
    private var backPressHandler: (() -> Boolean)? = null

    private val buttonsSubscriber = object : StoreSubscriber<ButtonsState> {
        override fun newState(state: ButtonsState?) {
            state?.buttons?.takeIf { it.isNotEmpty() }?.let { showTabs(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navigator = FlowNavigator(this)
        // A new page host shows no page yet, whatever an earlier one in this process showed.
        FlowNavigator.currentFlow = ""
        binding.bottomBar.setBottomTabListener { button ->
            navigator.handleCustomButton(button)
            EventBus.getStore().dispatch(AddTripEvent("TAB_CLICK", button))
        }
        EventBus.getStore().subscribe(buttonsSubscriber) { it.select { state: StateWrapper -> state.buttons } }
        EventBus.getStore().dispatch(CustomButtonsAction())
        ShortcutHelper.INSTANCE.loadCustomButtons(this)
        TripProfileRefresher.INSTANCE.refresh(this, false) { }
        if (savedInstanceState == null) openStartPage(intent)
        // Requests made before there was a page host open over the start page.
        AppController.getInstance().navigationHandler.attach(this)
        // An upgrade page the system restored (after a rotation) has lost its callbacks: it is
        // shown anew from the launch reply, or, in a new process, by the check below.
        (supportFragmentManager.findFragmentByTag("upgrade") as? UpgradeDialogFragment)?.let { restored ->
            supportFragmentManager.beginTransaction().remove(restored).commitNow()
            AppLaunchManager.Companion.launchParams?.let { showUpgrade(it.launchConfig?.upgradeMessage) }
        }
        AppLaunchManager.Companion.checkForUpgrade(WeakReference(this)) { upgrade, message ->
            if (upgrade && !isFinishing) showUpgrade(message)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openStartPage(intent)
    }

    override fun onDestroy() {
        EventBus.getStore().unsubscribe(buttonsSubscriber)
        AppController.getInstance().navigationHandler.detach(this)
        super.onDestroy()
    }

    private fun showTabs(tabs: List<CustomButton>) {
        buttons = tabs
        binding.bottomBar.setItems(tabs)
    }

    /** The page types of the bottom bar's tabs ("HOME", "BOOKFLIGHT", ...). */
    fun tabPages(): Collection<String> = buttons.mapNotNull { it.type }

    fun selectTab(customButton: CustomButton) {
        val index = buttons.indexOfFirst { it.type == customButton.type }
        if (index >= 0) binding.bottomBar.setChecked(index)
    }

    /**
     * [handler] runs on back first: true lets back go on as usual (the page is left), false stops
     * it there (the handler went elsewhere itself); null restores the plain back.
     */
    fun setBackPressHandler(handler: (() -> Boolean)?) {
        backPressHandler = handler
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (backPressHandler?.invoke() == false) return
        @Suppress("DEPRECATION")
        super.onBackPressed()
        // Back shows an earlier page again: that page is the current flow, so a page left by back
        // opens again from its button.
        supportFragmentManager.findFragmentById(com.dalrotia.mdp.R.id.container)?.tag?.let { FlowNavigator.currentFlow = it }
    }

    /** After a login or logout: the buttons (and so the tabs) are read again. */
    fun refreshUserState() {
        EventBus.getStore().dispatch(CustomButtonsAction())
    }

    /**
     * The upgrade page: a forced upgrade (the required text) can only be left to the store or out
     * of the app, an optional one (the site's message) can be dismissed.
     */
    private fun showUpgrade(message: String?) {
        val forced = AppLaunchManager.Companion.launchParams?.versionInfo?.forceUpgrade.asBoolean()
        val prefs = PreferencesProvider.getPreferences()
        lateinit var dialog: UpgradeDialogFragment
        dialog = UpgradeDialogFragment.Companion.create(object : DialogCallback {
            override fun onDialogStart() {}

            override fun onViewReady() {
                val title = if (forced) prefs.getString("FORCE_UPGRADE_REQUIRED_TEXT", null) else message
                dialog.setContent(null, title ?: "", prefs.getString("FORCE_UPGRADE_TEXT", null) ?: "",
                    AppConfigHolder.getString("tx_merciapps_upgrade"))
            }
        }, {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("SITE_ANDROID_STORE_LINK", ""))))
        }, {
            if (forced) finish() else dialog.dismiss()
        })
        dialog.show(supportFragmentManager, "upgrade")
    }

    /**
     * Opens the page the intent names: a push ("PushNotification": a link or a page type), a
     * shortcut or reminder (intent_key_destination; the reminder's MYTRIPS is the trips page),
     * else the first tab.
     */
    private fun openStartPage(intent: Intent?) {
        val push = intent?.getSerializableExtra("PushNotification") as? PushNotification
        val destination = intent?.getStringExtra("intent_key_destination")
        val resetLink = PreferencesProvider.getPreferences().getString("EXPIRABLE_LINK_TO_VALIDATE", "")
        when {
            !resetLink.isNullOrEmpty() -> openResetLink(resetLink)
            push != null && (push.type == "internal-url" || push.type == "external-url") ->
                navigator.openUrl(if (push.type == "internal-url") "openURLInner" else "", push.webViewTitle, push.url, "")
            push != null && push.type.isNotEmpty() -> openPage(push.type, "PUSH")
            !destination.isNullOrEmpty() -> openPage(
                if (destination == "MYTRIPS") "RETRIEVE" else destination,
                intent?.getStringExtra("intent_key_destination_source") ?: ""
            )
            else -> buttons.firstOrNull()?.let { navigator.handleCustomButton(it) }
        }
    }

    /** A password-reset link LaunchActivity kept: the start page, and over it the new-password page once the server accepts the link. */
    private fun openResetLink(link: String) {
        PreferencesProvider.getPreferences().edit().remove("EXPIRABLE_LINK_TO_VALIDATE").apply()
        buttons.firstOrNull()?.let { navigator.handleCustomButton(it) }
        ChangePassword(this).validateLink(link) { accepted ->
            if (accepted) EventBus.getBus().dispatch(TripListModifiedEvent("HOME", "CONFIRM_PASSWORD_FRAGMENT",
                WeakReference(this), bundleOf("ADD_TO_BACKSTACK" to true, "DISPLAY_BACK" to true)))
        }
    }

    private fun openPage(type: String, source: String) {
        val button = buttons.firstOrNull { it.type == type } ?: CustomButton(type = type, order = 5)
        navigator.handleCustomButton(button, hashMapOf("ADD_TO_BACKSTACK" to false), null, source)
    }
}
