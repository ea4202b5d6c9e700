package com.dalrotia.mdp.dynamicResources

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import app.logging.AppLog
import app.config.AppConfigHolder
import app.callbacks.DatabaseReader
import app.browser.isValid
import com.dalrotia.mdp.common.model.applaunch.AppLaunchParams

/**
 * Holds the state of a single update at a time. A second startUpdate call overwrites newVersion
 * and the completion callback used by any run still in flight.
 */
object DynamicResourcesManager {

    private var newVersion: String? = null
    private lateinit var currentVersionCopy: String
    private lateinit var newVersionCopy: String
    private lateinit var workStatus: LiveData<WorkInfo>
    private lateinit var completionCallback: (Boolean) -> Unit

    /**
     * Fired whenever a status change occurred on work scheduled by DynamicResourcesManager
     */
    private val statusObserver: Observer<WorkInfo> = Observer { workInfo ->
        handleWorkResult(workInfo)
    }

    fun startUpdate(
        appLaunchParams: AppLaunchParams,
        cacheRefreshFlag: Boolean = false,
        completionCallback: (Boolean) -> Unit
    ) {
        val countryCode = appLaunchParams.site?.siteCode
        newVersion = appLaunchParams.site?.resourceVersion
        this.completionCallback = completionCallback

        // Nothing happens unless the site code is valid and a resource version is present. In that
        // case completionCallback is never invoked.
        if (countryCode != null && countryCode.isValid() && !newVersion.isNullOrEmpty()) {
            cacheRefreshFlags(cacheRefreshFlag)
        }
    }

    private fun cacheRefreshFlags(forceGlobal: Boolean) {
        val altSiteConfigured = AppConfigHolder.LocalizedStrings.getParameter("refreshGlobalListAltSiteName").isNotEmpty() &&
            AppConfigHolder.LocalizedStrings.getParameter("refreshGlobalListAltSite").isNotEmpty()
        // The stored version string is handed to VersionCheckCallback, which treats null as
        // "nothing stored yet".
        DatabaseReader.get("DB_DYNAMIC_RESOURCE_VERSION", VersionCheckCallback(forceGlobal, altSiteConfigured))
    }

    private fun handleWorkResult(workInfo: WorkInfo?) {
        // When the work is done, store the resulting version and report the outcome to the caller
        if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
            // On success the normalized new version is persisted. The observer is then removed so
            // the callback fires once per request.
            storeVersionOf(newVersionCopy)
            completionCallback.invoke(true)
            workStatus.removeObserver(statusObserver)
        } else if (workInfo?.state == WorkInfo.State.FAILED) {
            // On failure the previous version is written back, so the next check compares against
            // it again and re-queues the same resources.
            storeVersionOf(currentVersionCopy)
            completionCallback.invoke(false)
            workStatus.removeObserver(statusObserver)
        }
    }

    // Builds a version string from the given resource counts
    private fun normalizeVersion(map: Map<String, Int>): String {
        // When counting resources their name MUST be always present
        // even when they are absent from the version string (and their count is assumed as 0).
        // Possible names are: • PARAMETER • GLOBAL • LABEL
        val numberOfResources = mutableMapOf<String, Int>()
        // Seeds the three known names at 0, so only these keys can appear in the result.
        numberOfResources.putAll(AirportRouteHelper.parseParameterMap(String.format("PARAMETER=%d|GLOBAL=%d|LABEL=%d", 0, 0, 0)))

        for (name in map.keys) {
            if (numberOfResources.containsKey(name) && (map[name] ?: 0) > 0) {
                // Replace only known resources with a positive count, ignore unknown ones
                numberOfResources[name] = map[name] ?: 0
            }
        }

        // For example, {GLOBAL=3, FOO=2, LABEL=0} gives "PARAMETER=0|GLOBAL=3|LABEL=0".
        return String.format("PARAMETER=%d|GLOBAL=%d|LABEL=%d", numberOfResources["PARAMETER"], numberOfResources["GLOBAL"], numberOfResources["LABEL"])
    }

    private fun storeVersionOf(newVersion: String) {
        DatabaseReader.putDefault("DB_DYNAMIC_RESOURCE_VERSION", newVersion)
    }

    /**
     * Receives the current version as a string with format: "PARAMETER=%d|GLOBAL=%d|LABEL=%d".
     * Compares it with the newly given [newVersion] and initiates the required operations to
     * transfer the necessary resources on the background
     *
     * @param forceGlobal if true: it re-transfers the global list also when its version has not changed.
     * @param altSiteConfigured if true: the global list is always transferred.
     */
    private class VersionCheckCallback(
        private val forceGlobal: Boolean,
        private val altSiteConfigured: Boolean
    ) : (String?) -> Unit {

        override fun invoke(currentVersion: String?) {
            // With no stored version every count is -1, so any non-negative GLOBAL in the new
            // version differs and gets queued.
            val currentVersionReal = currentVersion ?: "PARAMETER=-1|GLOBAL=-1|LABEL=-1"
            // Parse the current version as a resource-count map
            val currentResources = AirportRouteHelper.parseParameterMap(currentVersionReal)

            val newResources = AirportRouteHelper.parseParameterMap(newVersion!!)

            // Copies are kept for handleWorkResult, which runs later when newVersion may already
            // be overwritten.
            newVersionCopy = normalizeVersion(newResources)
            currentVersionCopy = currentVersionReal

            // Create a list to store the resources with different versions
            val resourcesToBeUpdated = mutableListOf<String>()

            // The resources to be updated are all server resources with different versions
            for (name in listOf("PARAMETER", "LABEL")) {
                if (newResources.containsKey(name) && (newResources[name] ?: -1) != (currentResources[name] ?: -1)) {
                    resourcesToBeUpdated.add(name)
                }
            }

            if (newResources.containsKey("GLOBAL")) {
                if (!currentResources.containsKey("GLOBAL")) {
                    resourcesToBeUpdated.add("GLOBAL")
                } else {
                    // If the resource is online and has a different version, it must be updated
                    if (newResources["GLOBAL"] ?: -1 != currentResources["GLOBAL"] ?: -1) {
                        resourcesToBeUpdated.add("GLOBAL")
                    }

                    // Handle forced refresh flag
                    if (forceGlobal) {
                        // Combined with the check above, forceGlobal queues GLOBAL whenever both
                        // versions contain it. The equality test prevents a duplicate entry.
                        if (newResources["GLOBAL"] ?: -1 == currentResources["GLOBAL"] ?: -1) {
                            resourcesToBeUpdated.add("GLOBAL")
                        }
                    }
                }
            }

            // Handle the global list of the alternative site
            if (altSiteConfigured && !resourcesToBeUpdated.contains("GLOBAL")) {
                resourcesToBeUpdated.add("GLOBAL")
            }

            if (resourcesToBeUpdated.size == 0) {
                // There are no resources to be updated
                storeVersionOf(newVersionCopy)
                completionCallback.invoke(true) // This is the Callback given by the application
            } else {
                // We have resources to be updated, queue them into a background worker

                val stringArray = resourcesToBeUpdated.toTypedArray()

                // The worker gets the raw new version, not the normalized copy.
                val inputData = Data.Builder()
                    .putStringArray("RESOURCES_TO_BE_UPDATED", stringArray)
                    .putString("RESOURCES_VERSION_NEW", newVersion)
                    .build()

                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val backgroundDynamicResourcesRequest =
                    OneTimeWorkRequest.Builder(BackgroundWorker::class.java)
                        .setInputData(inputData)
                        .setConstraints(constraints)
                        .addTag("DYNAMIC_RESOURCES_REQ_WORK")
                        .build()

                // REPLACE cancels any earlier request still pending under this unique name. Only
                // the newest one reports back.
                WorkManager.getInstance()
                    .beginUniqueWork("DYNAMIC_RESOURCES_REQ_UNIQUE_WORK", ExistingWorkPolicy.REPLACE, backgroundDynamicResourcesRequest).enqueue()

                AppLog.log("Initiating work with id " + backgroundDynamicResourcesRequest.id)
                // observeForever has no lifecycle owner, so the observer stays until
                // handleWorkResult removes it on SUCCEEDED or FAILED.
                workStatus = WorkManager.getInstance().getWorkInfoByIdLiveData(backgroundDynamicResourcesRequest.id)

                // Start listening for changes to the work
                workStatus.observeForever(statusObserver)
            }
        }
    }
}
