package com.bridavia.ebtlibrary.data.repository;

import com.bridavia.ebtlibrary.model.PreflightData;
import com.bridavia.ebtlibrary.model.ProtocolDescription;
import com.bridavia.ebtlibrary.model.UpdateData;
import com.bridavia.ebtlibrary.model.VerifyData;
import com.bridavia.ebtlibrary.model.request.EbtRequest;

import kotlin.coroutines.Continuation;

/**
 * submitTransactionWithId takes an id and a value string in place of an EbtRequest. Both submit
 * methods yield UpdateData; verifyTransaction hands the EBT's answers back to the server.
 */
public interface BridaviaRepository {
    Object getPreflightData(Continuation<? super PreflightData> continuation);

    Object submitTransaction(ProtocolDescription protocolDescription, VerifyData verifyData, EbtRequest ebtRequest, Continuation<? super UpdateData> continuation);

    Object submitTransactionWithId(String id, ProtocolDescription protocolDescription, String value, VerifyData verifyData, Continuation<? super UpdateData> continuation);

    Object verifyTransaction(ProtocolDescription protocolDescription, VerifyData verifyData, Continuation<? super kotlin.Unit> continuation);
}
