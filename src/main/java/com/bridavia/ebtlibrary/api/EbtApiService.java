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

    /**
     * Submits a label or an EBT request for a connected EBT; answers the commands to write.
     */
    @POST("api/ebt/submit")
    Object submit(@retrofit2.http.Body com.bridavia.ebtlibrary.api.request.SubmitRequest submitRequest,
                  Continuation<? super Response<com.bridavia.ebtlibrary.model.UpdateData>> continuation);

    /**
     * Hands the EBT's answers to the written commands back for checking.
     */
    @POST("api/ebt/verify")
    Object verify(@retrofit2.http.Body com.bridavia.ebtlibrary.api.request.VerifyRequest verifyRequest,
                  Continuation<? super Response<ApiResponse>> continuation);
}
