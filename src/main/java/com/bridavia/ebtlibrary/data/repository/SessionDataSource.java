package com.bridavia.ebtlibrary.data.repository;

import g.d0.d_2;
import g.y;

public interface SessionDataSource {
    /**
     * Keeps a name and a session. Clearing takes the session string as its argument.
     */
    Object clearSession(String session, d_2<? super y> continuation);

    Object getName(d_2<? super String> continuation);

    Object saveName(String name, d_2<? super y> continuation);

    Object saveSession(String session, d_2<? super y> continuation);
}
