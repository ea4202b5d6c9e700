/*
 * Drives a cookie preference screen of up to five toggle rows from remote config and localized
 * strings, and stores the user's choices in shared preferences. initView styles and fills the
 * texts, hides rows that are switched off, wires the info icons and footer links, restores saved
 * toggle states, attaches the accept button and finally locks required rows. Pressing accept saves
 * a review deadline, the five toggle states and a consent date, then calls the dismiss callback of
 * the views holder. All state lives in the views holder and in shared preferences, not in this
 * class.
 */
package app.cookie.preference

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.AppConfigHolder
import app.callbacks.prefs.PreferencesProvider
import app.font.StyleConfig
import app.core.style.ViewStyler
import app.font.util.StyleUtils.parseColor
import app.browser.formatValues
import app.browser.BrowserUtilsKt.openUrl
import app.cookies.view.CookieBannerViews
import alert.dialog.AlertDialogFragment
import com.dalrotia.mdp.uiKitCommon.toggleinfoview.ToggleInfoView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The context must be an AppCompatActivity whenever an info dialog is shown, because
 * showInfoDialog casts it to reach the fragment manager.
 */
open class CookiePreferenceController(private var context: Context, private val cookiePreferenceActivityInterface: CookieBannerViews) {

    /**
     * Holds the controller so the click can reach its private save methods; the three saves run
     * before the dismiss callback, so the stored state is complete before the page goes away.
     */
    private class AcceptClickListener(private val views: CookieBannerViews, private val controller: CookiePreferenceController): View.OnClickListener {
        override fun onClick(v: View?) {
            controller.saveInterval()
            controller.saveToggleStates()
            controller.saveConsentDate()
            // The page was opened to collect the consent: whoever opened it goes on from here.
            views.dismissCallback?.invoke()
        }
    }

    /**
     * Each row's icon opens a dialog with that row's title and info text, whether or not the row
     * is visible.
     */
    open fun bindInfoIcons() {
        bindInfoIconOne()
        bindInfoIconTwo()
        bindInfoIconThree()
        bindInfoIconFour()
        bindInfoIconFive()
    }

    /**
     * The order matters: bindFooterLinks replaces the plain footer text set by applyTexts, and
     * applyRequiredToggles runs after restoreToggleStates so a required row is forced on even if a
     * stored false was just restored.
     */
    open fun initView() {
        applyTexts()
        applyVisibility()
        bindInfoIcons()
        bindFooterLinks()
        restoreToggleStates()
        bindAcceptButton()
        applyRequiredToggles()
    }

    /**
     * A row is hidden when its enable value is empty; row one has no check and is always shown.
     * Rows two to four also hide the divider named one number higher, so hiding row three removes
     * cookieThree and dividerFour. Row five hides no divider. The early return for row two only
     * skips its own hiding, since it is the last step.
     */
    open fun applyVisibility() {
        val views = cookiePreferenceActivityInterface
        if (AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference5").isEmpty()) views.cookieFive.visibility = View.GONE
        if (AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference4").isEmpty()) {
            views.cookieFour.visibility = View.GONE
            views.dividerFive.visibility = View.GONE
        }
        if (AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference3").isEmpty()) {
            views.cookieThree.visibility = View.GONE
            views.dividerFour.visibility = View.GONE
        }
        if (AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference2").isNotEmpty()) return
        views.cookieTwo.visibility = View.GONE
        views.dividerThree.visibility = View.GONE
    }

    /**
     * Applies named styles first and texts after; all five row labels share one style key.
     */
    open fun applyTexts() {
        val views = cookiePreferenceActivityInterface
        ViewStyler.applyStyle(views.cookieTitle, "cookiePreferencesHeading1", context)
        ViewStyler.applyStyle(views.cookieContent, "cookiePreferencesContent1", context)
        ViewStyler.applyStyle(views.cookieOne.toggleText, "cookiePreferencesList1", context)
        ViewStyler.applyStyle(views.cookieTwo.toggleText, "cookiePreferencesList1", context)
        ViewStyler.applyStyle(views.cookieThree.toggleText, "cookiePreferencesList1", context)
        ViewStyler.applyStyle(views.cookieFour.toggleText, "cookiePreferencesList1", context)
        ViewStyler.applyStyle(views.cookieFive.toggleText, "cookiePreferencesList1", context)
        ViewStyler.applyStyle(views.pageFooter, "cookiePreferencesContent2", context)
        ViewStyler.applyStyle(views.cookieHeader.pageHeaderText, "headerText", context)
        views.cookieTitle.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_content_title")
        views.cookieHeader.pageHeaderText.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_page_header")
        views.cookieContent.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_content_desc")
        views.cookieOne.toggleText.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_1")
        views.cookieTwo.toggleText.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_2")
        views.cookieThree.toggleText.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_3")
        views.cookieFour.toggleText.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_4")
        views.cookieFive.toggleText.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_5")
        views.pageFooter.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_page_footer")
        views.acceptButton.text = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_accept_cookies")
    }

    /**
     * Builds the footer from a localized mask filled with the two link texts, then makes each link
     * text clickable in the primary color.
     */
    open fun bindFooterLinks() {
        // Each link entry holds the link text and its URL separated by "|"
        val linkText1 = AppConfigHolder.LocalizedStrings.getRemoteValue("cookiePreferenceLink1").split("|")
        // Index 0 is the shown text and index 1 the URL; the URL is only read when the span is
        // tapped. An entry like "Terms|" followed by an address gives the text "Terms".
        val linkText2 = AppConfigHolder.LocalizedStrings.getRemoteValue("cookiePreferenceLink2").split("|")
        val footerContentMask = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_page_footer")
        val footerContent = formatValues(footerContentMask, listOf(linkText1[0], linkText2[0]))

        // indexOf finds the first occurrence, so if link text one also appears earlier in the
        // footer, the span lands on that earlier copy. Each text must occur in the formatted
        // footer, since a missing one gives -1 as the span start.
        val link1Pos = footerContent.indexOf(linkText1[0])
        val link2Pos = footerContent.indexOf(linkText2[0])
        val footerSpannable = SpannableString(footerContent)

        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openUrl(context, linkText1[1], parseColor("primaryColor"))
            }

            override fun updateDrawState(drawState: TextPaint) {
                super.updateDrawState(drawState)
                // Uses the first entry of the primary color list, so the link keeps the default
                // underline but takes that color.
                drawState.color = Color.parseColor(StyleConfig.getColors("primaryColor")[0])
            }
        }

        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openUrl(context, linkText2[1], parseColor("primaryColor"))
            }

            override fun updateDrawState(drawState: TextPaint) {
                super.updateDrawState(drawState)
                drawState.color = Color.parseColor(StyleConfig.getColors("primaryColor")[0])
            }
        }
        footerSpannable.setSpan(clickableSpan1, link1Pos, link1Pos + linkText1[0].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the link; the spans
        // cover exactly the link text length.
        footerSpannable.setSpan(clickableSpan2, link2Pos, link2Pos + linkText2[0].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val views = cookiePreferenceActivityInterface
        views.pageFooter.text = footerSpannable
        // Without LinkMovementMethod the TextView would draw the spans but not deliver taps to
        // them.
        views.pageFooter.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows a dialog with the given title and message and a close button; the dialog instance is
     * passed an InfoDialogConfigurator to style it.
     */
    open fun showInfoDialog(infoTitle: String, infoMessage: String) {
        val buttonText = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_close")
        val dialog = AlertDialogFragment.newInstance(infoTitle,  infoMessage, "", buttonText, InfoDialogConfigurator())
        dialog.show((context as AppCompatActivity).supportFragmentManager, "alert_dialog")
    }

    /**
     * A function object the dialog calls with itself; being inner, it reaches the controller's
     * context for styling.
     */
    private inner class InfoDialogConfigurator: (AlertDialogFragment) -> Unit {

        override fun invoke(alertDialog: AlertDialogFragment) { configure(alertDialog) }

        private inner class DialogDismissListener(private val alertDialog: AlertDialogFragment): View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismissDialog()
            }
        }

        private fun configure(alertDialog: AlertDialogFragment) {
            ViewStyler.applyStyle(alertDialog.headingView, "cookiePreferencesPopupHeading1", context)
            ViewStyler.applyStyle(alertDialog.contentView, "cookiePreferencesPopupContent1", context)

            (alertDialog.overlayView.layoutParams as ConstraintLayout.LayoutParams).width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            alertDialog.overlayView.setOnClickListener(DialogDismissListener(alertDialog))
        }
    }

    private fun bindInfoIconOne() {
        cookiePreferenceActivityInterface.cookieOne.infoImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val title = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_1")
                val info = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_info_1")
                showInfoDialog(title, info)
            }
        })
    }

    private fun bindInfoIconTwo() {
        cookiePreferenceActivityInterface.cookieTwo.infoImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val title = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_2")
                val info = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_info_2")
                showInfoDialog(title, info)
            }
        })
    }

    private fun bindInfoIconThree() {
        cookiePreferenceActivityInterface.cookieThree.infoImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val title = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_3")
                val info = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_info_3")
                showInfoDialog(title, info)
            }
        })
    }

    private fun bindInfoIconFour() {
        cookiePreferenceActivityInterface.cookieFour.infoImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val title = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_4")
                val info = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_info_4")
                showInfoDialog(title, info)
            }
        })
    }

    private fun bindInfoIconFive() {
        cookiePreferenceActivityInterface.cookieFive.infoImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val title = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_title_5")
                val info = AppConfigHolder.LocalizedStrings.getLocalizedText("tx_merciapps_cookie_pref_info_5")
                showInfoDialog(title, info)
            }
        })
    }

    // Preferences configured as "<value>|REQUIRED" are forced on and locked
    private fun applyRequiredToggles() {
        if (AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference1").isNotEmpty()) {
            val currentPref = AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference1").split("|")
            // A plain value with no "|" has no marker, and its row stays free.
            if (currentPref.getOrNull(1) == "REQUIRED") lockRequiredToggle(cookiePreferenceActivityInterface.cookieOne)
        }
        if (AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference2").isNotEmpty()) {
            val currentPref = AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference2").split("|")
            if (currentPref.getOrNull(1) == "REQUIRED") lockRequiredToggle(cookiePreferenceActivityInterface.cookieTwo)
        }
        if (AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference3").isNotEmpty()) {
            val currentPref = AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference3").split("|")
            if (currentPref.getOrNull(1) == "REQUIRED") lockRequiredToggle(cookiePreferenceActivityInterface.cookieThree)
        }
        if (AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference4").isNotEmpty()) {
            val currentPref = AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference4").split("|")
            if (currentPref.getOrNull(1) == "REQUIRED") lockRequiredToggle(cookiePreferenceActivityInterface.cookieFour)
        }
        if (AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference5").isNotEmpty()) {
            val currentPref = AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreference5").split("|")
            if (currentPref.getOrNull(1) == "REQUIRED") lockRequiredToggle(cookiePreferenceActivityInterface.cookieFive)
        }
    }

    /**
     * Forces the switch on and stops taps on it; the whole row is drawn at half opacity to show it
     * is locked. Since the switch stays checked, accepting saves true for this row.
     */
    private fun lockRequiredToggle(view: ToggleInfoView) {
        view.toggleSwitch.isChecked = true
        view.toggleSwitch.isClickable = false
        view.alpha = 0.5f
    }

    /**
     * A row with no stored value starts checked, because every lookup defaults to true.
     */
    private fun restoreToggleStates() {
        val views = cookiePreferenceActivityInterface
        views.cookieOne.toggleSwitch.isChecked = PreferencesProvider.sharedPreferences().getBoolean("COOKIE_ONE_TOGGLE_STATE", true)
        views.cookieTwo.toggleSwitch.isChecked = PreferencesProvider.sharedPreferences().getBoolean("COOKIE_TWO_TOGGLE_STATE", true)
        views.cookieThree.toggleSwitch.isChecked = PreferencesProvider.sharedPreferences().getBoolean("COOKIE_THREE_TOGGLE_STATE", true)
        views.cookieFour.toggleSwitch.isChecked = PreferencesProvider.sharedPreferences().getBoolean("COOKIE_FOUR_TOGGLE_STATE", true)
        views.cookieFive.toggleSwitch.isChecked = PreferencesProvider.sharedPreferences().getBoolean("COOKIE_FIVE_TOGGLE_STATE", true)
    }

    private fun bindAcceptButton() {
        val views = cookiePreferenceActivityInterface
        views.acceptButton.setOnClickListener(AcceptClickListener(views, this))
    }

    /**
     * Stores an absolute deadline, not the interval itself: now plus the configured number of days
     * in milliseconds.
     */
    private fun saveInterval() {
        // Review interval is configured in days
        val humanReadableUnit = 1000 * 60 * 60 * 24
        // An empty or non-numeric config value counts as 0 days: the consent is asked again at the next start.
        val intervalValue = AppConfigHolder.LocalizedStrings.getRemoteValue("enableCookiePreferenceReview").toLongOrNull() ?: 0L
        // The Long times the Int unit is computed as a Long, so large day counts do not wrap at
        // Int range. For example 30 days gives 30 × 86,400,000 = 2,592,000,000 ms added to the
        // current time.
        val intervalWithUnit = (intervalValue * humanReadableUnit)
        val currentTimeStamp = System.currentTimeMillis()
        val timestamp = intervalWithUnit + currentTimeStamp
        val preferences: SharedPreferences = PreferencesProvider.sharedPreferences()
        val editor = preferences.edit()
        // Written with apply(), so the value is in memory at once and saved to disk in the
        // background.
        editor.putLong("COOKIE_PREFERENCE_INTERVAL", timestamp)
        editor.apply()
    }

    /**
     * All five states are saved, hidden rows included; a hidden row keeps whatever
     * restoreToggleStates gave it, which is true when nothing was stored.
     */
    private fun saveToggleStates() {
        val views = cookiePreferenceActivityInterface
        val preferences: SharedPreferences = PreferencesProvider.sharedPreferences()
        val editor = preferences.edit()
        editor.putBoolean("COOKIE_ONE_TOGGLE_STATE", views.cookieOne.toggleSwitch.isChecked)
        editor.putBoolean("COOKIE_TWO_TOGGLE_STATE", views.cookieTwo.toggleSwitch.isChecked)
        editor.putBoolean("COOKIE_THREE_TOGGLE_STATE", views.cookieThree.toggleSwitch.isChecked)
        editor.putBoolean("COOKIE_FOUR_TOGGLE_STATE", views.cookieFour.toggleSwitch.isChecked)
        editor.putBoolean("COOKIE_FIVE_TOGGLE_STATE", views.cookieFive.toggleSwitch.isChecked)
        editor.apply()
    }

    private fun saveConsentDate() {
        // Locale.ENGLISH keeps weekday and month names in English whatever the device language;
        // the time uses the device's default time zone and a 24-hour clock.
        val dateFormatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH)
        val preferences = PreferencesProvider.sharedPreferences()
        val editor = preferences.edit()
        // Stored as formatted text rather than a number, so any code reading it back must parse
        // this same pattern.
        editor.putString("COOKIE_SAVE_DATE", dateFormatter.format(Date()))
        editor.apply()
    }
}
