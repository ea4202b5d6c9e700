/*
 * Shows a splash view while app configuration loads, then reports the outcome to the host through
 * three callback properties, which the Factory sets. After the view is created, stored preferences
 * decide the path. If database data is flagged present and the stored version equals the current
 * app version, four stored resources are read in a fixed nested order. Otherwise AppDataFetcher
 * runs, and a bundled JSON asset is parsed once its callback reports permission granted. Loaded
 * data goes to AppConfigHolder and, while the fragment is attached, is dispatched on the event bus
 * for the watch; success records a flag and version in preferences.
 */
package com.dalrotia.mdp.splashscreen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.readAssetText
import com.dalrotia.mdp.androidLibs.binding.SplashScreenBinding
import app.config.AppConfigHolder
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.browser.toIntOrZero
import app.checkin.AppEnvironment
import app.checkin.params.AirportDataLoader
import lib.app.core.kit.setup.download.AppDataFetcher
import app.ui.action.TripListModifiedEvent
import app.events.eventBus
import java.lang.ref.WeakReference

class SplashScreenFragment : Fragment() {
    lateinit var splashScreen: SplashScreenView
    /**
     * Captured in onCreateView so that later asynchronous callbacks in loadAppData use the same
     * context.
     */
    lateinit var safeContext: Context
    private var binding: SplashScreenBinding? = null
    /**
     * The three callbacks are lateinit and are invoked only after an isInitialized check. A
     * fragment built without the Factory therefore skips them instead of throwing.
     */
    lateinit var onFragmentCreated: () -> Unit
    lateinit var onFragmentProcessingCompleted: () -> Unit
    lateinit var onFragmentProcessingFailed: () -> Unit
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeContext = requireContext()
        binding = SplashScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }
    /**
     * Non-null view of binding; it throws if read before onCreateView has assigned it.
     */
    private val safeBinding: SplashScreenBinding
        get() = binding!!
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        splashScreen = safeBinding.splashScreen
        if (::onFragmentCreated.isInitialized) {
            onFragmentCreated()
        }
//Loading data starts here
        loadAppData()
    }

    // Reads the stored resources one after another and dispatches each to the watch
    private fun loadLabelsAndParams()
    {
        // Each read starts inside the previous read's callback, giving the order siteParams,
        // labels, errorList, baseParams. A null result skips only that store and dispatch; the
        // chain still continues.
        DatabaseReader.readResource("siteParams")
        { content ->
            content?.let {
                AppConfigHolder.setSiteParams(it)
                // The callback may run after the fragment is detached. In that case activity is
                // null and the cast to AppCompatActivity would throw, so dispatch is skipped.
                if (isAdded) {
                     eventBus.dispatch(TripListModifiedEvent("RESOURCE_KIT_DATA","DISPATCH_TO_WATCH",
                         WeakReference(activity as AppCompatActivity),
                         bundleOf("siteParams" to it)
                        )
                    )
                }
            }
            DatabaseReader.readResource("labels")
            { content ->
                content?.let {
                    AppConfigHolder.setLabels(it)
                    if (isAdded) {
                        eventBus.dispatch(  TripListModifiedEvent("RESOURCE_KIT_DATA","DISPATCH_TO_WATCH",
                            WeakReference(activity as AppCompatActivity),
                            bundleOf("labels" to it)
                        )
                        )
                    }
                }
                DatabaseReader.readResource("errorList")
                { content ->
                    content?.let {
                        AppConfigHolder.setErrorList(it)
                        if (isAdded) {
                            eventBus.dispatch(   TripListModifiedEvent("RESOURCE_KIT_DATA","DISPATCH_TO_WATCH",
                                WeakReference(activity as AppCompatActivity),
                                bundleOf("errorList" to it)
                            )
                            )
                        }
                    }
                    DatabaseReader.readResource("baseParams")
                    { content ->
                        content?.let {
                            AppConfigHolder.setBaseParams(it)
                            if (isAdded) {
                                eventBus.dispatch(   TripListModifiedEvent("RESOURCE_KIT_DATA","DISPATCH_TO_WATCH",
                                    WeakReference(activity as AppCompatActivity),
                                    bundleOf("baseParams" to it)
                                )
                                )
                            }
                        }
                        // Runs once the last read returns, even when some or all resources came
                        // back null.
                        onProcessingCompleted()
                    }
                }
            }
        }
    }

    private fun loadAppData() {
        // On a first launch both keys are missing, so the defaults false and -1 force the fetch
        // branch.
        val dbDataIsPresent = AppPreferences.sharedPreferences().getBoolean("DB_DATA_IS_PRESENT", false)
        val storedAppVersion = AppPreferences.sharedPreferences().getInt("storedAppVersion", -1)
        // For example, if 12 is stored and the current version converts to 13, the database path
        // is skipped and data is fetched again.
        if (dbDataIsPresent && AppEnvironment.appVersion().toIntOrZero() ==
            storedAppVersion) {
            loadLabelsAndParams()
        } else {
            AppDataFetcher.fetch(safeContext, AppEnvironment.configName())
            { isPermissionGranted ->
                if (isPermissionGranted) {
                    // The asset name is built from the config name, so each configuration reads
                    // its own appdata file.
                    val jsonStringData = safeContext.readAssetText("www/custom/json/${AppEnvironment.configName()}_appdata.json")
                    // Either loader receives onProcessingCompleted as its completion, so both
                    // branches end by writing the preferences and notifying the host.
                    if(AirportDataLoader.hasDgpServerUrl(safeContext)){
                        AirportDataLoader.loadAirportData(jsonStringData!!, safeContext,
                            AppEnvironment.configName()) { onProcessingCompleted() }
                    }
                    else{ AppConfigHolder.parseAppData(jsonStringData!!, onSuccess = { onProcessingCompleted() })
                    }
                    // Dispatch the app data to the watch
                    if (isAdded) {
                      // Runs right after loading starts, not after it finishes, and sends the raw
                      // JSON string under APP_DATA_JSON.
                      eventBus.dispatch(  TripListModifiedEvent("RESOURCE_KIT_DATA","DISPATCH_TO_WATCH",
                          WeakReference(activity as AppCompatActivity),
                            bundleOf("APP_DATA_JSON" to jsonStringData)
                        )
                        )
                    }
                } else {
                    // No preferences are written here, so the next launch tries the fetch branch
                    // again.
                    if (::onFragmentProcessingFailed.isInitialized) {
                        onFragmentProcessingFailed()
                    }
                }
            }
        }
    }
    private fun onProcessingCompleted() {
        AppPreferences.sharedPreferences().edit {
            putBoolean("DB_DATA_IS_PRESENT", true)
            // Storing the current version makes the comparison in loadAppData match on the next
            // launch, which then takes the database path.
            putInt("storedAppVersion", AppEnvironment.appVersion().toInt())
        }
        if (::onFragmentProcessingCompleted.isInitialized) {
            onFragmentProcessingCompleted()
        }
    }
    companion object Factory{
        /**
         * Callbacks are held only as properties and are not saved in arguments. A fragment the
         * system recreates has none set, which the isInitialized checks tolerate.
         */
        fun create(
            onFragmentCreatedCallback: () -> Unit,
            onFragmentProcessingCompletedCallback: () -> Unit,
            onFragmentProcessingFailedCallback: () -> Unit
        ): SplashScreenFragment {
            return SplashScreenFragment().apply {
                onFragmentCreated = onFragmentCreatedCallback
                onFragmentProcessingCompleted = onFragmentProcessingCompletedCallback
                onFragmentProcessingFailed = onFragmentProcessingFailedCallback
            }
        }
    }
}
