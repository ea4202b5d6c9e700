package com.bridavia.ebtlibrary.api;

import com.bridavia.ebtlibrary.api.request.PreflightRequest;
import com.bridavia.ebtlibrary.api.response.ApiResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.POST;
import retrofit2.Response;

public interface EbtApiService {

    /**
     * A relative path, resolved against the base URL built in ApiClient.
     */
    @POST("api/ebt/preflight")
    Object preflight(@retrofit2.http.Body PreflightRequest preflightRequest, Continuation<? super Response<ApiResponse>> continuation);
}
