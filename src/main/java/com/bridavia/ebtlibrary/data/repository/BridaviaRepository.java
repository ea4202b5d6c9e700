package com.bridavia.ebtlibrary.data.repository;

import com.bridavia.ebtlibrary.model.PreflightData;
import com.bridavia.ebtlibrary.model.ProtocolDescription;
import com.bridavia.ebtlibrary.model.UpdateData;
import com.bridavia.ebtlibrary.model.VerifyData;
import com.bridavia.ebtlibrary.model.request.EbtRequest;

import g.d0.d_2;

/**
 * submitTransactionWithId takes an id and a value string in place of an EbtRequest. Both submit
 * methods yield UpdateData.
 */
public interface BridaviaRepository {
    Object fetchStatus(d_2<? super PreflightData> continuation);

    Object submitTransaction(ProtocolDescription protocolDescription, VerifyData verifyData, EbtRequest ebtRequest, d_2<? super UpdateData> continuation);

    Object submitTransactionWithId(String id, ProtocolDescription protocolDescription, String value, VerifyData verifyData, d_2<? super UpdateData> continuation);
}
