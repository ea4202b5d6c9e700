package com.bridavia.ebtlibrary.repository;

import com.bridavia.ebtlibrary.model.ClientInfo;
import com.bridavia.ebtlibrary.model.PreflightData;

import kotlin.coroutines.Continuation;

/**
 * The one source of preflight data, keyed by client info and an int version.
 */
public interface DataSource {
    Object fetchPreflight(ClientInfo clientInfo, int version, Continuation<? super PreflightData> continuation);
}
