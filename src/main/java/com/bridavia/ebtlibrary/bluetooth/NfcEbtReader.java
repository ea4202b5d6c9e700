package com.bridavia.ebtlibrary.bluetooth;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bridavia.ebtlibrary.error.ProtocolException;
import com.bridavia.ebtlibrary.model.BluetoothCommand;
import com.bridavia.ebtlibrary.model.Device;
import com.bridavia.ebtlibrary.model.DeviceInformation;
import com.bridavia.ebtlibrary.model.DiscoveredEbt;
import com.bridavia.ebtlibrary.model.Protocol;
import com.bridavia.ebtlibrary.model.UpdateStage;
import com.bridavia.ebtlibrary.model.VerifyData;
import com.bridavia.ebtlibrary.util.PermissionHelper;
import com.bridavia.ebtlibrary.util.coroutines.TimeoutHelper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;
import kotlin.Unit;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import java.util.concurrent.CancellationException;

/**
 * An NFC and Bluetooth scanning implementation for the EBT framework.
 */
public final class NfcEbtReader implements NfcReaderController {

    /**
     * The NFC actions start as shared no-op instances, so a tag can be handled before any setter
     * is called. nfcAdapter is null on devices without NFC, and every NFC method checks it.
     */
    public NfcEbtReader(Context context, EbtScanner ebtBluetoothScanner,
                        PermissionHelper permissionHelper) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ebtBluetoothScanner, "ebtBluetoothScanner");
        Intrinsics.checkNotNullParameter(permissionHelper, "permissionHelper");
        this.appContext = context;
        this.ebtScanner = ebtBluetoothScanner;
        this.permissionHelper = permissionHelper;
        this.discoveredEbts = kotlin.collections.CollectionsKt.emptyList();
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        this.nfcAdapter = nfcAdapter;
        this.onNfcDetected = NoOpDetectedAction.instance;
        this.onNfcLost = NoOpLostAction.instance;
    }

    // Accessors used by the callback classes.
    public static final BluetoothCommandExecutor getConnection(NfcEbtReader reader) {
        return reader.connection;
    }

    public static final List<DiscoveredEbt> getDiscoveredEbts(NfcEbtReader reader) {
        return reader.discoveredEbts;
    }

    public static final Function0 getOnNfcDetected(NfcEbtReader reader) {
        return reader.onNfcDetected;
    }

    public static final Function0 getOnNfcLost(NfcEbtReader reader) {
        return reader.onNfcLost;
    }

    public static final Job getTimeoutJob(NfcEbtReader reader) {
        return reader.timeoutJob;
    }

    public static final void setDiscoveredEbts(NfcEbtReader reader, List discoveredEbts) {
        reader.discoveredEbts = discoveredEbts;
    }

    public static final void setTimeoutJob(NfcEbtReader reader, Job timeoutJob) {
        reader.timeoutJob = timeoutJob;
    }


    private NfcAdapter nfcAdapter;
    private List<DiscoveredEbt> discoveredEbts;
    private final Context appContext;
    private final PermissionHelper permissionHelper;
    private BluetoothCommandExecutor connection;
    private final EbtScanner ebtScanner;
    private Function0<Unit> onNfcDetected;
    private Function0<Unit> onNfcLost;
    private Function0<Unit> onTimeout;
    /**
     * At most one pending tag-lost check. startReaderMode, each new tag, cancelTimeout and
     * stopScan stop the current job before going on.
     */
    private Job timeoutJob;

    /**
     * Get if the phone is NFC enabled.
     *
     * @return True if the phone is NFC enabled. False otherwise.
     */
    @Override
    public boolean isNfcEnabled() {
        NfcAdapter adapter = nfcAdapter;
        // False both without an adapter and with NFC turned off.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Stop the NFC reader mode.
     *
     * @return True if the action was successful. False if NFC is not supported.
     */
    @Override
    public boolean stopReaderMode(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        NfcAdapter adapter = nfcAdapter;
        NfcAdapter disabledAdapter;
        if (adapter != null) {
            disabledAdapter = adapter;
            disabledAdapter.disableReaderMode(activity);
        } else {
            disabledAdapter = null;
        }

        // Reports only whether an adapter exists; reader mode is disabled on the given activity
        // only in that case.
        return disabledAdapter != null;
    }

    /**
     * Sends a series of device commands in specific order to EBT.
     *
     * @return The verification data once the commands have been sent.
     */
    @Override
    public Object updateEbtInfo(List<BluetoothCommand> commands, Function2<? super UpdateStage, ? super Float, Unit> progress,
                                Continuation<? super VerifyData> continuation) {
        SafeContinuation result = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        // connection is set only by connectEbt, so calling this first throws IllegalStateException
        // before any command is sent.
        BluetoothCommandExecutor currentConnection = connection;
        if (currentConnection == null) {
            throw new IllegalStateException("You must first get EBT info before updating.");
        } else {
            BluetoothCommandExecutor executor = currentConnection;
            if (executor != null) {
                // Both callbacks disconnect before they finish the result, so the connection is
                // closed after an update whatever its outcome.
                executor.executeCommands(commands, new UpdateResultCallback(result, this, commands, progress),
                        new UpdateErrorCallback(result, this, commands, progress), progress);
            }

            Object outcome = result.getOrThrow();
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                DebugProbesKt.probeCoroutineSuspended(continuation);
            }

            return outcome;
        }
    }

    /**
     * Start the reader in NFC reader mode.
     *
     * @return True if the action was successful. False if NFC is not supported.
     */
    @Override
    public boolean startReaderMode(final AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Job job = timeoutJob;
        if (job != null) {
            // Stops a tag-lost check left from an earlier session before reader mode is enabled
            // again.
            job.cancel((CancellationException) null);
        }

        NfcAdapter adapter = nfcAdapter;
        NfcAdapter enabledAdapter;
        if (adapter != null) {
            enabledAdapter = adapter;
            enabledAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
                @Override
                public final void onTagDiscovered(Tag tag) {
                    try {
                        // onNfcDetected runs before the tag is connected, so it also runs for tags
                        // whose connect then fails.
                        NfcEbtReader.getOnNfcDetected(NfcEbtReader.this).invoke();
                        Job previousJob = NfcEbtReader.getTimeoutJob(NfcEbtReader.this);
                        if (previousJob != null) {
                            // A new tag replaces the pending lost check of the previous one.
                            previousJob.cancel((CancellationException) null);
                        }

                        final NfcA nfcATag = NfcA.get(tag);
                        try {
                            nfcATag.connect();
                        } catch (IOException lost) {
                            // The tag left the field while connecting.
                            NfcEbtReader.getOnNfcLost(NfcEbtReader.this).invoke();
                            return;
                        }

                        // Reports the tag as lost when it is no longer connected.
                        final class TagLostCheck extends Lambda implements Function0 {
                            public final void checkTagLost() {
                                Intrinsics.checkNotNullExpressionValue(nfcATag, "nfcATag");
                                // onNfcLost fires only if the tag is already disconnected when the
                                // check runs; a tag that is still connected gives no callback.
                                if (!nfcATag.isConnected()) {
                                    NfcEbtReader.getOnNfcLost(NfcEbtReader.this).invoke();
                                    Job currentJob = NfcEbtReader.getTimeoutJob(NfcEbtReader.this);
                                    if (currentJob != null) {
                                        currentJob.cancel((CancellationException) null);
                                    }
                                }
                            }

                            @Override
                            public Object invoke() {
                                checkTagLost();
                                return Unit.INSTANCE;
                            }

                            TagLostCheck() {
                                super(0);
                            }
                        }
                        // The check is scheduled 500 ms after the tag connects. The job is kept so
                        // that the next tag, cancelTimeout or stopScan can stop it.
                        NfcEbtReader.setTimeoutJob(NfcEbtReader.this,
                                TimeoutHelper.launchAfterDelay(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), 500L, new TagLostCheck()));
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                // Rethrows checked exceptions unchanged.
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    // The unchecked cast lets a checked Throwable leave the method without being
                    // wrapped.
                    throw (T) thrown;
                }
            }, 31, Bundle.EMPTY);
        } else {
            enabledAdapter = null;
        }

        return enabledAdapter != null;
    }

    /**
     * Get if the phone has an NFC adapter.
     *
     * @return True if the phone has an NFC adapter. False otherwise.
     */
    @Override
    public boolean hasNfcAdapter() {
        return nfcAdapter != null;
    }

    /**
     * Set the action to perform when NFC is detected.
     *
     * @param onNfcDetected The action to perform.
     */
    @Override
    public void setOnNfcDetected(Function0<Unit> onNfcDetected) {
        Intrinsics.checkNotNullParameter(onNfcDetected, "onNfcDetected");
        this.onNfcDetected = onNfcDetected;
    }

    /**
     * Cancels the timeout.
     */
    @Override
    public void cancelTimeout() {
        Job job = timeoutJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }

    }

    /**
     * Stop the scanner. To start this call [startScanning].
     */
    @Override
    public boolean stopScan() {
        Job job = timeoutJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }

        // Stopping the scan also stops any pending tag-lost check.
        return ebtScanner.stop();
    }

    /**
     * Connect to a discovered EBT and read its device information.
     *
     * @return The verification data of the EBT.
     */
    @Override
    public Object connectEbt(Protocol protocol, DiscoveredEbt discoveredEbt,
                             Continuation<? super VerifyData> continuation) {
        SafeContinuation result = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        // The device whose description the scan matched, then the commands that read its information.
        Iterator<Device> devices = protocol.getDevices().iterator();
        Device baseDevice = null;
        while (baseDevice == null && devices.hasNext()) {
            Device device = devices.next();
            if (device.getDescription() == discoveredEbt.getProtocolDescription()) {
                baseDevice = device;
            }
        }

        DeviceInformation reportsDeviceInformation = null;
        if (baseDevice != null) {
            Iterator<DeviceInformation> deviceInformation = protocol.getDeviceInformation().iterator();
            while (reportsDeviceInformation == null && deviceInformation.hasNext()) {
                DeviceInformation information = deviceInformation.next();
                if (Intrinsics.areEqual(information.getDeviceType(), discoveredEbt.getProtocolDescription().getType().getValue())) {
                    reportsDeviceInformation = information;
                }
            }

            if (reportsDeviceInformation != null) {
                this.connection = new BluetoothCommandExecutor(appContext, discoveredEbt, baseDevice, permissionHelper);
                Ref.BooleanRef completed = new Ref.BooleanRef();
                completed.element = false;
                BluetoothCommandExecutor executor = connection;
                if (executor != null) {
                    executor.connect(new SessionErrorCallback(result, completed));
                }

                if (!completed.element) {
                    executor = connection;
                    if (executor != null) {
                        executor.executeCommands(reportsDeviceInformation.getCommands(),
                                new SessionResultCallback(result),
                                new ConnectErrorCallback(result, this, protocol, discoveredEbt), null);
                    }
                }
            }
        }
        if (reportsDeviceInformation == null) {
            // The protocol has no device, or no device information, for the discovered EBT.
            result.resumeWith(ResultKt.createFailure(new ProtocolException("The protocol has no device information for the discovered EBT.")));
        }

        Object outcome = result.getOrThrow();
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return outcome;
    }

    @Override
    public void setOnTimeout(Function0<Unit> onTimeout) {
        Intrinsics.checkNotNullParameter(onTimeout, "onTimeout");
        this.onTimeout = onTimeout;
    }

    @Override
    public void disconnect() {
        BluetoothCommandExecutor currentConnection = connection;
        if (currentConnection != null) {
            currentConnection.disconnect();
        }
    }

    /**
     * Set the action to perform when the NFC tag is lost.
     *
     * @param onNfcLost The action to perform when the tag is no longer connected.
     */
    @Override
    public void setOnNfcLost(Function0<Unit> onNfcLost) {
        Intrinsics.checkNotNullParameter(onNfcLost, "onNfcLost");
        this.onNfcLost = onNfcLost;
    }

    /**
     * Start scanning for nearby EBT systems. To cancel scanning called [stopScan].
     *
     * @param protocol       The protocol requirements to scan for an EBT device.
     * @param timeoutInMilli Length of time to scan. To scan forever set null.
     * @param onNext         Every time items are found in the scan this will output the current list of available devices.
     * @return The result of starting the scanner.
     */
    @Override
    public boolean startScanning(Protocol protocol, Long timeoutInMilli, final Function1<? super List<DiscoveredEbt>, Unit> onNext,
                                 Function1<? super Exception, Unit> onError) {
        Intrinsics.checkNotNullParameter(protocol, "protocol");
        Intrinsics.checkNotNullParameter(onNext, "onNext");
        Intrinsics.checkNotNullParameter(onError, "onError");

        // Stores the latest discovered EBTs and passes them on to onNext.
        final class ScanResultCallback extends Lambda implements Function1 {
            public final void invoke(List<DiscoveredEbt> discoveredEbts) {
                Intrinsics.checkNotNullParameter(discoveredEbts, "discoveredEbts");
                // onNext gets the stored list rather than the argument, so the caller and
                // discoveredEbts see the same instance.
                NfcEbtReader.setDiscoveredEbts(NfcEbtReader.this, kotlin.collections.CollectionsKt.toList(discoveredEbts));
                onNext.invoke(NfcEbtReader.getDiscoveredEbts(NfcEbtReader.this));
            }

            @Override
            public Object invoke(Object o) {
                invoke((List) o);
                return Unit.INSTANCE;
            }

            ScanResultCallback() {
                super(1);
            }
        }
        ScanResultCallback onScanResult = new ScanResultCallback();
        BluetoothCommandExecutor currentConnection = connection;
        // Starting a scan disconnects the current connection, but the executor reference is kept,
        // so updateEbtInfo still finds it.
        if (currentConnection != null) {
            currentConnection.disconnect();
        }

        // A scan that ends without an EBT reports ProtocolException; that is the timeout.
        return ebtScanner.startScan(protocol, timeoutInMilli, onScanResult, error -> {
            if (error instanceof com.bridavia.ebtlibrary.error.ProtocolException && onTimeout != null) {
                onTimeout.invoke();
            } else {
                onError.invoke(error);
            }
            return Unit.INSTANCE;
        });
    }
}
