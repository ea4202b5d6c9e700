package com.bridavia.ebtlibrary.repository;

import com.bridavia.ebtlibrary.model.Protocol;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * Stored settings: e-mail address, app UUID, subject UUID, framework version, environment UUID and
 * the cached protocol. The subject UUID has a read method only, with no write.
 */
public interface SettingsDataSource {
    Object setEmailAddress(String value, Continuation<? super Unit> continuation);

    Object getEmailAddress(Continuation<? super String> continuation);

    Object setAppUuid(String value, Continuation<? super Unit> continuation);

    Object getAppUuid(Continuation<? super String> continuation);

    Object getSubUuid(Continuation<? super String> continuation);

    Object setFrameworkVersion(String value, Continuation<? super Unit> continuation);

    Object getFrameworkVersion(Continuation<? super String> continuation);

    Object getOrCreateEnvironmentUuid(Continuation<? super String> continuation);

    Object getProtocol(Continuation<? super Protocol> continuation);

    Object setProtocol(Protocol value, Continuation<? super Unit> continuation);
}
