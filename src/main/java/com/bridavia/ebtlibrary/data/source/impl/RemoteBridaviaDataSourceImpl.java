package com.bridavia.ebtlibrary.data.source.impl;

import android.content.Context;

import com.bridavia.ebtlibrary.api.Api;
import com.bridavia.ebtlibrary.repository.RemoteBridaviaDataSource;

import g.g0.c.g_2;
import g.g0.c.k_2;

import kotlinx.coroutines.c1;
import kotlinx.coroutines.i0;

/**
 * Keeps the context, API and dispatcher it is given. The interface declares no methods, so nothing
 * else is required.
 */
public final class RemoteBridaviaDataSourceImpl implements RemoteBridaviaDataSource {
    private final Api apiService;
    private final Context context;
    private final i0 ioDispatcher;

    /**
     * Each argument goes through k_2.e before any field is assigned.
     */
    public RemoteBridaviaDataSourceImpl(Context context, Api apiService, i0 ioDispatcher) {
        k_2.e(context, "context");
        k_2.e(apiService, "apiService");
        k_2.e(ioDispatcher, "ioDispatcher");
        this.context = context;
        this.apiService = apiService;
        this.ioDispatcher = ioDispatcher;
    }

    // Default-arguments form: bit 4 of the mask selects the default dispatcher.
    public RemoteBridaviaDataSourceImpl(Context context, Api apiService, i0 ioDispatcher, int mask, g_2 marker) {
        // When the 4 bit is clear, the passed ioDispatcher is used as it is.
        this(context, apiService, (mask & 4) != 0 ? c1.b() : ioDispatcher);
    }
}
