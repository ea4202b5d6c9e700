package com.bridavia.ebtlibrary.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Build
import android.os.Handler
import com.bridavia.ebtlibrary.auth.CommandEncoder
import com.bridavia.ebtlibrary.auth.PermissionHelper
import com.bridavia.ebtlibrary.auth.toUuid
import com.bridavia.ebtlibrary.error.DeviceException
import com.bridavia.ebtlibrary.error.SdkException
import com.bridavia.ebtlibrary.model.BluetoothCommand
import com.bridavia.ebtlibrary.model.Characteristic
import com.bridavia.ebtlibrary.model.Device
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateStage
import com.bridavia.ebtlibrary.model.VerifyData
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.UUID
import timber.log.Timber

internal class BluetoothCommandExecutor(
    private val context: Context,
    private val discoveredEbt: DiscoveredEbt,
    private val device: Device,
    private val permissionHelper: PermissionHelper
) {
    class GattCallback : EbtGattCallback()

    private lateinit var serviceUuid: UUID
    private var writeProperty: String? = null

    private lateinit var gattCallback: GattCallback
    private var gatt: BluetoothGatt? = null
    private lateinit var handler: Handler

    /**
     * Polled as commands are written. The separate commands list keeps the full set, so the
     * progress denominator stays fixed.
     */
    private val commandQueue: Queue<BluetoothCommand> = LinkedList()
    private val commands: ArrayList<BluetoothCommand> = arrayListOf()
    private var commandLog: ArrayList<String> = arrayListOf()
    private var ready = false
    private var timedOut = false
    private var writeCount = 0
    private var pendingResponse: String? = null
    private var progressCallback: ((UpdateStage, Float) -> Unit)? =
        null
    private var verifyDataCallback: ((VerifyData) -> Unit)? = null
    private var errorCallback: ((Throwable) -> Unit)? = null

    init {
        device.service
        throw NullPointerException()
    }


    private fun logCommand(cmd: String) {
        val characteristicAlias = findCharacteristic().alias

        val log = "$characteristicAlias,$cmd,$writeCount"
        commandLog.add(log)
    }

    /**
     * Matches on the head of the queue. element() throws NoSuchElementException on an empty queue,
     * so callers need at least one queued command.
     */
    private fun findCharacteristic(): Characteristic {
        return device.characteristics.first { characteristic ->
            characteristic.serviceAlias == writeProperty && characteristic.alias == commandQueue.element().characteristic
        }
    }

    private fun scheduleWrite() {
        // Once the timeout has fired, nothing more is written.
        if (timedOut) return

        // Each write re-arms an 8 s timeout. startTimeout cancels any earlier one first.
        startTimeout(8000L)

        if (hasPendingCommand()) {
            executeWriteCommand()
        }
    }

    private fun hasPendingCommand(): Boolean {
        // On an empty queue, or a head command with no write, nothing counts as pending.
        return commandQueue.peek()?.write != null
    }

    private fun startTimeout(timeMs: Long) {
        val r = Runnable {
            timedOut = true
            // Cleared so a response arriving after the timeout cannot report verify data after the
            // error.
            verifyDataCallback = null

            errorCallback?.invoke(
                DeviceException("Didn't receive a response from EBT before timeout.")
            )
        }

        cancelTimeout()
        handler.postDelayed(r, timeMs)
    }

    private fun cancelTimeout() {
        // A null token removes every pending callback and message on this handler, not just the
        // timeout.
        handler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("MissingPermission")
    fun connect(errorCallback: (Throwable) -> Unit) {
        // On API 31+ without permission this returns silently: errorCallback is not stored and
        // nothing is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!permissionHelper.hasPermission()) {
                return
            }
        }
        this.errorCallback = errorCallback
        startTimeout(10000L)
        gattCallback.setEnabledState(true)
        // The TRANSPORT_LE overload of connectGatt needs API 23.
        gatt = if (Build.VERSION.SDK_INT >= 23) {
            discoveredEbt.bluetoothDevice.connectGatt(
                context,
                false,
                gattCallback,
                BluetoothDevice.TRANSPORT_LE
            )
        } else {
            discoveredEbt.bluetoothDevice.connectGatt(context, false, gattCallback)
        }
        gatt?.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
        cancelTimeout()
    }

    @SuppressLint("MissingPermission")
    fun disconnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!permissionHelper.hasPermission()) {
                return
            }
        }
        gattCallback.setEnabledState(false)
        gatt?.disconnect()
        gatt?.close()
        gatt = null
    }

    fun executeCommands(
        commands: List<BluetoothCommand>,
        verifyDataCallback: (VerifyData) -> Unit,
        errorCallback: (Throwable) -> Unit,
        progressCallback: ((UpdateStage, Float) -> Unit)? = null
    ) {
        this.verifyDataCallback = verifyDataCallback
        this.errorCallback = errorCallback
        this.progressCallback = progressCallback

        commandQueue.clear()
        commandQueue.addAll(commands)

        this.commands.clear()
        this.commands.addAll(commands)

        writeCount = 0
        pendingResponse = ""
        commandLog = arrayListOf()

        // Writing starts here only if ready is already set.
        if (this.ready) {
            scheduleWrite()
        }
    }

    @SuppressLint("MissingPermission")
    private fun executeWriteCommand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!permissionHelper.hasPermission()) {
                return
            }
        }

        val gatt = this.gatt ?: return
        val service = gatt.getService(serviceUuid) ?: return
        val characteristic =
            service.getCharacteristic(findCharacteristic().characteristicUuid.toUuid())

        // "W" waits for a write acknowledgement and "Wnr" does not. Any other value throws before
        // the command is dequeued.
        when (findCharacteristic().property) {
            "W" -> characteristic.writeType =
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            "Wnr" -> characteristic.writeType =
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            else -> throw SdkException("Received an invalid write property: ${findCharacteristic().property}")
        }

        // Polled only after the write type is set, so an invalid property leaves the command
        // queued.
        val command = commandQueue.poll() ?: return

        // Counts every dequeued command, including ones with no write or a failed write.
        writeCount++

        val cmd = command.write ?: return



        characteristic.value = CommandEncoder.encode(cmd)
        if (this.gatt?.writeCharacteristic(characteristic) == true) {
            Timber.d("executeWriteCommand ${command.write}")
            logCommand(cmd.lowercase(Locale.getDefault()))
        } else {
            Timber.d("executeWriteCommand failed")
        }

        // For example, 2 of 4 commands gives 5 + 0.5 × 75 = 42.5, so updates span 5 to 80.
        val progress = (writeCount.toFloat() / commands.size.toFloat()) * 75f
        progressCallback?.invoke(UpdateStage.UPDATING, 5f + progress)

        // Blocks the calling thread for the command's delay
        command.delay?.let {
            runBlocking {
                delay(it.toLong())
            }
        }
    }
}
