package com.bridavia.ebtlibrary.repository;

import com.bridavia.ebtlibrary.model.ClientInfo;
import com.bridavia.ebtlibrary.model.PreflightData;

import g.d0.d_2;

/**
 * The one source of preflight data, keyed by client info and an int version.
 */
public interface DataSource {
    Object fetchPreflight(ClientInfo clientInfo, int version, d_2<? super PreflightData> continuation);
}
