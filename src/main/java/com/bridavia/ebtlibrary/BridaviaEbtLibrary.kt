package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DecodedLabelData
import com.bridavia.ebtlibrary.model.DeviceInfo
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateStage
import kotlinx.coroutines.withContext
import timber.log.Timber

class BridaviaEbtLibrary {

    companion object {
        object NoOpCallback : (DeviceInfo) -> Unit {
            override fun invoke(device: DeviceInfo) {
                // No operation
            }
        }
    }

    private suspend fun updateEbtSteps(
        discoveredEbt: DiscoveredEbt,
        progressCallback: (UpdateStage, Float) -> Unit,
        labelId: String,
        labelData: DecodedLabelData,
        deviceInfoCallback: (DeviceInfo) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        // Declared outside the try so the error record can still carry device info if a later step
        // fails. It stays null if the failure comes before the update returns.
        var deviceInfo: DeviceInfo? = null
        try {
            progressCallback(UpdateStage.CONNECTING, 3f)
            val connectionVerify = withContext(dispatcher) {
                fetchEbtInfoVerifyData(discoveredEbt)
            }

            progressCallback(UpdateStage.UPDATING, 5f)
            val entityUpdate = withContext(dispatcher) {
                updateEbtData(connectionVerify)
            }
            deviceInfo = entityUpdate.deviceInfo
            // Device info is reported only when the update result carries it.
            deviceInfo?.let { deviceInfoCallback(it) }

            val entityEbtVerify = withContext(dispatcher) {
                updateEbtVerifyData(entityUpdate)
            }

            // Progress runs 3 (connecting), then 5 to 80 during writes, then 80 (verifying), then
            // 100.
            progressCallback(UpdateStage.VERIFYING, 80f)
            withContext(dispatcher) {
                verifyEbtData(entityEbtVerify, entityUpdate)
            }

            storeEbtInfo(labelId, labelData, "success", deviceInfo)
            progressCallback(UpdateStage.SUCCESS, 100f)
        } catch (e: Exception) {
            storeEbtInfo(labelId, labelData, "error", deviceInfo)
            Timber.e(e)
            errorCallback(e)
        } finally {
            // Runs on both success and error, so a pending timeout cannot fire after the flow has
            // finished.
            bluetoothManager?.cancelTimeout()
        }
    }

}
