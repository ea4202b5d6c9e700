package com.bridavia.ebtlibrary.bluetooth;

import com.bridavia.ebtlibrary.model.DiscoveredEbt;
import com.bridavia.ebtlibrary.model.Protocol;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.List;

/** Scanner for nearby EBT devices. */
public interface EbtScanner {

    /**
     * Start scanning for Bluetooth devices. To cancel this call [stop].
     *
     * @param protocol The protocol requirements to scan for an EBT device.
     * @param timeoutInMilli Length of time to scan. To scan forever set null.
     * @param onNext Receives the discovered EBT devices.
     * @param onError Receives scan errors.
     */
    boolean startScan(Protocol protocol, Long timeoutInMilli, Function1<? super List<DiscoveredEbt>, Unit> onNext,
                      Function1<? super Exception, Unit> onError);

    /**
     * Stop the scanner. To start this call [startScan].
     */
    boolean stop();
}
