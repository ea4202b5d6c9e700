/*
 * Drives an EBT device operation through the library and republishes its callbacks as LiveData for
 * the UI. Each start method resets the run flags, reads the NFC state, and calls one library
 * operation with the same callback set: progress, NFC detection, device info, error, settings, and
 * a final callback that posts loading = true. Progress and error callbacks pass only while the run
 * is unfinished and loading is false, so nothing arrives after success, error or that final
 * callback. setAccessToken, and setBase64 for the image path, must be called before starting.
 * preflight is a separate check-in flow that only drives status and analytics.
 */
package com.bridavia.ebtframework.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridavia.ebtframework.DrawableRes
import com.bridavia.ebtframework.EbtFramework
import com.bridavia.ebtframework.helpers.mapper.DeviceMapper
import com.bridavia.ebtframework.helpers.state.Event
import com.bridavia.ebtframework.helpers.state.Resource
import com.bridavia.ebtframework.model.UpdateStatus as ProgressStage
import com.bridavia.ebtframework.model.ViewState
import com.bridavia.ebtframework.model.analytics.AnalyticsEvent
import com.bridavia.ebtframework.model.analytics.AnalyticsKey
import com.bridavia.ebtframework.ui.state.BridaviaProduct
import com.bridavia.ebtlibrary.BridaviaEbtLibrary
import com.bridavia.ebtlibrary.error.ApiException
import com.bridavia.ebtlibrary.model.UpdateStage
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Keeps no state of its own beyond the current run; all device work goes through the injected
 * library.
 */
class BridaviaEbtViewModel(
    bridaviaEbtLibrary: BridaviaEbtLibrary
) : ViewModel() {

    private val library = bridaviaEbtLibrary

    private val _status = MutableLiveData<Resource<ViewState>>()
    /**
     * Stage of the run in progress, also written by the NFC and error callbacks, so observers see
     * the latest of these.
     */
    private val _updateEvent = MutableLiveData<Resource<ProgressStage>>()
    private val _iconRes = MutableLiveData<Int>()

    val status: LiveData<Resource<ViewState>> = _status
    val iconRes: LiveData<Int> = _iconRes

    /**
     * Starts false and doubles as the gate read by isIdle; once it turns true, every later
     * progress or error callback of the run is dropped.
     */
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _nfcEnabled = MutableLiveData<Boolean>()
    val nfcEnabled: LiveData<Boolean> = _nfcEnabled
    private val nfcDetected = MutableLiveData<Event>()

    private val _progress = MutableLiveData<Float>()
    val progress: LiveData<Float> = _progress

    /**
     * Sent to every library operation started here; each start method uses whatever value was set
     * last.
     */
    private var accessToken: String = ""
    private var base64Data: String = ""

    val updateEvent: LiveData<Resource<ProgressStage>> = _updateEvent

    fun setAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }

    fun setBase64(base64: String) {
        base64Data = base64
    }

    /**
     * Latched true by SUCCESS or by an error so later callbacks of the same run are ignored; each
     * start method clears it.
     */
    private var finished = false

    /**
     * Read before every run so the UI can tell the user to turn NFC on.
     */
    private fun refreshNfcEnabled() {
        _nfcEnabled.value = library.isNfcEnabled()
    }

    /**
     * withDefault makes getValue return the bridavia icon for any product not listed here instead of
     * throwing.
     */
    private val deviceIconMap = mapOf(
        BridaviaProduct.RIMOWA to DrawableRes.rimowa,
        BridaviaProduct.BRIDAVIA to DrawableRes.bridavia,
        BridaviaProduct.BRIDAVIA_FLEX to DrawableRes.bridaviaFlex
    ).withDefault { DrawableRes.bridavia } // default fallback
    
    /**
     * Runs deregisterEbt; the three sibling methods below repeat this callback wiring and differ
     * only in the library call.
     */
    fun startUpdate(activity: AppCompatActivity) {
        finished = false
        // A timeout of an earlier run left _loading true, which would drop every callback of this one.
        _loading.value = false
        refreshNfcEnabled()

        library.deregisterEbt(
            accessToken,
            activity,
            { updateProgress, progressAmount ->
                if (!finished && isIdle()) {
                    // finished is set before posting, so the SUCCESS stage itself still reaches
                    // observers, but nothing after it does. For example, a 0.5 progress is posted,
                    // SUCCESS at 1.0 is posted and latches, and a later error is ignored.
                    if (updateProgress == UpdateStage.SUCCESS) finished = true
                    // postValue may run off the main thread; rapid posts made before the main
                    // thread runs are merged, so observers can skip intermediate amounts.
                    _progress.postValue(progressAmount)
                    _updateEvent.postValue(Resource(ProgressStage.fromUpdateStage(updateProgress)))
                }
            },
            {
                // Not gated by finished or isIdle, so NFC_DETECTED can replace the stage even
                // after the run has ended.
                nfcDetected.value = Event()
                _updateEvent.value = Resource(ProgressStage.NFC_DETECTED)
            },
            { deviceInfo ->
                val product = DeviceMapper.toProduct(deviceInfo)
                // A product missing from deviceIconMap gets the default bridavia icon here rather
                // than throwing.
                val resId   = deviceIconMap.getValue(product)
                _iconRes.postValue(resId)
            },
            { error -> if (!finished && isIdle()) {
                // Latches first so a second error or a late progress callback cannot overwrite
                // ERROR.
                finished = true
                Timber.e(error, "Update EBT failed")
                // Uses setValue, unlike the progress path, so this callback must arrive on the
                // main thread or LiveData throws.
                _updateEvent.value = Resource(ProgressStage.ERROR)
            } },
            UpdateSettings.defaults(),
            {
                // The last callback passed to the library; once its post is applied, isIdle turns
                // false and the run stops emitting.
                _loading.postValue(true)
            }
        )
    }

    /**
     * Same wiring as startUpdate, but calls updateEbtFirmware.
     */
    fun startUpdateWithHandler(activity: AppCompatActivity) {
        finished = false
        // A timeout of an earlier run left _loading true, which would drop every callback of this one.
        _loading.value = false
        refreshNfcEnabled()

        library.updateEbtFirmware(
            accessToken,
            activity,
            { updateProgress, progressAmount ->
                if (!finished && isIdle()) {
                    if (updateProgress == UpdateStage.SUCCESS) finished = true
                    _progress.postValue(progressAmount)
                    _updateEvent.postValue(Resource(ProgressStage.fromUpdateStage(updateProgress)))
                }
            },
            {
                nfcDetected.value = Event()
                _updateEvent.value = Resource(ProgressStage.NFC_DETECTED)
            },
            { deviceInfo ->
                deviceInfo?.let {
                    val product = DeviceMapper.toProduct(deviceInfo)
                    val resId   = deviceIconMap.getValue(product)
                    _iconRes.postValue(resId)
                }
            },
            { error -> if (!finished && isIdle()) {
                finished = true
                Timber.e(error, "Update EBT failed")
                _updateEvent.value = Resource(ProgressStage.ERROR)
            } },
            UpdateSettings.defaults(),
            {
                _loading.postValue(true)
            }
        )
    }

    /**
     * Same wiring, calling registerEbt.
     */
    fun startUpdateSimple(activity: AppCompatActivity) {
        finished = false
        // A timeout of an earlier run left _loading true, which would drop every callback of this one.
        _loading.value = false

        refreshNfcEnabled()

        library.registerEbt(
            accessToken,
            activity,
            { updateProgress, progressAmount ->
                if (!finished && isIdle()) {
                    if (updateProgress == UpdateStage.SUCCESS) finished = true
                    _progress.postValue(progressAmount)
                    _updateEvent.postValue(Resource(ProgressStage.fromUpdateStage(updateProgress)))
                }
            },
            {
                nfcDetected.value = Event()
                _updateEvent.value = Resource(ProgressStage.NFC_DETECTED)
            },
            { deviceInfo ->
                val product = DeviceMapper.toProduct(deviceInfo)
                val resId   = deviceIconMap.getValue(product)
                _iconRes.postValue(resId)
            },
            { error -> if (!finished && isIdle()) {
                finished = true
                Timber.e(error, "Update EBT failed")
                _updateEvent.value = Resource(ProgressStage.ERROR)
            } },
            UpdateSettings.defaults(),
            {
                _loading.postValue(true)
            }
        )
    }

    /**
     * Same wiring, calling updateEbtImage with the payload last stored by setBase64.
     */
    fun startUpdateWithBase64(activity: AppCompatActivity) {
        finished = false
        // A timeout of an earlier run left _loading true, which would drop every callback of this one.
        _loading.value = false

        refreshNfcEnabled()

        library.updateEbtImage(
            accessToken,
            base64Data,
            activity,
            { updateProgress, progressAmount ->
                if (!finished && isIdle()) {
                    if (updateProgress == UpdateStage.SUCCESS) finished = true
                    _progress.postValue(progressAmount)
                    _updateEvent.postValue(Resource(ProgressStage.fromUpdateStage(updateProgress)))
                }
            },
            {
                nfcDetected.value = Event()
                _updateEvent.value = Resource(ProgressStage.NFC_DETECTED)
            },
            { deviceInfo ->
                val product = DeviceMapper.toProduct(deviceInfo)
                val resId   = deviceIconMap.getValue(product)
                _iconRes.postValue(resId)
            },
            { error -> if (!finished && isIdle()) {
                finished = true
                Timber.e(error, "Update EBT failed")
                _updateEvent.value = Resource(ProgressStage.ERROR)
            }   },
            UpdateSettings.defaults(),
            {
                _loading.postValue(true)
            }
        )
    }

    /**
     * Only asks the library to stop discovery; finished, loading and the posted stages are left as
     * they are.
     */
    fun cancel() {
        library.stopEbtDiscovery()
    }

    /**
     * Compares with false, so a null value would also count as busy.
     */
    fun isIdle() = _loading.value == false


    /**
     * Preflight / Check-IN
     */
    fun preflight() {
        // Set before launching, so observers see Loading before any result.
        _status.value = Resource(ViewState.Loading)
        viewModelScope.launch {
            try {
                // The library reports through the two callbacks, and both write status with
                // setValue, so they must run on the main thread.
                library.preflight( {
                    // Success
                    EbtFramework.getInstance().listener?.onStateChange(AnalyticsEvent.CHECK_IN_SUCCESS)
                    _status.value = Resource(ViewState.Success)
                }, { e: Exception ->
                    // Error
                    val foundationError = if (e is ApiException) {
                        mutableMapOf<AnalyticsKey, String>().apply {
                            e.errorMessage?.let { put(AnalyticsKey.RESPONSE_MESSAGE, it) }
                            e.code?.let { put(AnalyticsKey.RESPONSE_STATUS_CODE, it.toString()) }
                        }
                    } else {
                        null
                    }
                    // listener is optional; without one, analytics are skipped but status is still
                    // set.
                    EbtFramework.getInstance().listener?.onStateChange(AnalyticsEvent.CHECK_IN_ERROR, foundationError)
                    _status.value = Resource(ViewState.Error)
                })
            } catch (e: Exception) {
                _status.value = Resource(ViewState.Error)
            }
        }
    }
}
