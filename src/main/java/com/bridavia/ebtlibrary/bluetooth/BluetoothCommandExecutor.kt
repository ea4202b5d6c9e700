/*
 * Runs a list of commands against one EBT over Bluetooth LE and reports the log of writes and
 * answers for verification. connect opens the GATT link, and the callback then discovers the
 * device's service and enables notifications one descriptor at a time. Whichever of descriptor
 * setup and executeCommands finishes second starts writing. Each command is written, its answer is
 * matched against the command's abort, jump and proceed lists, and next moves on, so one command
 * is in flight at a time. A single timeout runnable guards every stage, and fail or the timeout
 * ends the run through errorCallback.
 */
package com.bridavia.ebtlibrary.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bridavia.ebtlibrary.auth.CommandEncoder
import com.bridavia.ebtlibrary.util.PermissionHelper
import com.bridavia.ebtlibrary.auth.toUuid
import com.bridavia.ebtlibrary.error.DeviceException
import com.bridavia.ebtlibrary.error.SdkException
import com.bridavia.ebtlibrary.model.BluetoothCommand
import com.bridavia.ebtlibrary.model.Characteristic
import com.bridavia.ebtlibrary.model.Device
import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.UpdateStage
import com.bridavia.ebtlibrary.model.VerifyData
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
    /**
     * Connection, service discovery, write acknowledgements and the EBT's answers (notifications).
     */
    inner class GattCallback : EbtGattCallback() {
        @SuppressLint("MissingPermission")
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (!isEnabled) return
            // Every disconnect ends the run, even one before service discovery.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                fail(DeviceException("The EBT disconnected."))
            }
        }

        @SuppressLint("MissingPermission")
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (!isEnabled) return
            val service = gatt.getService(serviceUuid)
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                fail(DeviceException("The EBT service was not found."))
                return
            }
            // Answers come as notifications of the characteristics that offer them. Their
            // descriptors are written one at a time, and commands are written after the last.
            pendingDescriptors.clear()
            // Only characteristics with the NOTIFY bit set get notifications switched on.
            service.characteristics.filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }.forEach {
                gatt.setCharacteristicNotification(it, true)
                // Characteristics without the configuration descriptor get local notification only
                // and add nothing to the descriptor queue.
                it.getDescriptor(CLIENT_CONFIG)?.let { descriptor ->
                    pendingDescriptors.add(descriptor)
                }
            }
            writeNextDescriptor(gatt)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (!isEnabled) return
            writeNextDescriptor(gatt)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (!isEnabled) return
            // A failed write fails the run; a successful write only moves on here when the command
            // awaits no answer.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(DeviceException("Writing to the EBT failed with status $status."))
            } else if (currentCommand != null && currentCommand?.proceed == null) {
                // A command that expects no answer (no proceed list) goes on once it is written.
                handler.post { next() }
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            if (!isEnabled) return
            // Each byte becomes two lowercase hex digits, so bytes 0x0A and 0xFF give "0aff", the
            // form matched against the proceed, abort and jump lists.
            val answer = value.joinToString("") { String.format("%02x", it) }
            handler.post { onAnswer(characteristic, answer) }
        }

        @Deprecated("Deprecated in API 33")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // A null value is read as no bytes, which gives the answer "".
            onCharacteristicChanged(gatt, characteristic, characteristic.value ?: ByteArray(0))
        }
    }

    /** The command last written, whose proceed, abort and jump answers are awaited. */
    private var currentCommand: BluetoothCommand? = null

    /**
     * Taken from the "uuid" entry of the device's service map.
     */
    private lateinit var serviceUuid: UUID
    /**
     * Matched against each characteristic's serviceAlias when the write target is looked up.
     */
    private var writeProperty: String? = null

    private lateinit var gattCallback: GattCallback
    private var gatt: BluetoothGatt? = null
    private lateinit var handler: Handler

    /**
     * Commands still to write; the head decides the target characteristic.
     */
    private val commandQueue: Queue<BluetoothCommand> = LinkedList()
    /**
     * The full list, kept only as the denominator of the progress.
     */
    private val commands: ArrayList<BluetoothCommand> = arrayListOf()
    /**
     * Replaced with a new list on each executeCommands call, so a log already handed over is not
     * changed.
     */
    private var commandLog: ArrayList<String> = arrayListOf()
    /**
     * Set once descriptor setup is done; read with commandQueue under the same lock.
     */
    private var ready = false
    private val pendingDescriptors: Queue<BluetoothGattDescriptor> = LinkedList()
    /**
     * Once set by the timeout, scheduleWrite writes nothing more.
     */
    private var timedOut = false
    /**
     * The number of the command last dequeued, written into every log entry so answers pair with
     * their write.
     */
    private var writeCount = 0
    private var pendingResponse: String? = null
    private var progressCallback: ((UpdateStage, Float) -> Unit)? =
        null
    private var verifyDataCallback: ((VerifyData) -> Unit)? = null
    private var errorCallback: ((Throwable) -> Unit)? = null

    init {
        val service = device.service
        // A missing or non-string "uuid" entry makes the cast throw while the executor is built.
        serviceUuid = (service["uuid"] as String).toUuid()
        writeProperty = service["alias"] as String?
        gattCallback = GattCallback()
        // Posted work runs on the main thread, one runnable after another.
        handler = Handler(Looper.getMainLooper())
    }

    @SuppressLint("MissingPermission")
    private fun writeNextDescriptor(gatt: BluetoothGatt) {
        val descriptor = pendingDescriptors.poll()
        if (descriptor != null) {
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            // A descriptor that cannot be written is skipped and the next one is tried at once.
            if (!gatt.writeDescriptor(descriptor)) writeNextDescriptor(gatt)
            return
        }
        handler.post {
            // This ends the connect timeout, since setup is now complete.
            cancelTimeout()
            // Set under the queue's lock, so exactly one of this and executeCommands starts the run.
            val start = synchronized(commandQueue) {
                ready = true
                commandQueue.isNotEmpty()
            }
            if (start) scheduleWrite()
        }
    }

    /**
     * Callbacks are cleared before the call, so a run fails at most once and no verify data
     * follows.
     */
    private fun fail(error: Throwable) {
        cancelTimeout()
        val callback = errorCallback
        verifyDataCallback = null
        errorCallback = null
        callback?.invoke(error)
    }

    /**
     * An answer of the EBT to the current command: abort fails the run, jump skips jumpTo commands,
     * proceed goes on to the next command. Every answer is logged for the verification.
     */
    private fun onAnswer(characteristic: BluetoothGattCharacteristic, answer: String) {
        val command = currentCommand ?: return
        // If no characteristic matches the UUID, the alias is logged as "null".
        val alias = device.characteristics.firstOrNull { it.characteristicUuid.toUuid() == characteristic.uuid }?.alias
        commandLog.add("$alias,$answer,$writeCount")
        pendingResponse = answer
        when {
            // Abort is checked before jump and proceed, so an answer in several lists aborts.
            command.abort?.contains(answer) == true -> fail(DeviceException("The EBT aborted with $answer."))
            command.jump?.contains(answer) == true -> {
                // With jumpTo 2 and queue C3, C4, C5, commands C3 and C4 are dropped and C5 is
                // written next.
                repeat(command.jumpTo ?: 0) { commandQueue.poll() }
                next()
            }
            // An answer in none of the lists is logged but changes nothing, and the run waits
            // until the timeout fires.
            command.proceed.isNullOrEmpty() || command.proceed.contains(answer) -> next()
        }
    }

    /** Writes the next command, or hands over the log once all are done. */
    private fun next() {
        // The next command is written once the finished command's delay has passed.
        val wait = currentCommand?.delay?.toLong() ?: 0L
        // Cleared so answers arriving before the next write are ignored by onAnswer.
        currentCommand = null
        if (commandQueue.isEmpty()) {
            cancelTimeout()
            val callback = verifyDataCallback
            verifyDataCallback = null
            // Hands over a copy, and only once, because the callback is cleared first.
            callback?.invoke(VerifyData(ArrayList(commandLog)))
        } else if (wait > 0) {
            // A finished command with delay 500 has the next write scheduled 500 ms later.
            handler.postDelayed({ scheduleWrite() }, wait)
        } else {
            scheduleWrite()
        }
    }

    private companion object {
        /**
         * The standard Bluetooth client characteristic configuration descriptor.
         */
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }


    private fun logCommand(characteristicAlias: String?, cmd: String) {

        // An entry looks like "alias,command,writeCount", the same shape as answer entries.
        val log = "$characteristicAlias,$cmd,$writeCount"
        commandLog.add(log)
    }

    private fun findCharacteristic(): Characteristic {
        // Throws if no characteristic matches the head command; the queue must not be empty here.
        return device.characteristics.first { characteristic ->
            characteristic.serviceAlias == writeProperty && characteristic.alias == commandQueue.element().characteristic
        }
    }

    private fun scheduleWrite() {
        if (timedOut) return

        // Each write gets 8 seconds for its answer; startTimeout replaces any earlier timeout.
        startTimeout(8000L)

        if (hasPendingCommand()) {
            executeWriteCommand()
        }
    }

    private fun hasPendingCommand(): Boolean {
        // On an empty queue nothing counts as pending; a head command with no write is still
        // dequeued and awaits its answer.
        return commandQueue.peek() != null
    }

    private fun startTimeout(timeMs: Long) {
        val r = Runnable {
            // The error callback is not cleared here, so a later fail can still report.
            timedOut = true
            verifyDataCallback = null

            errorCallback?.invoke(
                DeviceException("Didn't receive a response from EBT before timeout.")
            )
        }

        cancelTimeout()
        handler.postDelayed(r, timeMs)
    }

    private fun cancelTimeout() {
        // This drops every runnable pending on this handler, including delayed writes and posted
        // next calls, not only the timeout.
        handler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("MissingPermission")
    fun connect(errorCallback: (Throwable) -> Unit) {
        // On API 31+ without permission the error is reported through errorCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!permissionHelper.hasPermission()) {
                errorCallback(SdkException("The Bluetooth permission is not granted.", null))
                return
            }
        }
        this.errorCallback = errorCallback
        // Ten seconds to cover connecting, service discovery and descriptor setup.
        startTimeout(10000L)
        gattCallback.setEnabledState(true)
        // On API 23 and later the LE transport is requested explicitly.
        gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
    }

    @SuppressLint("MissingPermission")
    fun disconnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!permissionHelper.hasPermission()) {
                return
            }
        }
        // The callback is switched off before the link closes, so later GATT events are ignored.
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
        // Filling the queue and reading ready under one lock lets exactly one of this and
        // writeNextDescriptor start the run.
        val start = synchronized(commandQueue) {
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
            ready
        }

        // Writing starts here only if ready is already set; like the GATT callbacks, writes run on
        // the handler's thread, one after the other.
        if (start) {
            handler.post { scheduleWrite() }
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
        // Looked up before the command is dequeued: afterwards the head is the next command.
        val target = findCharacteristic()
        val characteristic =
            service.getCharacteristic(target.characteristicUuid.toUuid())

        // "W" waits for a write acknowledgement and "Wnr" writes without one; any other property
        // throws.
        when (findCharacteristic().property) {
            "W" -> characteristic.writeType =
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            "Wnr" -> characteristic.writeType =
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            else -> throw SdkException("Received an invalid write property: ${findCharacteristic().property}", null)
        }

        // Dequeued only after the target lookup, which reads the head.
        val command = commandQueue.poll() ?: return
        currentCommand = command

        // Counted before the write check, so a command without a write still counts toward
        // progress.
        writeCount++

        val cmd = command.write ?: return



        characteristic.value = CommandEncoder.encode(cmd)
        // The log gets an entry only when the write is accepted.
        if (this.gatt?.writeCharacteristic(characteristic) == true) {
            Timber.d("executeWriteCommand ${command.write}")
            logCommand(target.alias, cmd.lowercase(Locale.getDefault()))
        } else {
            Timber.d("executeWriteCommand failed")
        }

        // Progress runs from 5 to 80; the second of four commands gives 2/4 × 75 + 5 = 42.5.
        val progress = (writeCount.toFloat() / commands.size.toFloat()) * 75f
        progressCallback?.invoke(UpdateStage.UPDATING, 5f + progress)
    }
}
