package com.bridavia.ebtlibrary.repository;

import com.bridavia.ebtlibrary.model.Protocol;

import g.d0.d_2;
import g.y;

/**
 * Stored settings: token, device and user ids, session id, profile and last login. Session id and
 * last login have load methods only, with no save.
 */
public interface SettingsDataSource {
    Object saveToken(String token, d_2<? super y> continuation);

    Object loadToken(d_2<? super String> continuation);

    Object saveDeviceId(String deviceId, d_2<? super y> continuation);

    Object saveUserId(String userId, d_2<? super y> continuation);

    Object loadUserId(d_2<? super String> continuation);

    Object loadDeviceId(d_2<? super String> continuation);

    Object loadSessionId(d_2<? super String> continuation);

    Object loadProfile(d_2<? super Protocol> continuation);

    Object saveProfile(Protocol protocol, d_2<? super y> continuation);

    Object loadLastLogin(d_2<? super String> continuation);
}
