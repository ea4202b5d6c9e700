/*
 * Holds the state of a bag-tag flow that runs through email registration, an eligibility lookup,
 * check-in of one bag and an NFC update. Each step reaches the UI as read-only LiveData backed by
 * a private mutable holder. checkEligibility and checkIn call the DCS repository in viewModelScope
 * and report each step to the framework listener as analytics events. checkIn also hands the
 * returned label to the library and decodes its payload for display, so setBag must be called
 * first. startNfcUpdate turns the library's discovery callbacks into progress stages, and
 * updateFinished and the NFC flag decide which late callbacks are dropped.
 */
package com.bridavia.ebtframework.ui

import android.util.Base64
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridavia.ebtframework.EbtFramework
import com.bridavia.ebtframework.data.repository.DcsRepository
import com.bridavia.ebtframework.helpers.state.Event
import com.bridavia.ebtframework.helpers.state.Resource
import com.bridavia.ebtframework.model.Bag
import com.bridavia.ebtframework.model.FlowResult
import com.bridavia.ebtframework.model.UpdateStatus as ProgressStage
import com.bridavia.ebtframework.model.ViewState
import com.bridavia.ebtframework.model.analytics.AnalyticsEvent
import com.bridavia.ebtframework.model.analytics.AnalyticsKey
import com.bridavia.ebtlibrary.BridaviaEbtLibrary
import com.bridavia.ebtlibrary.auth.JwtDecoder
import com.bridavia.ebtlibrary.error.ApiException
import com.bridavia.ebtlibrary.model.DecodedLabelData
import com.bridavia.ebtlibrary.model.UpdateStage
import kotlinx.coroutines.launch
import timber.log.Timber
import java.nio.charset.Charset

/**
 * Library, repository and JWT-parsing work goes to the three injected collaborators; this class
 * keeps only UI state and the values its callers set.
 */
internal class BridaviaViewModel(
    private val bridaviaEbtLibrary: BridaviaEbtLibrary,
    private val dcsRepository: DcsRepository,
    private val jwtDecoder: JwtDecoder,
) : ViewModel() {

    /**
     * Filled from the library's saved address, from the address set with setEmail, or from a newly
     * registered valid address.
     */
    private val _emailData = MutableLiveData<String?>()
    val emailData: LiveData<String?>
        get() = _emailData

    /**
     * Posted only when loadSavedEmail finds an address already stored in the library.
     */
    private val _sessionEvent = MutableLiveData<Event>()
    val sessionEvent: LiveData<Event>
        get() = _sessionEvent

    private val _invalidEmailEvent = MutableLiveData<Event>()
    val invalidEmailEvent: LiveData<Event>
        get() = _invalidEmailEvent

    private var accessToken: String? = null
    /**
     * Fallback address: loadSavedEmail shows it only when the library has none stored.
     */
    private var email: String? = null
    /**
     * Bag sent by checkIn; it stays null until setBag is called.
     */
    private var bag: Bag? = null

    private val _nfcActive = MutableLiveData(false)
    val nfcActiveData: LiveData<Boolean>
        get() = _nfcActive

    /**
     * Returns true while the holder is false, which is its starting value and the value
     * onNfcDetected sets. After onTimeout sets it true, this returns false and the progress and
     * error callbacks return early.
     */
    fun isNfcActive(): Boolean = _nfcActive.value == false

    private val _nfcEnabled = MutableLiveData<Boolean>()
    val nfcEnabled: LiveData<Boolean>
        get() = _nfcEnabled

    /**
     * Called at the start of every update, so the UI gets the library's current NFC-enabled flag
     * for each attempt.
     */
    private fun postNfcEnabled() {
        _nfcEnabled.postValue(bridaviaEbtLibrary.isNfcEnabled())
    }

    private val _nfcErrorEvent = MutableLiveData<Event>()
    val nfcErrorEvent: LiveData<Event>
        get() = _nfcErrorEvent

    private val _validEmailEvent = MutableLiveData<Event>()
    val validEmailEvent: LiveData<Event>
        get() = _validEmailEvent

    /**
     * The library's percentage, passed through unchanged.
     */
    private val _updateProgressPercent = MutableLiveData<Float>()
    val updateProgressPercentData: LiveData<Float>
        get() = _updateProgressPercent

    /**
     * The library's UpdateStage mapped to the framework's stage type, plus the NFC_DETECTED and
     * ERROR stages this class posts itself.
     */
    private val _updateProgress = MutableLiveData<Resource<ProgressStage>>()
    val updateProgressData: LiveData<Resource<ProgressStage>>
        get() = _updateProgress

    private val _checkInState = MutableLiveData<Resource<ViewState>>()
    val checkInStateData: LiveData<Resource<ViewState>>
        get() = _checkInState

    private val _dangerousGoodsUrl = MutableLiveData<String?>()
    val dangerousGoodsUrl: LiveData<String?>
        get() = _dangerousGoodsUrl

    private val _tokenData = MutableLiveData<DecodedLabelData>()
    val tokenDataLiveData: LiveData<DecodedLabelData>
        get() = _tokenData

    private val _eligibilityState = MutableLiveData<FlowResult>()
    val eligibilityStateData: LiveData<FlowResult>
        get() = _eligibilityState

    private val _nfcSessionEvent = MutableLiveData<Event>()

    /**
     * A stored library address wins and also fires the session event. Otherwise the setEmail value
     * is shown without that event, and if both are null nothing is posted.
     */
    fun loadSavedEmail() {
        val savedEmail: String? = bridaviaEbtLibrary.getEmailAddress()
        if (savedEmail != null) {
            _emailData.postValue(savedEmail)
            _sessionEvent.postValue(Event())
        } else {
            if (email != null) {
                email?.let {
                    _emailData.postValue(it)
                }
            }
        }
    }

    /**
     * Set by the first SUCCESS or error, so only one terminal outcome reaches the UI per update
     * attempt.
     */
    private var updateFinished: Boolean = false
    fun registerEmail(
        emailAddress: String,
        appUuid: String,
    ) {
        // Android's built-in email pattern must match the whole string, not just part of it.
        val isValidEmail = Patterns.EMAIL_ADDRESS.toRegex().matches(emailAddress)

        // An empty id leaves the library's id as it is. The id and framework version are sent even
        // when the email is then rejected.
        if (appUuid.isNotEmpty()) {
            bridaviaEbtLibrary.setAppUuid(appUuid)
        }
        bridaviaEbtLibrary.setFrameworkVersion("1.9.3")
        // The address is saved in the library only when valid, so a rejected one never shows up in
        // later loadSavedEmail calls.
        if (isValidEmail) {
            bridaviaEbtLibrary.setEmailAddress(emailAddress)
            _validEmailEvent.postValue(Event())
            _emailData.postValue(emailAddress)
        } else {
            _invalidEmailEvent.postValue(Event())
        }
    }

    fun setAccessToken(accessToken: String,) {
        this.accessToken = accessToken
    }
    fun setEmail(emailAddress: String) {
        this.email = emailAddress
    }
    fun setBag(bag: Bag) {
        this.bag = bag
    }
    fun setDangerousGoodsUrl(dangerousGoodsUrl: String) {
        // Uses setValue, so it must be called on the main thread.
        _dangerousGoodsUrl.value = dangerousGoodsUrl
    }

    fun startNfcUpdate(activity: AppCompatActivity,) {
        // Reset so a new attempt can report progress again after an earlier success or error.
        updateFinished = false
        postNfcEnabled()
        // Example: progress at 40%, then SUCCESS at 100%, then a late error. The first two reach
        // the UI, and the error is dropped because updateFinished is already true. After
        // onTimeout, progress and error callbacks are ignored until NFC detection sets the flag
        // back.
        bridaviaEbtLibrary.discoverAndUpdateEbt(
            activity = activity,
            onUpdateProgress = { updateProgress, percent ->
                if (updateFinished || !isNfcActive()) return@discoverAndUpdateEbt

                if (updateProgress == UpdateStage.SUCCESS) {
                    // This SUCCESS update itself still goes out below; only later callbacks are
                    // skipped.
                    updateFinished = true
                }
                _updateProgressPercent.value = percent
                _updateProgress.value = Resource(data = ProgressStage.fromUpdateStage(updateProgress))
            },
            onNfcDetected = {
                _nfcActive.value = false
                _nfcSessionEvent.postValue(Event())
                _updateProgress.postValue(Resource(ProgressStage.NFC_DETECTED))
            },
            onError = { error: Exception ->
                if (updateFinished || !isNfcActive()) return@discoverAndUpdateEbt
                updateFinished = true

                Timber.e(error, "Update EBT failed")
                _updateProgress.postValue(Resource(ProgressStage.ERROR))
            },
            timeout = Timeouts.getTimeoutMillis(),
            onTimeout = {
                _nfcActive.value = true
            },
        )
    }

    /**
     * Only stops discovery; updateFinished and the NFC flag keep their values until the next
     * startNfcUpdate.
     */
    fun stopNfc() {
        bridaviaEbtLibrary.stopNfcDiscovery()
    }

    fun checkIn() {
        // Loading is posted before the network call, so the UI can show it at once.
        _checkInState.postValue(Resource(data = ViewState.Loading))
        viewModelScope.launch {
            try {
                // Any exception from here through JSON parsing lands in the catch below and ends
                // as Error.
                val labelData: String = dcsRepository.checkIn(this@BridaviaViewModel.bag)
                // The library gets the label before it is decoded, so it receives even a token
                // that then fails to parse.
                bridaviaEbtLibrary.setLabelData(labelData)
                // The label data is a JWT; its payload is the second dot-separated segment
                val encodedData = labelData.split(".")[1]
                // For a token header.payload.signature, index 1 picks the payload. A token without
                // a dot throws IndexOutOfBoundsException, which the catch handles. URL_SAFE
                // decodes the base64url alphabet that JWTs use.
                val decodedBytes = Base64.decode(encodedData, Base64.URL_SAFE)
                val decodeJson = String(decodedBytes, Charset.defaultCharset())

                // Posted before preflight, so label details can appear even if preflight then
                // fails.
                _tokenData.postValue(jwtDecoder.parser().fromJson(decodeJson, DecodedLabelData::class.java))

                EbtFramework.getInstance().listener?.onStateChange(AnalyticsEvent.CHECK_IN_LOADING)
                // Success or Error for the check-in comes only from this call's callbacks, not
                // from the repository call above.
                bridaviaEbtLibrary.preflight(
                    onSuccess = {
                        EbtFramework.getInstance().listener?.onStateChange(AnalyticsEvent.CHECK_IN_SUCCESS)
                        _checkInState.postValue(Resource(data = ViewState.Success))
                    },
                    onError = {
                        val data: MutableMap<AnalyticsKey, String>? =
                            if (it is ApiException) {
                                // Only fields present on the ApiException go in, so the map may be
                                // empty; any other error sends a null map.
                                mutableMapOf<AnalyticsKey, String>().apply {
                                    it.errorMessage?.let { message ->
                                        put(AnalyticsKey.RESPONSE_MESSAGE, message)
                                    }
                                    it.code?.let { code ->
                                        put(AnalyticsKey.RESPONSE_STATUS_CODE, code.toString())
                                    }
                                }
                            } else {
                                null
                            }
                        EbtFramework.getInstance().listener?.onStateChange(AnalyticsEvent.CHECK_IN_ERROR, data)
                        _checkInState.postValue(Resource(data = ViewState.Error))
                    },
                )
            } catch (e: Exception) {
                // Failures before preflight, decoding included, end here without an analytics
                // event.
                _checkInState.postValue(Resource(data = ViewState.Error))
            }
        }
    }

    fun checkEligibility() {
        // Loading is shown only while the holder is empty. Later runs keep the previous result
        // visible until the new one replaces it.
        if (_eligibilityState.value == null) {
            _eligibilityState.postValue(FlowResult.Loading)
        }

        EbtFramework.getInstance().listener?.onStateChange(AnalyticsEvent.LOADING_FLIGHT)
        viewModelScope.launch {
            try {
                val result = this@BridaviaViewModel.dcsRepository.fetchEligibleResponses()
                // Example: two responses, the first with three bags and the second with none, give
                // three LOADING_FLIGHT_BAG events, one LOADING_FLIGHT_NO_BAGS, then
                // LOADING_FLIGHT_SUCCESS.
                for (it in result) {
                    if (it.bags?.isNotEmpty() == true) {
                        for (bag in it.bags) {
                            val data: MutableMap<AnalyticsKey, String> = mutableMapOf()
                            // The label entry is optional, but both line entries are always sent.
                            bag.labelData?.let {
                                data[AnalyticsKey.BAG_LABEL_DATA] = it
                            }
                            data[AnalyticsKey.BAG_LABEL_DATA_LINE_ONE] = bag.firstLine
                            data[AnalyticsKey.BAG_LABEL_DATA_LINE_TWO] = bag.secondLine
                            EbtFramework.getInstance().listener?.onStateChange(AnalyticsEvent.LOADING_FLIGHT_BAG, data)
                        }
                    } else {
                        val data: MutableMap<AnalyticsKey, String> = mutableMapOf()
                        it.statusMessage?.let {
                            data[AnalyticsKey.RESPONSE_MESSAGE] = it
                        }
                        // The status code is sent for every response without bags, while the
                        // message is added only when present.
                        data[AnalyticsKey.RESPONSE_STATUS_CODE] = it.status.toString()
                        EbtFramework.getInstance().listener?.onStateChange(AnalyticsEvent.LOADING_FLIGHT_NO_BAGS, data)
                    }
                }
                EbtFramework.getInstance().listener?.onStateChange(AnalyticsEvent.LOADING_FLIGHT_SUCCESS)
                // Uses setValue inside viewModelScope, which runs on the main dispatcher by
                // default.
                _eligibilityState.value = FlowResult.Eligible(result)
            } catch (e: Exception) {
                EbtFramework.getInstance().listener?.onStateChange(
                    AnalyticsEvent.LOADING_FLIGHT_ERROR,
                    e.message?.let {
                        // A null exception message sends a null map instead of an empty one.
                        mapOf(Pair(AnalyticsKey.RESPONSE_MESSAGE, it))
                    },
                )
                // The holder is non-null after this reset, so a retry does not post Loading first.
                _eligibilityState.value = FlowResult.Initial
            }
        }
    }
}
