package com.bridavia.ebtlibrary

import android.content.Context
import android.util.Base64
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bridavia.ebtlibrary.auth.JwtDecoder
import com.bridavia.ebtlibrary.bluetooth.NfcReaderController
import com.bridavia.ebtlibrary.data.repository.BridaviaRepository
import com.bridavia.ebtlibrary.data.repository.SettingsRepository
import com.bridavia.ebtlibrary.model.DecodedLabelData
import com.bridavia.ebtlibrary.model.DeviceInfo
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.PreflightData
import com.bridavia.ebtlibrary.model.UpdateStage
import com.bridavia.ebtlibrary.model.UpdatedEbtInfo
import com.bridavia.ebtlibrary.model.request.DeregisterEbtRequest
import com.bridavia.ebtlibrary.model.request.EbtRequest
import com.bridavia.ebtlibrary.model.request.FirmwareUpdateEbtRequest
import com.bridavia.ebtlibrary.model.request.ImageEbtRequest
import com.bridavia.ebtlibrary.model.request.RegisterEbtRequest
import com.bridavia.ebtlibrary.startup.EbtStartup
import com.bridavia.ebtlibrary.startup.StartupPreferences
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import timber.log.Timber

@Suppress("UNUSED")
class BridaviaEbtLibrary private constructor(
    context: Context,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
) : LifecycleObserver, KoinComponent {
    private val mainScope = CoroutineScope(mainDispatcher)
    private val backgroundScope = CoroutineScope(backgroundDispatcher)

    private val preferences = StartupPreferences(context)

    private var activityRef:WeakReference<AppCompatActivity>? = null

    private var nfcDiscoveryStarted:Boolean = false


    private val repository: SettingsRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SettingsRepository(preferences)
    }

    // Served by the library's Koin modules, which EbtStartup starts.
    private val apiClient: BridaviaRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BridaviaRepositoryLookup(this, null, null).invoke() as BridaviaRepository
    }

    private val nfcManager: NfcReaderController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        NfcReaderControllerLookup(this, null, null).invoke() as NfcReaderController
    }

    private val tokenParser: JwtDecoder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        JwtDecoderLookup(this, null, null).invoke() as JwtDecoder
    }


    /**
     * Set the App UUID.
     * @param appUuid => the UUID the app has.
     */
    fun setAppUuid(appUuid:String){
        require(appUuid.isNotEmpty()){
            "Appuuid is empty."
        }

        // Blocks until the value is stored, so it can be read immediately afterwards.
        runBlocking {
            repository.saveAppUuid(appUuid)
        }
    }

    /**
     * Set the EmailAddress
     * @param emailAddress => the email address needs to be a correct e-mail format.
     */
    fun setEmailAddress(emailAddress:String){
        // The address is trimmed before it is validated and stored, so surrounding whitespace is
        // accepted.
        val emailAddressTrimmed = emailAddress.trim()

        if(!(emailAddressTrimmed.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailAddressTrimmed).matches())){
            throw IllegalArgumentException("Email is not an valid email address.")
        }

        runBlocking {
            repository.saveEmailAddress(emailAddressTrimmed)
        }
    }

    /**
     * Retrieve the EmailAddress
     * @return the stored email address;
     */
    fun getEmailAddress():String?{
        return runBlocking {
            repository.getEmailAddress()
        }
    }

    /**
     * Set the framework version.
     * @param frameworkVersion => the framework version
     */
    fun setFrameworkVersion(frameworkVersion:String){
        require(frameworkVersion.isNotEmpty()){
            "frameworkVersion is empty."
        }

        runBlocking {
            repository.saveFrameworkVersion(frameworkVersion)
        }
    }

    /**
     * Library Instance
     */
    companion object {
        object NoOpCallback : (DeviceInfo) -> Unit {
            override fun invoke(device: DeviceInfo) {
                // No operation
            }
        }
        /**
         * Label data, preflight data and results live in the companion object. They are shared by
         * every use of the library in the process and outlive any activity.
         */
        private var instance: BridaviaEbtLibrary? = null
        private var labelData:String? = null
        private var preflightData:PreflightData? = null

        private val updatedEbtInfoMap:HashMap<String, UpdatedEbtInfo> = HashMap()

        /**
         * Retrieve the library instance, starts the library.
         * @param context a context, its application context is kept for the lifetime of the library.
         * @return an instance of the library.
         */
        fun getInstance(context: Context):BridaviaEbtLibrary{
            // Only the first call creates the instance, from the application context. Later calls
            // return it and ignore their context argument.
            return if(instance != null){
                instance!!
            } else {
                EbtStartup(context.applicationContext)
                instance = BridaviaEbtLibrary(context.applicationContext)
                instance!!
            }
        }


        /**
         * Prepare the library for a new flow: the label and results of an earlier flow are dropped.
         */
        fun setup(){
            labelData = null
            clearUpdatedEbtInfoMap()
        }

        /**
         * Clear the updated EBT info map.
         */
        fun clearUpdatedEbtInfoMap(){
            updatedEbtInfoMap.clear()
        }
    }


    /**
     * Retrieve the updated EBT info list
     * @return List<UpdatedEbtInfo> list of the results of the EBT updates.
     */
    fun getUpdatedEbtInfoList():List<UpdatedEbtInfo>{
        // Returns a copy. Later updates to the map do not change a list that has already been
        // returned.
        return updatedEbtInfoMap.values.toList()
    }


    /**
     * NFC Availability
     * @return Boolean true if NFC is available
     */
    fun isNfcAvailable():Boolean{
        return nfcManager.hasNfcAdapter()
    }

    /**
     * Check if the NFC was enabled in the settings.
     * @return boolean true if enabled
     */
    fun isNfcEnabled():Boolean{
        return nfcManager.isNfcEnabled()
    }


    /**
     * Put the EBT info to the map, keyed by the UID or, when none is given, by the UID of the device info.
     * @param uid the UID of the tag.
     * @param decodedLabelData the decoded label data.
     * @param status the status of the update.
     * @param deviceInfo the device info of the EBT.
     * @param signedLabelData the label JWT that was written, when a label was written.
     */
    private fun putEbtInfo(uid:String? = null, decodedLabelData: DecodedLabelData? = null, status:String, deviceInfo: DeviceInfo? = null, signedLabelData: String? = null){
        // Without a usable uid, the entry is keyed by the device info's uid. Entries that have
        // neither share one key, so each overwrites the previous one.
        if(uid.isNullOrEmpty()){
            val key = deviceInfo?.uid ?: ""
            updatedEbtInfoMap[key] = UpdatedEbtInfo(signedLabelData, decodedLabelData, deviceInfo, status)
        } else {
            updatedEbtInfoMap[uid] = UpdatedEbtInfo(signedLabelData, decodedLabelData, deviceInfo, status)
        }
    }

    /**
     * Retrieve the preflight data, needed before EBT devices can be discovered.
     */
    fun preflight(onSuccess:()->Unit, onError:(Exception)->Unit){
        // Preflight data is fetched once. Once it is stored, later calls report success at once
        // without a request.
        if(preflightData == null) {
            mainScope.launch {
                try {
                    // The fetch runs on the background dispatcher. The result is stored and the
                    // callbacks run on the main dispatcher.
                    preflightData = withContext(backgroundDispatcher) { apiClient.getPreflightData() }
                    onSuccess.invoke()
                } catch (e: Exception) {
                    Timber.d(e)
                    onError.invoke(e)
                }
            }
        } else {
            onSuccess.invoke()
        }
    }

    /**
     * Stop the EBT discovery
     * @return Boolean the result of the NFC manager
     */
    fun stopEbtDiscovery():Boolean{
        return nfcManager.stopScan()
    }

    /**
     * Start the EBT discovery
     *
     * @param activity the activity used as context.
     * @param timeout Long in milliseconds, specify the timeout in the case that an EBT is not detected.
     * @param onNext the EBT found.
     * @param onNfcDetected when an NFC Tag is detected.
     * @param onError exception thrown when an error was detected.
     * @param onTimeout when the process has timed out, triggered by the timeout.
     */
    fun startEbtDiscovery(activity: AppCompatActivity, onNext:(List<DiscoveredEbt>)->Unit, onNfcDetected:()->Unit, onError:(Exception)->Unit, timeout:Long?, onTimeout:(()->Unit)?): Boolean{
        // A null timeout is allowed and is passed on to the scanner as is. Only non-null values
        // must be positive.
        if(timeout != null && timeout <= 0){
            throw IllegalArgumentException("Timeout cannot be lower or equal to zero")
        }

        if(preflightData == null) {
                throw IllegalStateException("You must retrieve preflight data before you can discover EBT devices.")
        }

        // Observing the activity lifecycle lets ON_STOP end discovery and reader mode
        // automatically.
        activity.lifecycle.addObserver(this)
        // Held weakly so the library does not keep a finished activity in memory.
        activityRef = WeakReference(activity)

        // Reader mode is only started where NFC is available. The flag lets stopNfcDiscovery skip
        // stopping something that never started.
        if(isNfcAvailable()){
            nfcManager.startReaderMode(activity)
            nfcDiscoveryStarted = true
        }

        nfcManager.setOnNfcDetected {
            mainScope.launch{
                onNfcDetected.invoke()
            }
        }

        // With no onTimeout callback, a timeout restarts discovery with the same arguments.
        // Scanning then continues until it is stopped or an EBT is found.
        nfcManager.setOnTimeout {
            if(onTimeout != null){
                onTimeout.invoke()
            } else {
                startEbtDiscovery(activity, onNext, onNfcDetected, onError, timeout, onTimeout)
            }
        }


        // Throws if the preflight data has no protocol.
        return nfcManager.startScanning(preflightData!!.protocol!!, timeout, onNext, onError)

    }

    fun stopNfcDiscovery():Boolean{
        // Returns false when the activity has already been collected, or when reader mode was
        // never started.
        val activity = activityRef?.get() ?: return false

        if(!nfcDiscoveryStarted) return false

        return nfcManager.stopReaderMode(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Suppress("UNUSED")
    fun stop(){
        stopEbtDiscovery()
        stopNfcDiscovery()
    }


    /**
     * Update the discovered EBT with the label data.
     * @param discoveredEbt the EBT device info, retrieved from NFC SCAN
     */
    fun updateEbt(discoveredEbt: DiscoveredEbt, onUpdateProgress: (UpdateStage, progress: Float) -> Unit, onError: (Exception) -> Unit, onEbtFound:(DeviceInfo?)->Unit){
        if(preflightData == null) {
            throw IllegalStateException("You must retrieve preflight data before you can discover EBT devices.")
        }

        // Blocks the calling thread while the stored email address is read. A missing address
        // fails before any NFC work.
        val email = runBlocking { repository.getEmailAddress() } ?: throw IllegalStateException("You need to set a valid email address in order to update the EBT.")
        // Label data must be set through setLabelData first.
        val currentLabelData = labelData ?: throw IllegalStateException("You must provide LabelData to the library before an EBT can be updated.")

        val decoder = tokenParser
        // The label data is expected to be a JWT; only its middle, dot-separated payload part is
        // decoded here. A string with no dot throws synchronously to the caller, before any NFC or
        // network work starts.
        val payload = currentLabelData.split(".")[1]
        // JWT parts use the URL-safe Base64 alphabet, so the URL_SAFE flag is required. The
        // payload is then read as JSON into DecodedLabelData for the result map.
        val accessPoint = Base64.decode(payload, Base64.URL_SAFE)
        val token = String(accessPoint, Charset.defaultCharset())
        val decodedLabelData = decoder.gson.fromJson(token, DecodedLabelData::class.java)

        // Scanning is stopped before connecting to the EBT that was found. A new update needs
        // discovery to be started again.
        stopEbtDiscovery()

        // Declared outside the coroutine so the catch block can still record the device info. It
        // stays null if the failure happens before the server answers.
        var deviceInfo: DeviceInfo? = null

        mainScope.launch {
            try {
                // Progress runs 3 (connecting), 5 (updating), values reported by updateEbtInfo
                // while commands are written, 80 (verifying), then 100.
                onUpdateProgress.invoke(UpdateStage.CONNECTING, 3F)

                // NFC and network calls run on the background dispatcher. Callbacks and result-map
                // writes stay on the main dispatcher.
                val ebtInfoVerifyData = withContext(backgroundDispatcher) {
                    nfcManager.connectEbt(preflightData!!.protocol!!, discoveredEbt)
                }

                onUpdateProgress.invoke(UpdateStage.UPDATING, 5F)
                val updateData = withContext(backgroundDispatcher) {
                    apiClient.submitTransactionWithId(currentLabelData, discoveredEbt.protocolDescription, email, ebtInfoVerifyData)
                }

                deviceInfo = updateData.deviceInfo
                deviceInfo?.let { onEbtFound.invoke(it) }

                val updateVerifyData = withContext(backgroundDispatcher) { nfcManager.updateEbtInfo(updateData.commands, onUpdateProgress) }
                onUpdateProgress.invoke(UpdateStage.VERIFYING, 80F)

                withContext(backgroundDispatcher) { apiClient.verifyTransaction(discoveredEbt.protocolDescription, updateVerifyData) }
                onUpdateProgress.invoke(UpdateStage.SUCCESS, 100F)
                // Success is recorded only after the server has verified the transaction.
                putEbtInfo(deviceInfo?.uid, decodedLabelData, "success", deviceInfo, currentLabelData)

            } catch(e:Exception){
                putEbtInfo(deviceInfo?.uid, decodedLabelData, "error", deviceInfo, currentLabelData)
                Timber.d(e)
                onError.invoke(e)
            } finally {
                // The EBT is disconnected on success and on failure alike.
                nfcManager.disconnect()
            }
        }
    }

    /**
     * Discover an EBT and register it.
     */
    fun registerEbt(accessToken: String, activity: AppCompatActivity, onUpdateProgress: (UpdateStage, progress: Float) -> Unit, onNfcDetected: () -> Unit, onEbtFound: (DeviceInfo?) -> Unit, onError: (Exception) -> Unit, timeout: Long?, onTimeout: (() -> Unit)?){
        handleEbtRequest(activity, onUpdateProgress, onNfcDetected, onEbtFound, onError, timeout, RegisterEbtRequest(accessToken), onTimeout)
    }

    /**
     * Discover an EBT and deregister it.
     */
    fun deregisterEbt(accessToken: String, activity: AppCompatActivity, onUpdateProgress: (UpdateStage, progress: Float) -> Unit, onNfcDetected: () -> Unit, onEbtFound: (DeviceInfo?) -> Unit, onError: (Exception) -> Unit, timeout: Long?, onTimeout: (() -> Unit)?){
        handleEbtRequest(activity, onUpdateProgress, onNfcDetected, onEbtFound, onError, timeout, DeregisterEbtRequest(accessToken), onTimeout)
    }

    /**
     * Discover an EBT and update its firmware.
     */
    fun updateEbtFirmware(accessToken: String, activity: AppCompatActivity, onUpdateProgress: (UpdateStage, progress: Float) -> Unit, onNfcDetected: () -> Unit, onEbtFound: (DeviceInfo?) -> Unit, onError: (Exception) -> Unit, timeout: Long?, onTimeout: (() -> Unit)?){
        handleEbtRequest(activity, onUpdateProgress, onNfcDetected, onEbtFound, onError, timeout, FirmwareUpdateEbtRequest(accessToken), onTimeout)
    }

    /**
     * Discover an EBT and write the image to it.
     * @param base64Image the image, Base64 encoded.
     */
    fun updateEbtImage(accessToken: String, base64Image: String, activity: AppCompatActivity, onUpdateProgress: (UpdateStage, progress: Float) -> Unit, onNfcDetected: () -> Unit, onEbtFound: (DeviceInfo?) -> Unit, onError: (Exception) -> Unit, timeout: Long?, onTimeout: (() -> Unit)?){
        handleEbtRequest(activity, onUpdateProgress, onNfcDetected, onEbtFound, onError, timeout, ImageEbtRequest(accessToken, base64Image), onTimeout)
    }

    /**
     * Start the EBT discovery and run the request on the first EBT found.
     */
    fun handleEbtRequest(activity: AppCompatActivity, onUpdateProgress: (UpdateStage, progress: Float) -> Unit, onNfcDetected: () -> Unit, onEbtFound: (DeviceInfo?) -> Unit, onError: (Exception) -> Unit, timeout: Long?, ebtRequest: EbtRequest, onTimeout: (() -> Unit)?){
        // Only the first discovered EBT is handled. An empty list is ignored.
        startEbtDiscovery(activity, { discoveredEbts ->
            val discoveredEbt = discoveredEbts.firstOrNull()
            if(discoveredEbt != null){
                updateRegisterEbt(discoveredEbt, onUpdateProgress, onError, onEbtFound, ebtRequest)
            }
        }, onNfcDetected, onError, timeout, onTimeout)
    }

    /**
     * Start the EBT discovery and update the first EBT found with the label data.
     */
    fun discoverAndUpdateEbt(activity: AppCompatActivity, onUpdateProgress: (UpdateStage, progress: Float) -> Unit, onNfcDetected: () -> Unit, onEbtFound: (DeviceInfo?) -> Unit = {}, onError: (Exception) -> Unit, timeout: Long? = null, onTimeout: (() -> Unit)? = null){
        startEbtDiscovery(activity, { discoveredEbts ->
            val discoveredEbt = discoveredEbts.firstOrNull()
            if(discoveredEbt != null){
                updateEbt(discoveredEbt, onUpdateProgress, onError, onEbtFound)
            }
        }, onNfcDetected, onError, timeout, onTimeout)
    }

    /**
     * Connect to the EBT, submit the request and write the returned commands to the EBT.
     * @param discoveredEbt the EBT device info, retrieved from NFC SCAN
     */
    private fun updateRegisterEbt(discoveredEbt: DiscoveredEbt, onUpdateProgress: (UpdateStage, progress: Float) -> Unit, onError: (Exception) -> Unit, onEbtFound:(DeviceInfo?)->Unit, ebtRequest: EbtRequest){
        if(preflightData == null) {
            throw IllegalStateException("You must retrieve preflight data before you can discover EBT devices.")
        }

        stopEbtDiscovery()

        var deviceInfo: DeviceInfo? = null

        mainScope.launch {

            try {
                onUpdateProgress.invoke(UpdateStage.CONNECTING, 3F)

                val ebtInfoVerifyData = withContext(backgroundDispatcher) {
                    nfcManager.connectEbt(preflightData!!.protocol!!, discoveredEbt)
                }

                onUpdateProgress.invoke(UpdateStage.UPDATING, 5F)
                // The request object decides whether this registers, deregisters, updates firmware
                // or writes an image.
                val updateData = withContext(backgroundDispatcher) { apiClient.submitTransaction(discoveredEbt.protocolDescription, ebtInfoVerifyData, ebtRequest) }

                deviceInfo = updateData.deviceInfo
                deviceInfo?.let { onEbtFound.invoke(it) }

                val updateVerifyData = withContext(backgroundDispatcher) { nfcManager.updateEbtInfo(updateData.commands, onUpdateProgress) }
                onUpdateProgress.invoke(UpdateStage.VERIFYING, 80F)

                withContext(backgroundDispatcher) { apiClient.verifyTransaction(discoveredEbt.protocolDescription, updateVerifyData) }
                onUpdateProgress.invoke(UpdateStage.SUCCESS, 100F)
                // No uid is passed here, so the entry is keyed by the device info's uid.
                putEbtInfo(status = "success", deviceInfo = deviceInfo)

            } catch(e:Exception){
                putEbtInfo(status = "error", deviceInfo = deviceInfo)
                Timber.d(e)
                onError.invoke(e)
            } finally {
                nfcManager.disconnect()

            }
        }
    }

    /**
     * Set the JWT Token for the label_data.
     * @param labelData the label data JWT.
     */
    fun setLabelData(labelData:String){
        // Not validated here. Its format is only checked when updateEbt decodes it.
        BridaviaEbtLibrary.labelData = labelData
    }
}
