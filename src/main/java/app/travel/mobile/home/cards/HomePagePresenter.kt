/*
 * Drives the home screen's header, welcome texts, swipeable static-card carousel and full-screen
 * background image, writing into the views exposed by HomePageInterface and leaving data loading
 * to that interface's presenter. Cards arrive through the listeners registered in bindViewModel
 * and become StaticCardView pages in a CardsViewPager with a dot indicator, and a Timer posts a
 * move to the next or previous card after a configured delay. The background starts in
 * onViewCreated: a cached bitmap is reused when a stored flag says so, otherwise the configured
 * URL is loaded. That load branches on network state and location permission, and substitutes a
 * country code into the URL. Picasso fetches the image, and the outcome is kept in shared
 * preferences (cached flag, last refresh time, permission-denied flag), which later calls read
 * back.
 */
package app.travel.mobile.home.cards

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import app.events.EventBus
import app.config.AppConfigHolder
import app.callbacks.prefs.PreferencesProvider
import app.font.StyleConfig
import app.core.style.ViewStyler
import app.browser.PaxInfoFactory
import app.browser.asBoolean
import app.browser.formatValues
import app.browser.BrowserUtilsKt.getCompatDrawable
import app.browser.getDrawable
import app.browser.toIntOrZero
import app.travel.mobile.home.ui.CardsPageTransformer
import app.travel.mobile.home.ui.CardsPagerAdapter
import app.travel.mobile.home.ui.CardsViewPager
import app.home.recentsearch.HomeFragment
import app.travel.mobile.home.utils.RecentSearchCardUtils
import app.travel.mobile.home.view.HomePageInterface
import app.checkin.AppEnvironment
import app.travel.mobile.shared.environment.permissions.PermissionHelper
import app.ui.action.CardsShowAction
import app.travel.mobile.shared.model.cards.CustomCardObject
import app.ui.card.StaticCardView
import app.mobile.core.ui.dialog.LoadingDialog
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.AnalyticsKey
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.InstanceIdProvider
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.LocationHelper
import com.dalrotia.mdp.androidLibs.Drawables
import com.dalrotia.mdp.androidLibs.Strings
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import org.jetbrains.anko.alert
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber
import com.rd.PageIndicatorView
import com.rd.animation.type.AnimationType

/**
 * Each instance is bound to one fragment and activity; handleLocationPermissionDenied,
 * handleLocationPermissionGranted and the card buttons cast the fragment to HomeFragment, so it
 * must be one.
 */
open class HomePagePresenter(
    private val context: Context,
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
    private val homePageInterface: HomePageInterface
) {
    /**
     * Kept so the dialog's own button handlers can dismiss it; set when showLocationDialog shows
     * the dialog.
     */
    private var locationDialog: AlertDialog? = null
    private var cardsFactory: LoadingDialog = LoadingDialog(context)
    /**
     * Last alignment read by updateWelcomeAlignment; the LEFT default only shows up in that
     * method's log line on its first call.
     */
    private var welcomeAlign = "LEFT"
    /**
     * Preference key for whether a background bitmap was applied; written by applyBackgroundTarget
     * and refreshHomePage, read by onViewCreated.
     */
    private val imageCachedKey = "IS_IMAGE_CACHED"
    private val backstackKey  = "ADD_TO_BACKSTACK"
    /**
     * The checks that use this text do not load a matching URL as an image; they show the default
     * background or, online, may first ask for location permission.
     */
    private val PARTNER_KEYWORD = "nearbypartner"
    private var imageCached = false
    /**
     * Last background URL loaded after a country code arrived; onCountryCodeReceived skips
     * reloading when the new URL equals it, and the field must be set (clearBackgroundImage sets
     * it to empty) before that comparison reads it.
     */
    lateinit var oldBgImageUrl: String
    /**
     * Set by onSubscribe; reading it before then throws.
     */
    lateinit var disposable: io.reactivex.rxjava3.disposables.Disposable

    open fun onError(throwable: Throwable) {}

    open fun onComplete() {}

    open fun setupHeader() {
        val pageHeader = homePageInterface.pageHeader

        // Runs first because the icon's visibility, decided there, picks which rule anchors the
        // logo below.
        setupHeaderIcon()

        val isLeftAligned = AppConfigHolder.localizedStrings.getConfig("alignHomeLogo") == "LEFT"
        if (isLeftAligned) {
            val lp = (pageHeader.pageHeaderLogo.layoutParams as RelativeLayout.LayoutParams)
            if (pageHeader.pageHeaderIcon.visibility == View.VISIBLE) {
                // RelativeLayout treats a subject of 0 as no rule and any non-zero value as on for
                // boolean rules such as ALIGN_PARENT_START, so this places the logo right of the
                // icon and clears start alignment.
                lp.addRule(RelativeLayout.RIGHT_OF, pageHeader.pageHeaderIcon.id)
                lp.addRule(RelativeLayout.ALIGN_PARENT_START, 0)
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_START, 1)
            }
            lp.setMargins(0, 0, 0, 0)
            // Margins on layout params are pixels, so this is 16 px, not 16 dp.
            lp.marginStart = 16
            lp.marginEnd = 0
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, 0)
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            pageHeader.pageHeaderLogo.layoutParams = lp
        }
        // Without a partner logo resource the third icon keeps whatever it already showed.
        if (getDrawable("img_logo_partner", pageHeader.context) != null) {
            pageHeader.pageHeaderIcon3.setImageDrawable(getDrawable("img_logo_partner", pageHeader.context))
        }
        // A logo resource replaces the text header; otherwise the styled header string is shown
        // and the logo hidden.
        if (getDrawable("img_logo", pageHeader.context) != null) {
            pageHeader.pageHeaderLogo.setImageDrawable(getDrawable("img_logo", pageHeader.context))
            pageHeader.pageHeaderText.visibility = View.GONE
            pageHeader.pageHeaderLogo.visibility = View.VISIBLE
        } else {
            ViewStyler.applyStyle(pageHeader.pageHeaderText, "homeHeaderText", pageHeader.context)
            pageHeader.pageHeaderText.text = pageHeader.context.getString(Strings.homeHeaderText)
            pageHeader.pageHeaderText.visibility = View.VISIBLE
            pageHeader.pageHeaderLogo.visibility = View.GONE
        }
        ViewStyler.applyBackgroundStyle(pageHeader.pageHeaderLayout, "homeHeaderBg")
    }

    private fun setupHeaderIcon() {
        val pageHeader = homePageInterface.pageHeader
        val isLoginEnabled = asBoolean(AppConfigHolder.localizedStrings.getConfig("enableLogin"))
        if (isLoginEnabled) {
            pageHeader.pageHeaderIcon.visibility = View.VISIBLE
            pageHeader.pageHeaderIcon.setImageDrawable(getCompatDrawable(pageHeader.context, Drawables.ic_user))
            pageHeader.pageHeaderIcon.setOnClickListener { homePageInterface.presenter.openProfile(activity) }
        } else {
            pageHeader.pageHeaderIcon.visibility = View.GONE
        }
    }

    open fun setupWelcomeText() {
        homePageInterface.messageText.text = AppConfigHolder.localizedStrings.getLocalized("tx_merciapps_welcome_text_2")
    }

    /**
     * The listener is registered before the ScrollRunnable is posted, so it is already attached to
     * the pager when that runnable runs from the pager's message queue.
     */
    fun addPagerListener(viewPagerForCards: CardsViewPager, scrollEnabled: Boolean, cardCount: Int) {
        val listener =
                PageChangeListener(this, scrollEnabled, cardCount)
        viewPagerForCards.addOnPageChangeListener(
                listener
        )
        viewPagerForCards.post(
                ScrollRunnable(
                        listener,
                        viewPagerForCards
                )
        )
    }

    fun setupCardsPager(cardsToInject: List<Any>, viewPagerForCards: CardsViewPager) {
        // This Handler is bound to the calling thread's looper, so posts from the Timer thread run
        // the card move on that thread.
        val handler = Handler()
        cardsRunnable = createCardsRunnable(cardsToInject, viewPagerForCards)
        // Start the timer if card count is more than 1
        if (cardsToInject.size > 1)  { startAutoScroll(handler) }

        // Each call adds another attach listener; reattaching restarts the delay and detaching
        // cancels the pending timer, so no move is posted while the pager is off the window.
        viewPagerForCards.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (cardsToInject.size > 1) startAutoScroll(handler)
            }

            override fun onViewDetachedFromWindow(v: View) {
                autoScrollTimer?.cancel()
            }
        })
    }

    /**
     * The direction matches how renderCards orders pages: with recent-search cards enabled the
     * list is reversed and the carousel walks backward, so cards are still visited in their
     * original order.
     */
    private fun createCardsRunnable(cards: List<Any>, viewPagerForCards: CardsViewPager): Runnable {
        return Runnable {
            cards.let {
                viewPagerForCards.let {
                    if (RecentSearchCardUtils.isEnabled()) {
                        showPreviousCard(viewPagerForCards, cards)
                    } else {
                        showNextCard(viewPagerForCards, cards)
                    }
                }
            }
        }
    }

    private fun startAutoScroll(handler: Handler) {
        // The interval is in seconds, e.g. "5" gives a 5000 ms delay. A blank or non-numeric
        // value schedules no auto-scroll.
        val refreshInterval = AppConfigHolder.localizedStrings.getConfig("staticCardAutoScrollRefreshInterval").toLongOrNull() ?: return

        // Timer.schedule with only a delay runs the task once: an interval of 5 posts one card
        // move after 5000 ms. The previous timer is cancelled first, so calls here never leave two
        // pending.
        if (AppConfigHolder.localizedStrings.getConfig("enableStaticCardScroll").toBoolean())  {
            autoScrollTimer?.cancel()
            autoScrollTimer = Timer()
            autoScrollTimer?.schedule(object : TimerTask() {
                override fun run() {
                    cardsRunnable?.let {
                        handler.post(it)
                    }
                }
            }, refreshInterval * 1000)
        }
    }

    /**
     * Auto-scroll is set up before the page listener; the scroll flag here is read through
     * asBoolean, while startAutoScroll reads the same key with toBoolean.
     */
    private fun injectCards(cards: List<Any>, viewPagerForCards: CardsViewPager) {
        setupCardsPager(cards, viewPagerForCards)
        addPagerListener(viewPagerForCards, asBoolean(AppConfigHolder.localizedStrings.getConfig("enableStaticCardScroll")), cards.size)
    }

    /**
     * Wraps around: with 3 cards, item 0 goes to 1, 1 to 2, and 2 back to 0.
     */
    fun showNextCard(viewPagerForCards: CardsViewPager, cards: List<Any>) {
        viewPagerForCards.run {
            if (currentItem < cards.size - 1) {
                currentItem++
            } else {
                currentItem = 0
            }
        }
    }

    /**
     * With 3 cards, item 2 goes to 1, 1 to 0, and 0 wraps to 2.
     */
    fun showPreviousCard(viewPagerForCards: CardsViewPager, cards: List<Any>) {
        viewPagerForCards.run {
            if (currentItem > 0) {
                currentItem--
            } else {
                currentItem = cards.size - 1 // Go to last item only when moving backward
            }
        }
    }

    /**
     * Branches are tried in order, so no network wins over everything else and a current
     * permission grant wins over a stored denial.
     */
    private fun handleLocationPermission(isDisconnected: Boolean) {
        // Uses the environment's current country code: a config value ending in {COUNTRY_CODE}.jpg
        // with code FR becomes one ending in FR.jpg.
        val finalUrl = buildBackgroundUrl(context, AppEnvironment.getCountryCode())

        when {
            // Offline, only Picasso's cache can supply the image; an empty or partner URL shows
            // the default background instead.
            isDisconnected -> {
                if (finalUrl.isNotEmpty() && !finalUrl.contains(PARTNER_KEYWORD)) {
                    loadImageWithPicasso(finalUrl, offline = true)
                } else {
                    setDefaultBackground()
                }
            }
            // With permission granted, the location request starts, any earlier denial is cleared
            // and CardsShowAction is posted on the event bus.
            PermissionHelper.hasLocationPermission(context) -> {
                handleLocationPermissionGranted()
                PreferencesProvider.AppPreferences.getPreferences().edit {
                    putBoolean("LOCATION_PERMISSION_DENIED", false)
                }
                EventBus.getDefault().post(CardsShowAction())
            }
            // A denial stored by the dialog's negative button stops this method from asking again.
            PreferencesProvider.AppPreferences.getPreferences()
                .getBoolean("LOCATION_PERMISSION_DENIED", false) -> {
                handleLocationPermissionDenied()
            }
            // The dialog is offered only when checkPermission returns 1 and either a refresh is
            // due or the configured URL is a partner URL, and only while the fragment is added;
            // otherwise the URL is loaded directly.
            PermissionHelper.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, 0)
                    == 1 &&
                    (isBackgroundRefreshDue() ||
                            AppConfigHolder.localizedStrings.getConfig("dhpBackgroundImageUrl")
                                    .lowercase(Locale.getDefault()).contains(PARTNER_KEYWORD)) -> {
                if (fragment.isAdded) {
                    requestLocationPermission()
                }
            }
            else -> {
                loadBackgroundUrl(finalUrl)
            }
        }
    }

    private fun loadImageWithPicasso(url: String, invalidate: Boolean = false, offline: Boolean = false) {
        // Posting defers the request to a later pass of the calling thread's looper. invalidate
        // drops Picasso's cached copy so a new one is downloaded, and OFFLINE limits the request
        // to cached data.
        Handler().post {
            val loadImage = Picasso.get().load(url)
            if (invalidate) Picasso.get().invalidate(url)
            if (offline) loadImage.networkPolicy(NetworkPolicy.OFFLINE)
            // fetch only warms the cache; success and error both hand the same request to
            // applyBackgroundTarget, whose error drawable then covers the failure case.
            loadImage.fetch(object : Callback {
                override fun onSuccess() {
                    applyBackgroundTarget(loadImage)
                }

                override fun onError(e: Exception?) {
                    Timber.e("Filed to fetch image $e")
                    applyBackgroundTarget(loadImage)
                }
            })
        }
    }

    private fun applyBackgroundTarget(requestCreator: RequestCreator) {
        requestCreator.run {
            placeholder(Drawables.defaultBackgroundImage)
            error(Drawables.defaultBackgroundImage)
            into(object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    // The bitmap is kept only through a WeakReference and read back at once; if it
                    // is already gone, the view and cached flag stay as they were.
                    AppEnvironment.setCachedBitmapReference(WeakReference(bitmap))
                    AppEnvironment.getCachedBitmapReference()?.get()?.run {
                        homePageInterface.backgroundView.background = BitmapDrawable(context.resources, this)
                        setImageCached(true)
                        PreferencesProvider.AppPreferences.getPreferences().edit {
                            putBoolean(imageCachedKey, imageCached)
                        }
                    }
                    // The refresh time is written only after loadStaticBackground has set
                    // isBackgroundRefreshed, and with commit so that isRefreshDue can read it back
                    // straight away.
                    if(fragment.isAdded && isBackgroundRefreshed) {
                        PreferencesProvider.AppPreferences.getPreferences().edit(commit = true) {
                            putLong("DHP_LAST_BG_REFRESH", System.currentTimeMillis())
                        }
                    }
                }

                // The view shows Picasso's error drawable, the default background here, and the
                // flag is stored as false so the next onViewCreated loads again.
                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    Timber.e("Failed$e")
                    homePageInterface.backgroundView.background = errorDrawable
                    setImageCached(false)
                    PreferencesProvider.AppPreferences.getPreferences().edit {
                        putBoolean(imageCachedKey, imageCached)
                    }
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    homePageInterface.backgroundView.background = placeHolderDrawable
                }
            })
        }
    }

    /**
     * Reports disconnected when there is no active network or it is not connected; if the
     * connectivity service is unavailable, the callback never runs and no background is set.
     */
    private fun checkNetworkConnection(callback: (Boolean) -> Unit) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        cm?.let {
            val activeNetworkInfo = it.activeNetworkInfo
            callback(activeNetworkInfo == null || !activeNetworkInfo.isConnected)
        }
    }

    /**
     * Only sets the field; callers write it to preferences themselves.
     */
    fun setImageCached(value: Boolean) {
        imageCached = value
    }

    open fun setWelcomeText(message: String) {
        homePageInterface.welcomeText.text = message
    }

    open fun onCardTypeChanged(type: String, any: Any?) {
        // A null value leaves the current cards in place; the type argument is not used. The store
        // keeps the static cards as CardItem (texts, button, picture, action): they are shown as
        // home cards.
        if (any != null) renderCards((any as List<*>).map { card ->
            if (card is travel.card.model.CardItem) CustomCardObject(card.title, card.subtitle, card.imageName.orEmpty(),
                card.link, card.action).apply { this.type = card.flowType; this.url = card.actionData } else card as CustomCardObject
        })
    }

    private fun showLocationDialog() {
        // Built when the dialog is created, so the negative button loads the background for the
        // country code known at that moment.
        val finalUrl = buildBackgroundUrl(context, AppEnvironment.getCountryCode())
        locationDialog = context.alert(AppConfigHolder.localizedStrings.getLocalized("tx_merciapps_location_permission_description"),
                formatValues(AppConfigHolder.localizedStrings.getLocalized("tx_merciapps_allow_location"), listOf(AppConfigHolder.localizedStrings.getLocalized("tx_merciapps_company")))) {
            positiveButton(AppConfigHolder.localizedStrings.getLocalized("tx_merciapps_allow")) {
                locationDialog?.dismiss()
                // The request goes through the fragment with code 5, so its result arrives in the
                // fragment's permission callback, not here.
                fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 5)
                PreferencesProvider.AppPreferences.getPreferences().edit {
                    putBoolean("LOCATION_PERMISSION_DENIED", false)
                }
                EventBus.getDefault().post(CardsShowAction())
            }
            negativeButton(AppConfigHolder.localizedStrings.getLocalized("tx_merciapps_dont_allow")) {
                locationDialog?.dismiss()
                PreferencesProvider.AppPreferences.getPreferences().edit {
                    // The stored denial sends later handleLocationPermission calls to
                    // handleLocationPermissionDenied instead of this dialog.
                    putBoolean("LOCATION_PERMISSION_DENIED", true)
                }
                loadBackgroundUrl(finalUrl)
            }
            // The dialog cannot be dismissed without choosing a button.
            isCancelable = false
        }.show() as AlertDialog
    }

    open fun renderCards(customCardObjects: List<CustomCardObject>) {
        val cards: List<StaticCardView> = createCards(customCardObjects)
        // Old pages are removed even when the new list is empty, so an empty list leaves the
        // container blank.
        homePageInterface.cardsContainer.removeAllViews()
        if (cards.isNotEmpty()) {
            val viewPagerForCards = CardsViewPager(context)
            val adapter = CardsPagerAdapter(cards)
            viewPagerForCards.adapter = adapter
            viewPagerForCards.setPageTransformer(true, CardsPageTransformer())
            viewPagerForCards.isFocusable = true
            viewPagerForCards.isFocusableInTouchMode = true
            // The adapter gets the reversed list and starts on its last index: cards A, B, C
            // become C, B, A shown from index 2, which is A.
            if (RecentSearchCardUtils.isEnabled()) {
                adapter.setItems(cards.reversed())
                viewPagerForCards.currentItem = cards.size - 1
            }
            val indicatorContainer = createPageIndicator(viewPagerForCards, cards.size)
            indicatorContainer.isFocusable = false
            indicatorContainer.isFocusableInTouchMode = false
            homePageInterface.cardsContainer.addView(viewPagerForCards)
            homePageInterface.cardsContainer.addView(indicatorContainer)
            injectCards(cards, viewPagerForCards)
        }
    }

    open fun createCards(customCardObjects: List<CustomCardObject>): List<StaticCardView> {
        val cards: MutableList<StaticCardView> = mutableListOf()
        customCardObjects.forEach { customCardObject ->
            val staticCardView = StaticCardView(context, null)
            staticCardView.title.text = customCardObject.title
            staticCardView.description.text = customCardObject.description
            // getDrawable resolves imageUrl by name; when it returns null the card keeps its
            // layout's default image.
            val drawable = getDrawable(customCardObject.imageUrl, staticCardView.context)
            drawable?.let { staticCardView.image.setImageDrawable(drawable) }
            // Only an empty actionText hides the button; a null one is not empty here, so the
            // button stays visible with null text and a click handler.
            if (customCardObject.actionText?.isEmpty() == true) staticCardView.actionButton.visibility = View.GONE
            else {
                staticCardView.actionButton.text = customCardObject.actionText
                staticCardView.actionButton.setOnClickListener { (fragment as HomeFragment).cardActionButtonListener(customCardObject) }
            }
            cards.add(staticCardView)
        }
        return cards
    }

    open fun createPageIndicator(viewPagerForCards: CardsViewPager, cardCount: Int): LinearLayout {

        val linearLayout = LinearLayout(context)
        linearLayout.gravity = Gravity.CENTER
        linearLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val pageIndicatorView = PageIndicatorView(context)
        pageIndicatorView.setViewPager(viewPagerForCards)
        // Selects the last dot to match the reversed pager, which renderCards starts on its last
        // page.
        if (RecentSearchCardUtils.isEnabled()) pageIndicatorView.setSelected(cardCount - 1)
        pageIndicatorView.setPadding(10)
        applyIndicatorColors(pageIndicatorView)
        pageIndicatorView.setAnimationType(AnimationType.THIN_WORM)
        linearLayout.addView(pageIndicatorView)

        return linearLayout
    }

    open fun applyIndicatorColors(pageIndicatorView: PageIndicatorView) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // switches both slider colours to two other style colours.
        try {
            pageIndicatorView.selectedColor = Color.parseColor(StyleConfig.getColorValue("sliderActiveState"))
            pageIndicatorView.unselectedColor = Color.parseColor(StyleConfig.getColorValue("sliderInactiveState"))
        } catch (e: IllegalArgumentException) {
            pageIndicatorView.selectedColor = Color.parseColor(StyleConfig.getColorValue("color23"))
            pageIndicatorView.unselectedColor = Color.parseColor(StyleConfig.getColorValue("color3"))
        }
    }

    open fun hideMessageText() {
        homePageInterface.messageText.visibility = View.GONE
    }

    private fun trackStaticCard(cardPosition: Int, totalCards: Int) {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val paxInfo = PaxInfoFactory.create(context, connMgr)
        val params = HashMap<String, String>()
        params[AnalyticsKey.INSTANCE_ID.value] = InstanceIdProvider.getInstanceId()
        params[AnalyticsKey.CARD_POSITION.value] = cardPosition.toString()
        params[AnalyticsKey.TOTAL_CARDS.value] = totalCards.toString()
        params["card_type"] = "static card"
        paxInfo.params = params
        homePageInterface.presenter.trackEvent(AnalyticsKey.MAppCustomCard.value, paxInfo)
    }

    open fun updateWelcomeAlignment() {
        // Logs the value from the previous call before reading the new one; any value other than
        // LEFT, RIGHT or CENTER, blank included, aligns to start.
        Timber.d("The value of alignWelcome is = %s", welcomeAlign)
        welcomeAlign = AppConfigHolder.localizedStrings.getConfig("alignWelcomeMessage")
        val gravity = when (welcomeAlign) {
            "LEFT" -> Gravity.START
            "RIGHT" -> Gravity.END
            "CENTER" -> Gravity.CENTER
            else -> Gravity.START
        }
        homePageInterface.welcomeText.gravity = gravity
        homePageInterface.messageText.gravity = gravity
    }

    fun isBackgroundRefreshDue(): Boolean {
        // The configured value is a count of hours; isRefreshDue turns it into milliseconds.
        val refreshIntervalHours = AppConfigHolder.localizedStrings.getConfig("dhpBackgroundImageRefreshInterval").toIntOrZero()
        return isRefreshDue(refreshIntervalHours.toLong())
    }

    /**
     * With 24 hours the threshold is 24 × 3600 × 1000 = 86,400,000 ms, computed in Long; no stored
     * time (-1) always counts as due, and an interval of 0 makes any positive elapsed time due.
     */
    private fun isRefreshDue(refreshIntervalHours: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastRefreshTime = PreferencesProvider.AppPreferences.getPreferences()
            .getLong("DHP_LAST_BG_REFRESH", -1)
        return when {
                lastRefreshTime == -1L -> true
                else -> (currentTime - lastRefreshTime) > refreshIntervalHours * 3600 * 1000
        }
    }

    open fun clearBackgroundImage() {
        LocationHelper.initialize(activity)
        // Emptying the last URL makes the next country code reload, unless its built URL is also
        // empty.
        oldBgImageUrl = ""
    }

    open fun refreshHomePage() {
        setupHeader()
        setupWelcomeText()
        homePageInterface.presenter.subscribe()
        homePageInterface.presenter.showWelcome()
        updateWelcomeAlignment()
        homePageInterface.presenter.loadStaticCards()
        // When a refresh is due, the flag is committed as false so the next onViewCreated loads
        // the image rather than reusing the cached bitmap.
        if(isBackgroundRefreshDue()) {
            PreferencesProvider.AppPreferences.getPreferences().edit(commit = true) {
                putBoolean(imageCachedKey, false)
            }
        }
    }

    open fun onResume() {
        homePageInterface.presenter.unsubscribe()
    }

    open fun onViewCreated() {
        // Listeners are bound before any background work; the stored flag then picks reuse of the
        // cached bitmap or a new load.
        bindViewModel()
        applyTextStyles()
        imageCached = PreferencesProvider.AppPreferences.getPreferences().getBoolean(imageCachedKey, false)
        if(imageCached) applyCachedBackground()
        else loadStaticBackground()
    }

    open fun bindViewModel() {
        with(homePageInterface.presenter) {
            // Null types and messages become empty strings; the failure and success callbacks
            // route to the permission-denied and permission-granted handlers.
            setCardsListener { type, data -> onCardTypeChanged(type.orEmpty(), data) }
            setStringListener { message -> setWelcomeText(message.orEmpty()) }
            setEmptyListener(::hideMessageText)
            setFailureListener(::handleLocationPermissionDenied)
            setSuccessListener(::handleLocationPermissionGranted)
        }
    }

    open fun applyTextStyles() {
        ViewStyler.applyStyle(
                homePageInterface.welcomeText,
                "homeWelcomeText",
                context
        )
        ViewStyler.applyStyle(
                homePageInterface.messageText,
                "homeMessageText",
                context
        )
    }

    open fun applyCachedBackground() {
        // The bitmap sits behind a WeakReference, so the stored flag can be true while nothing is
        // left to show; a normal load then runs.
        AppEnvironment.getCachedBitmapReference()?.get()?.run {
            homePageInterface.backgroundView.background = BitmapDrawable(context.resources, this)
        } ?: run {
            loadStaticBackground()
        }
    }

    open fun loadStaticBackground() {
        val backgroundImageUrl = AppConfigHolder.localizedStrings.getConfig("dhpBackgroundImageUrl")
        // isBackgroundRefreshed is set here, which enables cache invalidation and the refresh
        // timestamp in later loads; an empty URL config shows the default background without any
        // network check.
        if (backgroundImageUrl.isNotEmpty()) {
            isBackgroundRefreshed = true
            checkNetworkConnection { isDisconnected -> handleLocationPermission(isDisconnected) }
        } else {
            setDefaultBackground()
        }
    }

    open fun loadBackgroundUrl(finalUrl: String) {
        val backgroundUrl = AppConfigHolder.localizedStrings.getConfig("dhpBackgroundImageUrl")
        // Tests the configured template, lowercased, for the partner text, not finalUrl itself.
        if (!backgroundUrl.lowercase(Locale.getDefault()).contains(PARTNER_KEYWORD)) {
            loadImageIfNeeded(finalUrl)
        } else {
            setDefaultBackground()
        }
    }

    private fun loadImageIfNeeded(finalUrl: String) {
        // Nothing happens once the fragment is detached. With a refresh started, a 24-hour
        // interval elapsed, country FR and a non-empty URL, the load invalidates the cache first;
        // the same call inside the interval gives a plain load.
        if (fragment.isAdded) {
            // When a refresh was started and is due, the cached copy is invalidated before
            // loading. Otherwise the plain load runs for any non-empty URL.
            if (isBackgroundRefreshed && isBackgroundRefreshDue() && finalUrl.isNotEmpty() && AppEnvironment.getCountryCode().isNotEmpty()) {
                loadImageWithPicasso(finalUrl, invalidate = true)
            } else if (finalUrl.isNotEmpty()) loadImageWithPicasso(finalUrl)
            if (finalUrl.isEmpty()) homePageInterface.backgroundView.background = ContextCompat.getDrawable(context, Drawables.defaultBackgroundImage)
        }
    }

    open fun getBackgroundUrlForCountry(countryCode: String): String {
        // Public entry to the same placeholder substitution used internally.
        return buildBackgroundUrl(context, countryCode)
    }

    private fun buildBackgroundUrl(context: Context, countryCode: String): String {
        // Every literal {COUNTRY_CODE} is replaced; a template without it comes back unchanged,
        // and an empty code leaves nothing in its place.
        return AppConfigHolder.localizedStrings.getConfig("dhpBackgroundImageUrl").replace("{COUNTRY_CODE}", countryCode)
    }

    open fun setDefaultBackground() {
        homePageInterface.backgroundView.background = ContextCompat.getDrawable(context, Drawables.defaultBackgroundImage)
    }

    /**
     * Set to true by loadStaticBackground and not reset in this class; gates cache invalidation in
     * loadImageIfNeeded and the timestamp write in applyBackgroundTarget.
     */
    private var isBackgroundRefreshed = false
    /**
     * The card move posted by each timer tick; replaced on each setupCardsPager call.
     */
    private var cardsRunnable: Runnable? = null
    /**
     * Shared by startAutoScroll and the detach listener so either can cancel the pending tick.
     */
    private var autoScrollTimer: Timer? = null
    fun getCardsRunnable() = cardsRunnable
    fun getBackgroundRefreshStarted() = isBackgroundRefreshed
    fun getImageCached() = imageCached

    open fun handleLocationPermissionDenied() { (fragment as HomeFragment).saveLocationPreference() }

    open fun handleLocationPermissionGranted() { (fragment as HomeFragment).requestLocation() }

    open fun onLocationChanged(onNext: String) {
        // Values starting with cityName= are ignored; any other string, empty included, is treated
        // as a country code.
        if (!onNext.startsWith("cityName=")) onCountryCodeReceived(onNext)
    }

    private fun onCountryCodeReceived(countryCode: String) {
        // An empty code falls back to the environment's code. The URL is reloaded only when it
        // differs from the last one, so FR followed by FR loads once.
        val defaultCountryCode = AppEnvironment.getCountryCode()
        var finalCountryCode = countryCode

        if (finalCountryCode.isEmpty()) {
            Timber.e("Unable to get country code")
            finalCountryCode = defaultCountryCode
        } else {
            Timber.e("Country code obtained : $finalCountryCode")
        }
        val finalUrl = buildBackgroundUrl(context, finalCountryCode)
        if (oldBgImageUrl != finalUrl) {
            oldBgImageUrl = finalUrl
            loadBackgroundUrl(finalUrl)
        }
    }

    open fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
        this.disposable = d
    }

    open fun requestLocationPermission() { showLocationDialog() }
}
