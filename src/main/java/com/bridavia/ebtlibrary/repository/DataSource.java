package com.bridavia.ebtlibrary.repository;

import com.bridavia.ebtlibrary.model.ClientInfo;
import com.bridavia.ebtlibrary.model.PreflightData;

import kotlin.coroutines.Continuation;

/**
 * The EBT server: preflight data keyed by client info and an int version, the submission of a
 * label or request for a connected EBT, and the verification of what the EBT answered.
 */
public interface DataSource {
    Object fetchPreflight(ClientInfo clientInfo, int version, Continuation<? super PreflightData> continuation);

    Object submitTransaction(String label, ClientInfo clientInfo, String provider, String protocolType,
                             com.bridavia.ebtlibrary.model.VerifyData verifyData,
                             com.bridavia.ebtlibrary.model.request.EbtRequest requestBody,
                             Continuation<? super com.bridavia.ebtlibrary.model.UpdateData> continuation);

    Object verifyTransaction(ClientInfo clientInfo, String provider, String protocolType,
                             com.bridavia.ebtlibrary.model.VerifyData verifyData, Continuation<? super kotlin.Unit> continuation);
}
