package com.bridavia.ebtlibrary.bluetooth;

import androidx.appcompat.app.AppCompatActivity;

import com.bridavia.ebtlibrary.model.BluetoothCommand;
import com.bridavia.ebtlibrary.model.DiscoveredEbt;
import com.bridavia.ebtlibrary.model.Protocol;
import com.bridavia.ebtlibrary.model.UpdateStage;
import com.bridavia.ebtlibrary.model.VerifyData;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;
import kotlin.jvm.functions.Function0;

/**
 * Reader that searches for available Bluetooth and NFC devices
 */
public interface NfcReaderController {

    /**
     * Returns if the phone is NFC enabled.
     *
     * @return True if the phone is NFC enabled. False otherwise.
     */
    boolean isNfcEnabled();

    /**
     * Stops the NFC reader mode.
     *
     * @param activity The current activity.
     * @return True if the action was successful. False if NFC is not supported.
     */
    boolean stopReaderMode(AppCompatActivity activity);

    /**
     * Sends a series of device commands in specific order to EBT.
     *
     * @param commandsToSend         The commands to send in order.
     * @param onUpdateComplete       Receives the update stage and its progress.
     * @param continuation           The continuation that receives the result.
     *
     * @return The verification data once the commands have been sent.
     */
    Object updateEbtInfo(List<BluetoothCommand> commandsToSend, Function2<? super UpdateStage, ? super Float, Unit> onUpdateComplete,
                         Continuation<? super VerifyData> continuation);

    /**
     * Flags the device to start conducting reads of NFC tags.
     *
     * @param activity The current activity.
     * @return True if the action was successful. False if NFC is not supported.
     */
    boolean startReaderMode(AppCompatActivity activity);

    /**
     * Returns if the phone has an NFC adapter.
     *
     * @return Whether the phone has an NFC adapter.
     */
    boolean hasNfcAdapter();

    /**
     * Sets an action that will perform when the scanner detects a possible NFC tag.
     * @param onNfcDetected On NFC detected callback.
     */
    void setOnNfcDetected(Function0<Unit> onNfcDetected);

    /**
     * Cancels the pending tag-lost check, if there is one, so onNfcLost is not called for the
     * current tag. Does nothing when no check is pending.
     */
    void cancelTimeout();

    /**
     * Stops scanning for EBT systems.
     *
     * @return The result of stopping the scanner.
     */
    boolean stopScan();

    /**
     * Connects to a discovered EBT and reads its device information.
     *
     * @param protocol       The protocol of the EBT.
     * @param ebtToConnect   The EBT to connect to.
     * @param continuation   The continuation that receives the result.
     * @return The verification data of the EBT.
     */
    Object connectEbt(Protocol protocol, DiscoveredEbt ebtToConnect,
                      Continuation<? super VerifyData> continuation);

    /**
     * Sets the action to perform when the scan times out without finding an EBT.
     * @param onTimeout On timeout callback.
     */
    void setOnTimeout(Function0<Unit> onTimeout);

    /**
     * Disconnects from the connected EBT, if there is one.
     */
    void disconnect();

    /**
     * Set the action to perform when NFC is lost.
     * @param onNfcLost On NFC lost callback.
     */
    void setOnNfcLost(Function0<Unit> onNfcLost);

    /**
     * Starts scanning for nearby EBT systems.
     *
     * @param protocol       The protocol requirements to scan for an EBT device.
     * @param timeoutInMilli Length of time to scan.
     * @param onNext         Every time items are found in the scan this will output the current
     *                       list of available devices.
     * @param onError        A callback that handles scan errors.
     */
    boolean startScanning(Protocol protocol, Long timeoutInMilli, Function1<? super List<DiscoveredEbt>, Unit> onNext,
                          Function1<? super Exception, Unit> onError);
}
