/*
 * Keeps the Android context, the Retrofit Api and a coroutine dispatcher for remote calls.
 */
package com.bridavia.ebtlibrary.data.source.impl;

import android.content.Context;

import com.bridavia.ebtlibrary.api.Api;
import com.bridavia.ebtlibrary.repository.RemoteBridaviaDataSource;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

public final class RemoteBridaviaDataSourceImpl implements RemoteBridaviaDataSource {
    private final Api apiService;
    private final Context context;
    /**
     * Dispatcher meant to run the remote work; it is Dispatchers.IO when the object is built
     * through the default-arguments constructor.
     */
    private final CoroutineDispatcher ioDispatcher;

    /**
     * Each argument is null-checked before any field is set.
     */
    public RemoteBridaviaDataSourceImpl(Context context, Api apiService, CoroutineDispatcher ioDispatcher) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(apiService, "apiService");
        Intrinsics.checkNotNullParameter(ioDispatcher, "ioDispatcher");
        this.context = context;
        this.apiService = apiService;
        this.ioDispatcher = ioDispatcher;
    }

    // Default-arguments form: bit 4 of the mask selects the default dispatcher.
    public RemoteBridaviaDataSourceImpl(Context context, Api apiService, CoroutineDispatcher ioDispatcher, int mask, DefaultConstructorMarker marker) {
        // Mask value 4 flags ioDispatcher as omitted: with mask 4, Dispatchers.IO is used even if
        // a dispatcher was passed, while mask 0 keeps the passed one.
        this(context, apiService, (mask & 4) != 0 ? Dispatchers.getIO() : ioDispatcher);
    }
}
