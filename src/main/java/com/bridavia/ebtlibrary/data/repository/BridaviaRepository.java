package com.bridavia.ebtlibrary.data.repository;

import com.bridavia.ebtlibrary.model.PreflightData;
import com.bridavia.ebtlibrary.model.ProtocolDescription;
import com.bridavia.ebtlibrary.model.UpdateData;
import com.bridavia.ebtlibrary.model.VerifyData;
import com.bridavia.ebtlibrary.model.request.EbtRequest;

import kotlin.coroutines.Continuation;

/**
 * submitTransactionWithId takes an id and a value string in place of an EbtRequest. Both submit
 * methods yield UpdateData.
 */
public interface BridaviaRepository {
    Object fetchStatus(Continuation<? super PreflightData> continuation);

    Object submitTransaction(ProtocolDescription protocolDescription, VerifyData verifyData, EbtRequest ebtRequest, Continuation<? super UpdateData> continuation);

    Object submitTransactionWithId(String id, ProtocolDescription protocolDescription, String value, VerifyData verifyData, Continuation<? super UpdateData> continuation);
}
