package com.bridavia.ebtlibrary.repository;

import com.bridavia.ebtlibrary.model.Protocol;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

/**
 * Stored settings: token, device and user ids, session id, profile and last login. Session id and
 * last login have load methods only, with no save.
 */
public interface SettingsDataSource {
    Object saveToken(String token, Continuation<? super Unit> continuation);

    Object loadToken(Continuation<? super String> continuation);

    Object saveDeviceId(String deviceId, Continuation<? super Unit> continuation);

    Object saveUserId(String userId, Continuation<? super Unit> continuation);

    Object loadUserId(Continuation<? super String> continuation);

    Object loadDeviceId(Continuation<? super String> continuation);

    Object loadSessionId(Continuation<? super String> continuation);

    Object loadProfile(Continuation<? super Protocol> continuation);

    Object saveProfile(Protocol protocol, Continuation<? super Unit> continuation);

    Object loadLastLogin(Continuation<? super String> continuation);
}
