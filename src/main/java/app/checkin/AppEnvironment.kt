package app.checkin

import android.graphics.Bitmap
import java.lang.ref.WeakReference
import java.util.TimeZone

/**
 * The session's environment: language and country site chosen by the user, app version,
 * login state, the encryption values (ENC/ENCT) and the cached home background. Getters and
 * setters that name one value under several names share one field.
 */
object AppEnvironment {

    /** Language code, e.g. "GB"; it also names the app data file "<language>_appdata.json". */
    @JvmField var language: String = ""
    @JvmField var isLoggedIn: Boolean = false
    private var countrySite: String = ""
    private var appVersionCode: String = ""
    private var loading: Boolean = false
    private var enc: String = ""
    private var enct: String = ""
    private var encryption: Boolean = false
    private var cachedBitmapReference: WeakReference<Bitmap>? = null

    @JvmStatic fun setLanguage(language: String) { this.language = language }
    @JvmStatic fun getLanguage(): String = language
    @JvmStatic fun language(): String = language
    @JvmStatic fun getLanguageCode(): String = language
    @JvmStatic fun languageCode(): String = language
    @JvmStatic fun getCurrentLanguage(): String = language
    @JvmStatic fun current(): String = language
    @JvmStatic fun getCurrent(): String = language
    @JvmStatic fun getDefaultLangCode(): String = language
    @JvmStatic fun getLocale(): String = language
    @JvmStatic fun configName(): String = language
    @JvmStatic fun getCustomerCode(): String = language
    @JvmStatic fun getEnvironment(): String = language

    @JvmStatic fun setCountry(country: String) { countrySite = country }
    @JvmStatic fun setCountrySite(country: String) { countrySite = country }
    @JvmStatic fun getCountry(): String = countrySite
    @JvmStatic fun getCountrySite(): String = countrySite
    @JvmStatic fun getCountryCode(): String = countrySite
    @JvmStatic fun countryCode(): String = countrySite
    @JvmStatic fun getDefault(): String = countrySite
    @JvmStatic fun get(): String = countrySite
    /** Key of the site's entry in per-site data (currency, office id). */
    @JvmStatic val key: String
        get() = countrySite

    @JvmStatic fun setAppVersionCode(version: String) { appVersionCode = version }
    @JvmStatic fun getAppVersionCode(): String = appVersionCode
    @JvmStatic fun getAppVersion(): String = appVersionCode
    @JvmStatic fun appVersion(): String = appVersionCode

    @JvmStatic fun setLoggedIn(loggedIn: Boolean) { isLoggedIn = loggedIn }
    @JvmStatic fun isLoggedIn(): Boolean = isLoggedIn
    @JvmStatic fun isUserLoggedIn(): Boolean = isLoggedIn

    @JvmStatic fun setLoading(loading: Boolean) { this.loading = loading }

    @JvmStatic fun setEnc(enc: String) { this.enc = enc }
    @JvmStatic fun getEnc(): String = enc
    @JvmStatic fun getEncValue(): String = enc
    @JvmStatic fun setEnct(enct: String) { this.enct = enct }
    @JvmStatic fun getEnct(): String = enct
    @JvmStatic fun getEnctValue(): String = enct
    @JvmStatic fun setEncryption(encryption: Boolean) { this.encryption = encryption }
    @JvmStatic fun isEncryption(): Boolean = encryption
    @JvmStatic fun isEncryptionEnabled(): Boolean = encryption

    @JvmStatic fun setCachedBitmapReference(reference: WeakReference<Bitmap>?) { cachedBitmapReference = reference }
    @JvmStatic fun getCachedBitmapReference(): WeakReference<Bitmap>? = cachedBitmapReference

    /** Package of this app; check-in links open only inside it. */
    @JvmStatic fun getAppId(): String = "com.dalrotia.mdp"
    @JvmStatic fun getAppPackageName(): String = getAppId()
    @JvmStatic fun getHostPackageName(): String = getAppId()
    /** Package of the build that retrieves trips through DDS and shows trip details only. */
    @JvmStatic fun ddsPackageName(): String = "com.example.tripapp"
    @JvmStatic fun detailsOnlyPackageName(): String = ddsPackageName()
    @JvmStatic fun notificationAppKey(): String = getAppId()

    @JvmStatic fun getTimeZone(): String = TimeZone.getDefault().id
    @JvmStatic fun dateDisplayPattern(): String = "dd MMM yyyy"
    @JvmStatic fun displayDateFormat(): String = dateDisplayPattern()
    @JvmStatic fun isPassengerTrackingEnabled(): Boolean = false
}
