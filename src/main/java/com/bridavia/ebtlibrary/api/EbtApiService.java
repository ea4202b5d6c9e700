package com.bridavia.ebtlibrary.api;

import com.bridavia.ebtlibrary.api.request.PreflightRequest;
import com.bridavia.ebtlibrary.api.response.ApiResponse;

import g.d0.d_2;

import m.a0.o;
import m.t;

public interface EbtApiService {

    /**
     * A relative path, resolved against the base URL built in ApiClient.
     */
    @o("api/ebt/preflight")
    Object preflight(@m.a0.a PreflightRequest preflightRequest, d_2<? super t<ApiResponse>> continuation);
}
