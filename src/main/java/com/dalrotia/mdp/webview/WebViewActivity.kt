/*
 * Hosts a web page inside an activity and connects the page's script to native features. onCreate
 * reads the intent extras (title, page type, source, plugins), sets up the WebView's settings,
 * client and, for some flows, a chrome client, registers JsBridge under the name NativeBridge,
 * loads the internal and external link lists and shows a loading interstitial. Page script then
 * calls JsBridge methods, most of which forward to WebViewPresenter, while WebViewClient callbacks
 * record the current URL, inject scripts, dismiss the interstitial and decide whether each link
 * stays in the WebView, opens outside it, or goes to a mail, phone or PDF handler. State shared
 * across these paths includes pageUrl, the interstitial flags and the exiting flag that
 * exitActivity sets so late bridge calls stop early.
 */
package com.dalrotia.mdp.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.mobile.core.analytics.tracking.share.ShareEventLogger
import app.base.BaseActivity
import app.config.AppConfigHolder
import app.network.request.ApiRequests
import app.callbacks.DatabaseReader
import app.callbacks.prefs.PreferencesProvider
import app.core.style.ViewStyler
import app.font.util.StyleUtils
import app.browser.BrowserUtilsKt.updateDefaultLocale as applyLanguage
import app.browser.asBoolean
import app.browser.asBooleanWithDefault
import app.browser.BrowserUtilsKt.getCompatDrawable
import app.browser.BrowserUtilsKt.openUrl
import app.browser.toLocale
import app.ui.loader.LoaderCallback
import app.ui.loader.LoaderDialogFragment
import app.rating.dialog.RatingDialogFragment
import app.events.AppEventBus
import app.shared.base.callbacks.FragmentCallbacks
import app.checkin.AppEnvironment
import app.core.config.files.ConfigFileReader
import app.checkin.sharing.export.ShareUtils
import app.ui.action.HeaderDataAction
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AppStrings
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonObjectBuilder
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.KeyboardVisibilityDetector
import com.dalrotia.mdp.androidLibs.DrawableResources
import com.dalrotia.mdp.androidLibs.StringResources
import com.dalrotia.mdp.androidLibs.binding.FragmentWebViewBinding
import com.dalrotia.mdp.webview.calendar.CalendarSync
import com.dalrotia.mdp.webview.calendar.LinkListParser
import com.dalrotia.mdp.webview.calendar.WebViewSource as PageType
import com.dalrotia.mdp.webview.calendar.PluginResponse
import com.dalrotia.mdp.webview.calendar.UrlFormatter
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.lang.ref.WeakReference
import timber.log.Timber
import org.jetbrains.anko.email
import org.jetbrains.anko.makeCall

/**
 * Acts as the loader dialog's callback (onViewCreated, onCancel) and as a fragment dialog callback
 * whose button handlers do nothing here.
 */
class WebViewActivity : BaseActivity(), LoaderCallback, FragmentCallbacks {

	/**
	 * Taken from the WV_TYPE extra, empty when absent; it picks the distil token, the REFX link
	 * rule, which page types dismiss the loader on page finish, and whether the header back icon
	 * starts visible.
	 */
	var pageType: String = ""
		private set
	/**
	 * Taken from the WV_SOURCE extra; it picks the loading message, whether a chrome client is
	 * attached and whether the special-flow link rule applies.
	 */
	var source: String = ""
		private set
	/**
	 * When true, both shouldInterceptRequest overrides return null without asking the presenter;
	 * set from WV_IS_CUSTOM_LINK or forced true in setupViews when the package name equals the
	 * host package.
	 */
	private var customLink: Boolean = false
	/**
	 * Every plugin receives each chatbot message, in list order; replaced only when the intent
	 * carries a plugin list.
	 */
	private var plugins: ArrayList<FunctionPlugin> = arrayListOf()
	private lateinit var binding: FragmentWebViewBinding
	private var dialog: AlertDialog? = null
	/**
	 * Back handling runs through this detector's runOnLayout; it is null until onCreate creates
	 * it.
	 */
	var backHandler: KeyboardVisibilityDetector? = null
		private set
	/**
	 * A new fragment is created on each showInterstitial call; this field holds only the latest
	 * one.
	 */
	private var interstitialFragment: LoaderDialogFragment? = null

	/**
	 * Guards dismissal so repeated dismiss calls do nothing, and lets the timeout runnable change
	 * the text only while the loader is up.
	 */
	private var interstitialActive = false
	/**
	 * Assigned near the end of onCreate from the asset files, then read by the link checks in
	 * shouldOverrideUrlLoading and isSitePage.
	 */
	private lateinit var internalUrlSet: java.util.HashSet<String>
	private lateinit var externalUrlSet: java.util.HashSet<String>
	/**
	 * Stored after show() and applied in onViewCreated, once the loader's view exists.
	 */
	private var interstitialMessage = ""
	/**
	 * Set only by exitActivity; read by bridge methods so they skip work while the activity is
	 * closing.
	 */
	private var exiting = false

	/**
	 * Built in onCreate, posted with a delay by showInterstitial and removed in onStop.
	 */
	private var timeoutRunnable: Runnable? = null


	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread.
	 */
	private val handler = Handler()
	/**
	 * Also placed, JSON-quoted, into the synthetic header event that loadPageUrl posts for
	 * host-package loads.
	 */
	private var title: String = ""

	/**
	 * Built in onCreate with a weak reference to this activity; most bridge and client callbacks
	 * delegate to it.
	 */
	lateinit var webViewService: WebViewPresenter

	private fun matchesAnyUrl(linkList: HashSet<String>, url: String): Boolean {
		val host = Uri.parse(url).host ?: return false
		return linkList.any { domain ->
			host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
		}
	}
	/** The page now shown (the web view's own getter may not be read from the bridge's thread). */
	@Volatile
	private var pageUrl = ""

	/** Only the site's own pages, or those on the internal list, get or replace tokens through the bridge. */
	private fun isSitePage(): Boolean =
		matchesAnyUrl(hashSetOf(Uri.parse("http://" + AppConfigHolder.getValue("host")).host ?: ""), pageUrl) ||
			matchesAnyUrl(internalUrlSet, pageUrl)

	/**
	 * Computed from source on first read and never recomputed, so source must already hold its
	 * intent value before any link is checked.
	 */
	private val specialFlowCheck by lazy {
		source in listOf(
			PageType.SEARCH.value,
			PageType.TRIP_DETAILS.value,
			PageType.CHECK_IN.value,
			PageType.ADD_SERVICES.value,
			PageType.FLIGHT_STATUS.value,
			PageType.TIME_TABLE.value,
			PageType.SELF_REACCOMODATION.value
		)
	}
	/**
	 * dismissAllowingStateLoss avoids the exception that a plain dismiss throws after the activity
	 * has saved its state.
	 */
	private fun dismissInterstitial() {
		interstitialFragment?.takeIf { it.isAdded && interstitialActive }?.let {
			it.dismissAllowingStateLoss()
			interstitialActive = false
		}
	}

	/**
	 * Loader callback: pushes the stored message once the fragment's view is ready.
	 */
	override fun onViewCreated() {
		interstitialFragment?.setLoadingMessage(interstitialMessage)
	}

	override fun onDialogCreated() {

	}

	/**
	 * Reads the properties asset on every access; true only when enableCalendarSync is set and the
	 * HUAWEI_BUILD property is not "true" (a missing property parses as false).
	 */
	private val isCalendarSyncEnabled: Boolean
		get() {
			val configProperties = ConfigFileReader.loadProperties(this, "www/config.properties")
			val isHuaweiBuild = java.lang.Boolean.parseBoolean(
				configProperties.getProperty(
					"HUAWEI_BUILD"
				)
			)

			return asBoolean(AppConfigHolder.getConfig("enableCalendarSync")) &&
					!isHuaweiBuild
		}
	/**
	 * The siteAppRatingPopUp setting is a pipe-separated list of page ids: "CONF|TRIP" splits to
	 * ["CONF", "TRIP"], so "TRIP" matches. An empty setting splits to one empty entry, so only an
	 * empty id would match it. The same HUAWEI_BUILD property turns this off.
	 */
	private fun isRatingPopupPage(type: String): Boolean {
		val isHuaweiBuild = java.lang.Boolean.parseBoolean(
			ConfigFileReader.loadProperties(this, "www/config.properties")
				.getProperty("HUAWEI_BUILD")
		)

		val ratingPages = AppConfigHolder.getConfig("siteAppRatingPopUp").split("|")

		return type in ratingPages && !isHuaweiBuild
	}

	fun maybeShowRatingPopup(pageId: String) {
		if (isRatingPopupPage(pageId)) {
			// showIfNeeded decides whether the dialog actually appears.
			RatingDialogFragment.companion.create(this).showIfNeeded(supportFragmentManager)
		}
	}
	/**
	 * Order matters: the presenter first gets to close an open popup, then the WebView steps back
	 * through its history unless the presenter reports a confirmation page, and only then does the
	 * activity exit.
	 */
	private fun handleBackPress() {
		backHandler?.runOnLayout {
			if (!webViewService.closeDxPopup()) {
				if (binding.webView.canGoBack() && !webViewService.isConfirmationRefx()) {
					binding.webView.goBack()
				} else {
					exitActivity()
				}
			}
		}
	}
	/**
	 * Cancelling the loader also closes the activity.
	 */
	override fun onCancel() {
		dismissInterstitial()
		exitActivity()
	}

	override fun onPositiveClicked(tag: String) {

	}

	override fun onNegativeClicked(tag: String) {

	}

	/**
	 * Returns true when the URL was handled outside the WebView, false to let the WebView load it.
	 * Prefixes are tested in order: mailto (prefix removed and spaces trimmed), tel, a ".pdf"
	 * suffix, then "/mbp" or "/bp" anywhere in the URL. Only ActivityNotFoundException is caught;
	 * it is logged and the method returns false.
	 */
	fun String.handleUrlLoading(context: Context): Boolean {
		try {
			when {
				startsWith("mailto:") -> {
					val email = replace("mailto:".toRegex(), "").trim { it <= ' ' }
					context.email(email)
					return true
				}

				startsWith("tel:") -> {
					context.makeCall(removePrefix("tel:"))
					return true
				}

				endsWith(".pdf") -> {
					val pdfIntent = Intent(Intent.ACTION_VIEW)
					pdfIntent.setDataAndType(Uri.parse(this), "application/pdf")
					context.startActivity(pdfIntent)
					return true
				}

				contains("/mbp") || contains("/bp") -> {
					openUrl(context, this, StyleUtils.parseColor("primaryColor"))
					return true
				}
			}

		} catch (e: ActivityNotFoundException) {
			Timber.e(e.toString())
		}
		return false
	}

	/**
	 * The dialog is kept in a field so onStop can dismiss it; OK closes the activity, Cancel only
	 * closes the dialog.
	 */
	fun showDiscardDialog() {
		val builder = AlertDialog.Builder(this)
		val configLabels = AppConfigHolder
		builder.setMessage(configLabels.getLabel("tx_merci_discardFlow"))

			.setPositiveButton(
				configLabels.getLabel("tx_merci_awd_ok")
			) { _: DialogInterface?, _: Int -> exitActivity() }

			.setNegativeButton(
				configLabels.getLabel("tx_merciapps_cancel")
			) { _: DialogInterface?, _: Int -> dialog?.dismiss() }

		dialog = builder.show()
	}

	private fun openExternalUrl(url: String) {
		webViewService.openUrl(url)
	}

	/**
	 * Its methods are called from the page's script on a WebView background thread, not the main
	 * thread, so any view work is posted to the WebView.
	 */
	inner class JsBridge {
		@JavascriptInterface
		fun sendHeaderData(data: String, isPageLaunched: Boolean) {
			// Skipped once exiting; otherwise, on the UI thread, it replaces window.print with a
			// call back into print(), hands the header JSON to the presenter and dismisses the
			// loader. Any exception is logged, not rethrown.
			if (isExiting()) return
			Timber.d(data)
			binding.webView.post {
				try {
					binding.webView.loadUrl("javascript:window.print = function() {NativeBridge.print();}")
					webViewService.postJsonEvent(data, isPageLaunched)
					dismissInterstitial()
				} catch (e: Exception) {
					Timber.e(e.toString())
				}
			}
		}

		@JavascriptInterface
		fun sendRefXLoyaltyData(loyaltyData: String) {
			webViewService.storeLoyaltyData(loyaltyData)
		}

		@JavascriptInterface
		fun getProfileData(): String {
			return webViewService.getNoContent()
		}

		@JavascriptInterface
		fun sendRefXLoyaltyTokenData(loyaltyTokenData: String) {
			// Accepts tokens only while pageUrl is on the configured host or the internal list. A
			// body missing either key throws JSONException before anything is written; commit()
			// writes synchronously.
			if (!isSitePage()) return
			val jsonObject = JSONObject(loyaltyTokenData)
			val accessToken = jsonObject.getString("accessToken")
			val refreshToken = jsonObject.getString("refreshToken")

			// Store the tokens in shared preferences
			val editor = PreferencesProvider.getPreferences().edit()
			editor.putString("1A-LOY-ACCESS-TOKEN", accessToken)
			editor.putString("1A-LOY-REFRESH-TOKEN", refreshToken)
			editor.commit()
			Timber.d("Loyalty token data stored")

		}

		@JavascriptInterface
		fun getDeviceAppInfo(): String {
			// embeddedWeb carries pageType, so the page can tell which flow opened it.
			return JsonObjectBuilder {
				put("appLanguage", AppEnvironment.getLanguage())
				put("appCountry", AppEnvironment.getCountry())
				put("appName", AppConfigHolder.getLabel("tx_merciapps_company"))
				put("appVersion", AppEnvironment.getAppVersion())
				put("deviceModel", Build.MODEL)
				put("deviceOSName", "Android")
				put("deviceOSVersion", Build.VERSION.RELEASE)
				put("embeddedWeb", pageType)
				put("appInstallID", AppStrings.getPrimaryValue())
				put("appInstanceID", AppStrings.getSecondaryValue())
			}.toString()
		}

		@JavascriptInterface
		fun openHyperlink(hyperLinkData: String) {
			webViewService.openHyperLink(hyperLinkData)
			Timber.d(hyperLinkData)
		}

		@JavascriptInterface
		fun navigateToHome() {
			webViewService.finishWithHome()
		}


		@JavascriptInterface
		fun checkedInTravellerList(checkinList: String) {
			webViewService.logCheckinList(checkinList)
			Timber.d(checkinList)
		}

		@JavascriptInterface
		fun boardingPassesTabList(boardingPassData: String) {
			// The boarding pass is forwarded unless enableDisplayBoardingPass is explicitly false;
			// a missing setting counts as true.
			if (asBooleanWithDefault(
					(AppConfigHolder.getConfig("enableDisplayBoardingPass")), true
				)
			) {
				webViewService.sendBoardingPass(boardingPassData, pageType)
			}
			Timber.d(boardingPassData)
		}

		@JavascriptInterface
		fun deleteRefXLoyaltyData(deleteLoyaltyData: String) {
			// Expects a body of the form {"profileDataDelete":{"profile":{"delete":true}}}. Each
			// delete starts in the previous one's callback, so the three records go in order, and
			// only after the last one are both tokens removed, the user marked logged out and the
			// app sent home.
			val jsonObject = JSONObject(deleteLoyaltyData)
			if (jsonObject.getJSONObject("profileDataDelete")
					.getJSONObject("profile")
					.getBoolean("delete")
			) {
				DatabaseReader.delete("DB_USERPROFILES_RESPONSE") {
					DatabaseReader.delete("DB_USERPROFILES") {
						DatabaseReader.delete("LIGHT_LOGIN") {
							val editor = PreferencesProvider.getPreferences().edit()
							editor.remove("1A-LOY-REFRESH-TOKEN")
							editor.remove("1A-LOY-ACCESS-TOKEN")
							editor.commit()
							AppEnvironment.setLoggedIn(false)

							navigateToHome()
						}
					}
				}
			}
			Timber.d(deleteLoyaltyData)
		}

		@JavascriptInterface
		fun getDistilToken(): String {
			// Returns an empty string off the site's pages; a REFX page gets the REFX token, any
			// other type the general one, and a null token becomes "".
			if (!isSitePage()) return ""
			val refx: Boolean = pageType == "REFX"
			 if (refx) {
				return ApiRequests.getRefxDistilToken() ?: ""
			} else {
				return ApiRequests.getDistilToken() ?: ""
			}
		}

		@JavascriptInterface
		fun sendAnalyticsData(data: String) {
			webViewService.sendData(data)
		}

		@JavascriptInterface
		fun sendAccessToken(data: String) {
			webViewService.handleAuthData(data)
		}

		@JavascriptInterface
		fun updateProfile() {
			webViewService.postProfileRefresh()
		}

		@JavascriptInterface
		fun sendMBPData(mbpData: String) {
			webViewService.sendBoardingPass(mbpData, pageType)
			Timber.d(mbpData)
		}

		@JavascriptInterface
		fun sendTripData(tripData: String) {
			// Skipped once exiting; the calendar step runs only after trip data is handled and
			// only when calendar sync is enabled. Exceptions from either step are logged.
			if (isExiting()) return
			Timber.d(tripData)
			try {
				webViewService.handleTripData(tripData)
				if (isCalendarSyncEnabled) {
					webViewService.handleCalendarAccess(tripData, this@WebViewActivity)
				}
			} catch (e: Exception) {
				Timber.e(e.toString())
			}
		}


		@JavascriptInterface
		fun navigateTo(data: String) {
			webViewService.openWebViewRedirect(data)
			Timber.d(data)
		}

		@JavascriptInterface
		fun chatbotDataTransfer(type: String, data: String): String {
			Timber.i("From Chatbot $data")
			// One response object is passed through every plugin in turn, so later plugins see
			// earlier changes; with no plugins the empty response is still serialized and
			// returned.
			val response = PluginResponse()

			if (plugins.isNotEmpty()) {
				for (plugin in plugins) {
					plugin.process(type, data, response, this@WebViewActivity)
				}
			}

			return JsonUtils.getJsonSerializer().toJson(response).toString()
		}

		@JavascriptInterface
		fun print() {
			// Runs on the UI thread and needs the print service from KitKat on; from Lollipop on
			// the adapter gets the job name, and below it the unnamed adapter is used.
			binding.webView.post {
				val sdkInt = Build.VERSION.SDK_INT
				if (sdkInt >= Build.VERSION_CODES.KITKAT) {
					val printManager =
						getSystemService(Context.PRINT_SERVICE) as? PrintManager
					if (printManager != null) {
						val jobName = getString(StringResources.appName) + " Document"
						var printAdapter: PrintDocumentAdapter? = null
						if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
							printAdapter = binding.webView.createPrintDocumentAdapter(jobName)
						} else {
							printAdapter = binding.webView.createPrintDocumentAdapter()
						}
						printAdapter?.let {
							val printJob = printManager.print(
								jobName, it, PrintAttributes.Builder().build()
							)
							Timber.d(printJob.toString())
						}
					}
				}
			}
		}

	}


	/**
	 * Only download URLs ending in ".pdf" (case-sensitive) are opened in a browser view; any other
	 * download is logged and ignored.
	 */
	private class PdfDownloadListener(private val webView: WebView) : DownloadListener {
		override fun onDownloadStart(
			url: String,
			userAgent: String?,
			contentDisposition: String?,
			mimetype: String?,
			contentLength: Long
		) {
			Timber.d("Opening pdf : $url")
			if (url.endsWith(".pdf")) {
				try {
					openUrl(
						webView.context, url,
						StyleUtils.parseColor("primaryColor")
					)
				} catch (e: ActivityNotFoundException) {
					Timber.e(e)
				}
			}
		}
	}



	/**
	 * The message is stored after show() because the fragment reads it in onViewCreated. The delay
	 * comes from responseTimeInMilliSeconds, with 5000 ms when that setting is empty; a
	 * non-numeric value throws NumberFormatException. onCreate assigns timeoutRunnable before
	 * calling showLoadingMessage, so the delayed post does happen.
	 */
	private fun showInterstitial(message: String) {
		interstitialFragment = LoaderDialogFragment.newInstance(this)
		interstitialFragment?.show(supportFragmentManager, "interstitial")
		interstitialMessage = message
		interstitialActive = true

		val timeoutString = (AppConfigHolder.getConfig("responseTimeInMilliSeconds"))
		val responseTimeInMilliSeconds: Long = if (timeoutString.isNotEmpty()) timeoutString.toLong() else 5000L

		timeoutRunnable?.let { handler.postDelayed(it, responseTimeInMilliSeconds) }
	}

	/**
	 * Builds the calendar display locale from the language and displayLocaleCalendar setting and
	 * writes it into the resources configuration.
	 */
	private fun applyLocale(locale: String) {
		val timeLocale = toLocale(locale, AppConfigHolder.getConfig("displayLocaleCalendar"))
		val config = resources.configuration
		config.setLocale(timeLocale)
		resources.updateConfiguration(config, resources.displayMetrics)
	}
	/**
	 * A null script is ignored; nothing is done with the result.
	 */
	fun evaluateScript(script: String?) {
		if (script != null) {
			binding.webView.evaluateJavascript(script, null)
		}
	}




	/**
	 * The flag is set before calling super.onBackPressed so pending bridge calls see it; calling
	 * super skips this class's onBackPressed override and its history handling.
	 */
	fun exitActivity() {
		exiting = true
		super.onBackPressed()
	}

	// ----------------------------------------------------
	// Basics
	override fun onBackPressed() {
		// The system back key takes the same path as the header back icon.
		handleBackPress()
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Request code 2 carries the chosen account name under authAccount; without it nothing is
		// loaded.
		if (requestCode == 2) {
			val accountName = data?.extras?.get("authAccount")
			accountName?.let {
				CalendarSync.loadTripData(this, "tripData", it.toString())
			}
		}
	}
	fun postUrl(url:String, postData:String){
			// The body is encoded as UTF-8 bytes, Kotlin's default for toByteArray.
			binding.webView.postUrl(url, postData.toByteArray())
	}

	fun isExiting(): Boolean = exiting

	// ----------------------------------------------------
	// Lifecycle
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = FragmentWebViewBinding.inflate(layoutInflater)
		setContentView(binding.root)

		val langId = AppEnvironment.getLanguage()
		applyLanguage(this, langId)
		applyLocale(AppEnvironment.getLanguage())
		// The presenter gets a weak reference, so it does not keep the activity alive.
		webViewService = WebViewPresenter(WeakReference(this))
		// All WebView cookies are cleared on every create, before any page loads.
		clearCookies(this)
		backHandler = KeyboardVisibilityDetector(this)

		// External URLs are handed over and the activity closes
		intent?.extras?.getString("URL_TYPE")?.takeIf { it == "external-url" }?.let {
			// finish() does not end onCreate, so the rest of the setup still runs for an external
			// URL.
			intent.extras?.getString("WV_REQ_URL")?.let { url ->
				openExternalUrl(url)
				finish()
			}
		}
		// These fields must be set before setupViews, which reads source, pageType and customLink.
		intent?.extras?.let { bundle ->
			title = bundle.getString("WV_TITLE") ?: ""
			pageType = bundle.getString("WV_TYPE") ?: ""
			source = bundle.getString("WV_SOURCE") ?: ""
			customLink = bundle.getBoolean("WV_IS_CUSTOM_LINK")
			bundle.getParcelableArrayList<FunctionPlugin>("WV_LIST_OF_PLUGINS")
				?.let { plugins = it }
		}
		setupViews()
		// The name NativeBridge must match the window.print replacement that sendHeaderData
		// injects.
		binding.webView.addJavascriptInterface(JsBridge(), "NativeBridge")

		// Runs after the bridge is registered, so pages loaded from the bundle can call it.
		intent?.extras?.let { bundle -> webViewService.handleInputBundle(bundle) }
		externalUrlSet = LinkListParser
			.parse(
			JsonUtils.readAsset(this, "www/externalLinks.json")
		)

		internalUrlSet = LinkListParser
			.parse(JsonUtils.readAsset(this, "www/internalLinks.json"))
		// After the timeout, a still-visible loader shows the low-network label instead of its
		// loading text.
		timeoutRunnable = Runnable {
			if (interstitialActive) {
				interstitialFragment?.loaderText?.text = AppConfigHolder.getLabel(
					"tx_merciapps_low_network"
				)
			}
		}
		showLoadingMessage()
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// An intent without URL_TYPE is ignored; "external-url" is handed over, any other type
		// loads in this WebView.
		intent.extras?.getString("URL_TYPE")?.let { key ->
			if (key == "external-url") {
				intent.extras?.getString("WV_REQ_URL")?.let { openExternalUrl(it) }
			} else {
				intent.extras?.getString("WV_REQ_URL")?.let { loadPageUrl(it) }
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// Paired with unregisterEventBus in onStop.
		webViewService.registerEventBus()

		// The right icon goes to the presenter's back handling, the left one to the local back
		// path.
		binding.header.getPageHeaderIcon3().setOnClickListener {
			webViewService.handleBackPress()
		}
		binding.header.getPageHeaderIcon().setOnClickListener {
			handleBackPress()
		}

		val expirableToken = PreferencesProvider.getPreferences()
			.getString("EXPIRABLE_LINK_TO_VALIDATE", "")

		// A pending expirable link closes this activity as soon as it starts.
		if (!expirableToken.isNullOrEmpty()) {
			exitActivity()
		}
	}

	override fun onStop() {
		webViewService.unregisterEventBus()
		// Dismisses the discard dialog and cancels the pending timeout so neither outlives the
		// visible activity.
		dialog?.takeIf { it.isShowing }?.dismiss()
		timeoutRunnable?.let { handler.removeCallbacks(it) }
		super.onStop()
	}

	private fun isSpecialFlow(): Boolean {
		return specialFlowCheck
	}




	/**
	 * Order: settings and the download listener first, then customLink is final before the WebView
	 * client is set. A chrome client, and with it multiple-window support, is added only for
	 * CHECK-IN with checkinType REFX, AICUSTOM or SSCI, TRIP-DETAILS with getTripType REFX, or
	 * SEARCH with bookingType REFX.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private fun setupViews() {
		val webView = binding.webView

		configureWebSettings(webView)
		attachDownloadListener(webView)
		// Pages opened from the host package skip request interception
		val isClientScheme = packageName == AppEnvironment.getHostPackageName()
		if (isClientScheme) {
			customLink = true
		}
		configureWebViewClient(webView)


		val appConfig = AppConfigHolder
		if (source == "CHECK-IN"){
			if(appConfig.getConfig("checkinType") == "REFX" || appConfig.getConfig("checkinType") == "AICUSTOM" || appConfig.getConfig("checkinType") == "SSCI") {
				configureChromeClient(webView)
			}
		} else if ((source == "TRIP-DETAILS" && appConfig.getConfig("getTripType") == "REFX") ||
			(source == "SEARCH" && appConfig.getConfig("bookingType") == "REFX")
			){
			configureChromeClient(webView)
		}

		// Attach service
		webViewService.acceptThirdPartyCookies(webView)


		// Enable debugging if app is debuggable
		if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true)
		}

		with(binding) {
			header.getPageHeaderIcon3().setVisibility(View.VISIBLE)
			header.getPageHeaderIcon3()
				.setImageDrawable(ContextCompat.getDrawable(this@WebViewActivity, DrawableResources.headerActionIcon))
			// With no page type the back icon shows at once; otherwise it stays hidden until
			// configureHeader shows it.
			if (pageType.isEmpty()) {
				header.getPageHeaderIcon().setVisibility(View.VISIBLE)
				header.getPageHeaderIcon()
					.setImageDrawable(ContextCompat.getDrawable(this@WebViewActivity, DrawableResources.backIcon))
			} else {
				header.getPageHeaderIcon().setVisibility(View.GONE)
			}
		}
	}

	private fun showLoadingMessage() {
		// The message follows source; OAUTH falls back to fixed text when its label is empty, and
		// any unlisted source gets the generic loading label.
		when (source) {
			PageType.SEARCH.value -> showInterstitial(AppConfigHolder.getLabel("tx_merciapps_loading_availability"))
			PageType.TIME_TABLE.value -> showInterstitial(AppConfigHolder.getLabel("tx_merciapps_loading_timetable_results"))
			PageType.CHECK_IN.value -> showInterstitial(AppConfigHolder.getLabel("tx_merciapps_loading_checkin"))
			PageType.FLIGHT_STATUS.value -> showInterstitial(AppConfigHolder.getLabel("tx_merciapps_loading_flightstatus_results"))
			PageType.TRIP_DETAILS.value -> showInterstitial(AppConfigHolder.getLabel("tx_merciapps_loading_trip_details"))
			PageType.VIEW_PROFILE.value -> showInterstitial(AppConfigHolder.getLabel("tx_merciapps_loading_profile"))
			"OAUTH"  -> {
				val msg = AppConfigHolder.getLabel("tx_merciapps_ssologin_loader")
				showInterstitial(msg.ifEmpty { "Loading login page\u2026" })
			}
			else -> showInterstitial(AppConfigHolder.getLabel("tx_merciapps_loading"))
		}
	}


	private fun clearCookies(context: Context) {
		try {
			// From API 22 the cookie manager clears and flushes on its own; older versions need a
			// CookieSyncManager started and synced around the removal. Any exception is only
			// logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				Timber.d("Using clearCookies code for API >= 22")
				CookieManager.getInstance().removeAllCookies(null)
				CookieManager.getInstance().flush()
			} else {
				Timber.d("Using clearCookies code for API < 22")
				val cookieSyncManager = CookieSyncManager.createInstance(context)
				cookieSyncManager.startSync()
				val cookieManager = CookieManager.getInstance()
				cookieManager.removeAllCookie()
				cookieManager.removeSessionCookie()
				cookieSyncManager.stopSync()
				cookieSyncManager.sync()
			}
		} catch (e: Exception) {
			Timber.e(e.message)
		}
	}
	private fun attachDownloadListener(webView: WebView) {
		webView.setDownloadListener(PdfDownloadListener(webView))
	}
	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray
	) {
		// Request code 3 is the calendar permission; the choice is saved either way, and the
		// calendar is synced only when it is granted.
		if (requestCode == 3) {
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PreferencesProvider.getPreferences().edit().apply {
					putBoolean("allow_access_calendar", true)
					apply()
				}
				CalendarSync.syncCalendar (this)
			} else {
				PreferencesProvider.getPreferences().edit().apply {
					putBoolean("allow_access_calendar", false)
					apply()
				}

				Timber.d("Permission Not Granted")
			}
		}
	}

	// ----------------------------------------------------
	// Header + UI helpers

	/** The page's title, shown in its header. */
	fun configureActivityTitle(pageTitle: String) {
		// Also kept in title for the header JSON that loadPageUrl builds.
		title = pageTitle
		configureHeader(pageTitle)
	}

	/**
	 * Posted to the WebView's queue so it runs on the UI thread. A null text leaves the title
	 * alone; any left icon other than BACK is hidden but still takes up space. HOME_NAV with
	 * sharing enabled and trip data present turns the left icon into home and the right into
	 * share; without trip data the right icon becomes home. Any other right icon value leaves it
	 * unchanged.
	 */
	fun configureHeader(
		headerText: String? = null,
		leftIcon: String = "",
		rightIcon: String = ""
	) {
		// Update the header once the WebView is ready
		binding.webView.post {
			headerText?.let {
				binding.header.getPageHeaderText().text = it
				ViewStyler.applyStyle(binding.header.getPageHeaderText(), "headerText", this@WebViewActivity)
			}

			// header icon (back arrow etc.)
			if (leftIcon == "BACK") {
				binding.header.getPageHeaderIcon().apply {
					visibility = View.VISIBLE
					setImageDrawable(
						ContextCompat.getDrawable(this@WebViewActivity, DrawableResources.backIcon)
					)
				}
			} else {
				binding.header.getPageHeaderIcon().visibility = View.INVISIBLE
			}

			// custom right icon
			if (rightIcon == "HOME_NAV") {
				if (asBoolean(AppConfigHolder.getConfig("enableSharingConfirmationPage"))
					&& webViewService.getTripArray() != null
				) {
					with (binding) {
						header.getPageHeaderIcon().setImageDrawable(getCompatDrawable(this@WebViewActivity, DrawableResources.homeIcon))
						header.getPageHeaderIcon().visibility = View.VISIBLE
						header.getPageHeaderIcon().setOnClickListener { webViewService.handleBackPress() }

						getDrawable(DrawableResources.shareIcon)?.setTintList(null)

						header.getPageHeaderIcon3().setImageDrawable(getCompatDrawable(this@WebViewActivity, DrawableResources.shareIcon))
						header.getPageHeaderIcon3().contentDescription = "img_trip_share_conf"
						header.getPageHeaderIcon3().setOnClickListener {
							// Falls back to an empty array when the trip data is gone by the time
							// of the tap.
							val tripArray = webViewService.getTripArray() ?: JSONArray()
							ShareUtils.share(this@WebViewActivity, ShareUtils.buildShareContent(tripArray))
							ShareEventLogger.logShare(this@WebViewActivity, "ConfPage")
						}
					}
				} else {
					binding.header.getPageHeaderIcon3().setImageDrawable(getCompatDrawable(this@WebViewActivity, DrawableResources.homeIcon))
					binding.header.getPageHeaderIcon3().contentDescription = "img_home_icon"
				}
			}
		}
	}


	// ------------------------------
	// Configure Chrome client
	// ------------------------------

	private fun configureChromeClient(webView: WebView) {
		// onCreateWindow opens the link under the touch point in a browser view and returns false,
		// so no new WebView window is made; onJsBeforeUnload confirms at once, so the page's leave
		// prompt never shows.
		webView.settings.setSupportMultipleWindows(true)
		webView.webChromeClient = object : WebChromeClient() {
			override fun onCreateWindow(
				view: WebView,
				isDialog: Boolean,
				isUserGesture: Boolean,
				resultMsg: Message?
			): Boolean {
				val href = view.hitTestResult.extra
				href?.let {
					openUrl(
						this@WebViewActivity,
						it,
						StyleUtils.parseColor("primaryColor")
					)
				}
				return false
			}

			override fun onJsBeforeUnload(
				view: WebView?,
				url: String?,
				message: String?,
				result: JsResult?
			): Boolean {
				result?.confirm()
				return true
			}
		}
	}

	fun loadPageUrl(url: String) {
		var currURL = url
		// Loads from the host package get a formatted URL, a fixed CHANNEL header and a synthetic
		// header event; JSONObject.quote adds the quotes and escapes the title. Consent cookies
		// are set for the unformatted url.
		val isClientScheme = packageName == AppEnvironment.getHostPackageName()
		if (isClientScheme) {
			val customHeaders = mapOf("CHANNEL" to "MRCVA")
			currURL = UrlFormatter.format(url)

			binding.webView.loadUrl(currURL, customHeaders)

			AppEventBus.getInstance().post(
				HeaderDataAction(
					"{\"pageData\":{\"header\":{\"title\":" + JSONObject.quote(title) +
							",\"id\":\"FDCT\",\"hamburgerForApp\":false,\"backButtonForApp\":true,\"cancelButtonForApp\":true,\"popupForApp\":true}}}"
				)
			)
		} else {
			binding.webView.loadUrl(currURL)
		}
		// Apply the consented cookies to this URL
		if (asBoolean(AppConfigHolder.getConfig("enableCookieConsent"))) {
			webViewService.setCookieForUrl(url) { cookie ->
				webViewService.getCookieManager()
					.setCookie(url, cookie)
			}
		}
	}
	// ------------------------------
   	// WebViewClient
	// ------------------------------
	private fun configureWebViewClient(webView: WebView) {
		webView.webViewClient = object : WebViewClient() {
			// Records the URL for isSitePage before the page's script can call the bridge, then
			// injects the bridge script.
			override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
				super.onPageStarted(view, url, favicon)
				pageUrl = url ?: ""
				webViewService.injectNativeBridge(pageType)
			}

			// API >= 21
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			override fun shouldInterceptRequest(
				view: WebView?,
				request: WebResourceRequest?
			): WebResourceResponse? {
				// Runs off the UI thread; null lets the WebView fetch normally, and an IOException
				// from the presenter is logged and also becomes null.
				val url = if (!customLink && request != null) {
					try {
						val uriString = request.url?.toString()
						uriString?.let { webViewService.interceptRequest(it, pageType) }
					} catch (ioe: IOException) {
						Timber.e(ioe)
						null
					}
				} else {
					null
				}
				return url
			}

			// Legacy fallback for API < 21
			@Deprecated("Deprecated in Java")
			override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
				val result = if (!customLink && url != null) {
					try {
						webViewService.interceptRequest(url, pageType)
					} catch (ioe: IOException) {
						Timber.e(ioe)
						null
					}
				} else {
					null
				}
				return result
			}

			// Runs for every resource the page loads, so the chatbot script is injected again and
			// again.
			override fun onLoadResource(view: WebView?, url: String?) {
				super.onLoadResource(view, url)
				webViewService.injectChatbotScript(pageType)
			}

			override fun onPageFinished(view: WebView?, url: String?) {
				super.onPageFinished(view, url)
				// Only these types, and an empty type, dismiss the loader on page finish; others
				// wait for sendHeaderData or an error callback.
				if (pageType.isEmpty() ||
					pageType == "SSCI" ||
					pageType == "DDS" ||
					pageType == "OAUTH" ||
					pageType == "VIEW_PROFILE" ||
					pageType == "CHATBOT" ||
					pageType == "REFX"
				) {
					dismissInterstitial()
				}
				webViewService.injectNativeBridge(pageType)
			}

			override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
				super.onReceivedError(view, errorCode, description, failingUrl)
				dismissInterstitial()
			}

			// New API error callback
			override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
				super.onReceivedError(view, request, error)
				dismissInterstitial()
			}

			override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
				if (url != null) {
					// Listed external links, and in check-in or REFX flows any link outside the internal list, open outside the WebView
					if (isSpecialFlow() && matchesAnyUrl(externalUrlSet, url)) {
						openUrl(this@WebViewActivity, url, StyleUtils.parseColor("primaryColor"))
						return true
					} else {
						if ((source == PageType.CHECK_IN.value || pageType == "REFX") &&
							!internalUrlSet.isNullOrEmpty() &&
							!matchesAnyUrl(internalUrlSet, url)
						) {
							openUrl(this@WebViewActivity, url, StyleUtils.parseColor("primaryColor"))
							return true
						} else {
							return url.handleUrlLoading(webView.context)
						}
					}
				}
				// Reached only for a null url.
				return super.shouldOverrideUrlLoading(view, url as String?)
			}
		}
	}

	// ------------------------------
	// WebSettings
	// ------------------------------

	@SuppressLint("SetJavaScriptEnabled")
	private fun configureWebSettings(webView: WebView) {
		with(webView.settings) {
			// JavaScript and DOM storage must be on for the bridge and the flows' pages; script
			// may also open windows without a user gesture.
			javaScriptEnabled = true
			javaScriptCanOpenWindowsAutomatically = true
			domStorageEnabled = true
		}
	}

}
