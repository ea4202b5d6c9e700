/*
 * Builds one Retrofit client and lazily hands out two service proxies from it. The constructor
 * picks the base URL from a system property or a string resource, falling back to a fixed default
 * when that value is empty. It then builds an OkHttpClient with optional body logging and attaches
 * a Gson converter. getApi and getPreflightService each create their proxy on the first call,
 * through an inner factory that reads the shared retrofit field, and return that same instance on
 * every later call.
 */
package com.bridavia.ebtlibrary.api;

import android.content.Context;

import com.google.gson.Gson;

import com.bridavia.ebtlibrary.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import kotlin.jvm.functions.Function0;

public final class ApiClient {
    private final Lazy apiLazy;
    private final String baseUrl;
    private final String configuredUrl;
    private final boolean loggingEnabled;
    private final Lazy preflightApiLazy;
    private final Retrofit retrofit;

    public ApiClient(Context context, boolean loggingEnabled) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.loggingEnabled = loggingEnabled;
        // The system property bridavia.ebt.url, when set, stands before the resource.
        String testUrl = System.getProperty("bridavia.ebt.url", context.getString(R.string.bridavia_ebt_test_url));
        Intrinsics.checkNotNullExpressionValue(testUrl, "context.getString(R.string.bridavia_ebt_test_url)");
        this.configuredUrl = testUrl;
        // An empty property or resource value selects the fixed default. Retrofit's baseUrl
        // rejects a URL whose path lacks a trailing '/', so a configured value needs one, as the
        // default has.
        this.baseUrl = (this.configuredUrl == null || this.configuredUrl.length() == 0) ? "https://ebt-api.service.example/" : testUrl;
        // Kotlin's lazy is synchronized by default, so concurrent first calls to a getter still
        // create a single proxy.
        this.apiLazy = LazyKt.lazy(new ApiFactory());
        this.preflightApiLazy = LazyKt.lazy(new PreflightApiFactory());
        // Both factories read retrofit inside invoke(), so no getter may run before this assignment.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(this.baseUrl).client(buildOkHttpClient()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new Gson())).build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Retrofit.Builder()\n     …Gson()))\n        .build()");
        this.retrofit = retrofit;
    }

    private final OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The HttpLoggingInterceptor, set to BODY, is added only when loggingEnabled is true.
        if (this.loggingEnabled) {
            okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
            logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return builder.build();
    }

    public final Api getApi() {
        return (Api) this.apiLazy.getValue();
    }

    public final EbtApiService getPreflightService() {
        return (EbtApiService) this.preflightApiLazy.getValue();
    }

    /**
     * Function0 with arity 0 passed to Lambda; invoke() reads the outer retrofit field at call
     * time, not a value captured at construction.
     */
    final class ApiFactory extends Lambda<Api> implements Function0<Api> {

        ApiFactory() {
            super(0);
        }

        @Override // Function0
        public final Api invoke() {
            return (Api) ApiClient.this.retrofit.create(Api.class);
        }
    }

    final class PreflightApiFactory extends Lambda<EbtApiService> implements Function0<EbtApiService> {

        PreflightApiFactory() {
            super(0);
        }

        @Override // Function0
        public final EbtApiService invoke() {
            return (EbtApiService) ApiClient.this.retrofit.create(EbtApiService.class);
        }
    }
}
