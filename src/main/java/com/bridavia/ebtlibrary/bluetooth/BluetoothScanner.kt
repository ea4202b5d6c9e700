package com.bridavia.ebtlibrary.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bridavia.ebtlibrary.auth.EbtUuidParser
import com.bridavia.ebtlibrary.util.PermissionHelper
import com.bridavia.ebtlibrary.error.CancellationException
import com.bridavia.ebtlibrary.error.ConfigurationException
import com.bridavia.ebtlibrary.error.MissingFieldException
import com.bridavia.ebtlibrary.error.ProtocolException
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.Protocol
import com.bridavia.ebtlibrary.model.Device
import java.util.UUID
import timber.log.Timber

/**
 * Implementation of [EbtScanner] for Bluetooth Low Energy scanning.
 */

internal class BluetoothScanner(
    context: Context,
    private val permissionHelper: PermissionHelper
) : EbtScanner {

    /**
     * Cleared only by stop(), never by the timeout or by a match.
     */
    private var isScanning = false
    private var protocol: Protocol? = null
    private var onNext: ((devices: List<DiscoveredEbt>) -> Unit)? = null
    private var onError: ((error: Exception) -> Unit)? = null
    private val bluetoothManager: BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private var discoveredAddresses = arrayListOf<String>()
    private var devices = arrayListOf<DiscoveredEbt>()
    /**
     * Bound to the main looper, so the timeout runnable always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun checkBluetoothEnabled() {
        // Ensure Bluetooth is enabled. This throws an exception if it is not.
        if (!bluetoothManager.adapter.isEnabled) {
            // Thrown synchronously from startScan before any scan state is changed.
            throw CancellationException("Bluetooth is not enabled.")
        }
    }

    private fun checkLocationPermission() {
        // Ensure location permission is granted. This throws an exception if it is not.
        if (!permissionHelper.hasLocationPermission()) {
            throw CancellationException("Location permission is required.")
        }
    }

    private fun buildScanSettings(): ScanSettings =
        ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()

    /**
     * Devices are tried in protocol order and the first match wins. Per device, the name is
     * checked before the service UUIDs.
     */
    private fun matchDevice(
        protocol: Protocol,
        name: String?,
        uuids: List<UUID>?
    ): Device? {
        // When no name or service UUIDs are present, we won't find any matches.
        if (name == null && uuids.isNullOrEmpty()) return null

        for (device in protocol.devices) {
            // Does the advertised name match the name in the device discovery?
            if (device.discovery.name != null && device.discovery.name == name) return device
            // Does the Bluetooth advertisement contain any of the Service UUIDs in the device discovery?
            if (device.discovery.services?.isNotEmpty() == true && device.discovery.services.any {
                    it in uuids.orEmpty()
                }) return device
            // Neither the name nor the Service UUIDs matched the current device. Next device.
        }
        return null
    }

    /**
     * The Bluetooth scan callback for discovered devices.
     */

    private val scanCallback: ScanCallback = object : ScanCallback() {

        /**
         * Callback for the result of the scan for a specific device.
         * @param callbackType Determines how this callback was triggered.
         * @param result Scan result including the device.
         */

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Should not happen, but this can be null.
            protocol ?: return
            // Filter already discovered devices.
            if (discoveredAddresses.any { it == result.device.address }) return

            // The address is recorded before matching, so non-EBT devices are also ignored on
            // later results.
            discoveredAddresses.add(result.device.address)
            Timber.i("Scan result ${result.device.address} ${result.device.name} with services ${result.scanRecord?.serviceUuids?.joinToString()}")
            // Find an EBT matching the bluetooth advertisement.
            result.scanRecord?.deviceName.let { name ->
                matchDevice(protocol!!, name, result.scanRecord?.serviceUuids?.map { it.uuid }).let {
                    if (it != null) {
                        Timber.i("Scan result is an EBT.")
                        // Devices accumulate for the whole scan, and onNext receives the full list
                        // each time, not only the new device.
                        devices.add(DiscoveredEbt(it.description, result.device))
                        onNext?.invoke(devices)
                        // Returning here skips the raw-bytes parse below.
                        return
                    }
                }
            }

            // Parse the raw advertisement bytes for an EBT UUID.
            result.scanRecord?.bytes?.let { bytes ->
                EbtUuidParser.parse(bytes)?.let {
                    // Fallback for when the listed service UUIDs did not match: only the UUID
                    // parsed from the raw advertisement is compared, without a name.
                    matchDevice(protocol!!, null, listOf(it)).let {
                        if (it != null) {
                            devices.add(DiscoveredEbt(it.description, result.device))
                            onNext?.invoke(devices)
                            return
                        }
                    }
                }
            }
        }

        /**
         * Callback when a bluetooth scan fails.
         * @param errorCode The scan error reason.
         */

        override fun onScanFailed(errorCode: Int) {
            "Bluetooth scan failed with error code $errorCode".let { message ->
                Timber.e(message)
                // A registration failure maps to MissingFieldException. Every other error code
                // maps to ConfigurationException.
                if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                    onError?.invoke(MissingFieldException(message))
                } else {
                    onError?.invoke(ConfigurationException(message))
                }
            }
        }
    }

    /**
     * Starts a scan for Bluetooth devices.
     * @param protocol The protocol used to recognize EBT devices.
     * @param timeout The maximum wait time.
     */

    @SuppressLint("MissingPermission")
    override fun startScan(
        protocol: Protocol,
        timeout: Long?,
        onNext: (devices: List<DiscoveredEbt>) -> Unit,
        onError: (error: Exception) -> Unit
    ): Boolean {
        checkLocationPermission()
        checkBluetoothEnabled()
        // stop() cancels any pending timeout and always clears isScanning, so the branch below is
        // taken.
        stop()
        if (!isScanning) {
            isScanning = true
            this.protocol = protocol
            this.onNext = onNext
            this.onError = onError
            // New lists, so devices from an earlier scan are neither reported again nor treated as
            // already seen.
            discoveredAddresses = arrayListOf()
            devices = arrayListOf()
            // From Android 12 scanning needs the scan permission. Without it, false is returned
            // and no scan or timeout is started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.hasScanPermission()) {
                return false
            }
            // When the adapter is not on, no scan starts, but the timeout is still scheduled and
            // later reports that no EBT was found.
            if (bluetoothManager.adapter?.isEnabled == true && bluetoothManager.adapter?.state == BluetoothAdapter.STATE_ON) {
                // Stopping this callback first avoids a failure from registering the same callback
                // twice.
                bluetoothManager.adapter.bluetoothLeScanner?.stopScan(scanCallback)
                // No filters, so every advertisement is delivered and all matching happens in the
                // callback.
                bluetoothManager.adapter.bluetoothLeScanner.startScan(
                    emptyList(),
                    buildScanSettings(),
                    scanCallback
                )
            }
            scheduleTimeout(timeout)
            return true
        }
        return false
    }

    /**
     * Starts the timeout after which the scan is stopped.
     * @param timeout Timeout in milliseconds, 30 seconds when null.
     */

    private fun scheduleTimeout(timeout: Long?) {
        // When the scan ends with at least one match, no error is sent; matches were already
        // reported through onNext. A null timeout waits 30000 ms, which is 30 s.
        handler.postDelayed({
            Timber.i("Scan reached timeout")
            stop()
            if (devices.isEmpty()) {
                onError?.invoke(ProtocolException("No EBT devices were found before the timeout of the bluetooth scan."))
            }
        }, timeout ?: 30000L)
    }

    /**
     * Stops a scan for Bluetooth devices.
     */

    @SuppressLint("MissingPermission")
    override fun stop(): Boolean {
        // A null token removes every pending message, so stopping early also prevents the later
        // timeout error.
        handler.removeCallbacksAndMessages(null)
        // From Android 12 stopScan needs the scan permission, so it is skipped without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && permissionHelper.hasScanPermission()) {
            bluetoothManager.adapter.bluetoothLeScanner?.stopScan(scanCallback)
        }
        isScanning = false
        Timber.i("Scan stopped")
        return true
    }
}
