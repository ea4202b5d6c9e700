/*
 * Saves and clears a session string and saves and reads a name, as Kotlin suspend functions seen
 * from Java.
 */
package com.bridavia.ebtlibrary.data.repository;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface SessionDataSource {
    Object clearSession(String session, Continuation<? super Unit> continuation);

    Object getName(Continuation<? super String> continuation);

    Object saveName(String name, Continuation<? super Unit> continuation);

    Object saveSession(String session, Continuation<? super Unit> continuation);
}
