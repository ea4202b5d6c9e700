package com.bridavia.ebtlibrary.api;

import android.content.Context;

import c.e.c.e_2;

import com.bridavia.ebtlibrary.R;

import g.g0.c.k_2;
import g.g0.c.l_2;
import g.h_2;
import g.j_2;

import i.z;

import m.u;

/**
 * One client per base URL. Each service interface is created on first use of its getter.
 */
public final class ApiClient {
    private final h_2 apiLazy;
    private final String baseUrl;
    private final String configuredUrl;
    private final boolean loggingEnabled;
    private final h_2 preflightApiLazy;
    private final u retrofit;

    public ApiClient(Context context, boolean loggingEnabled) {
        k_2.e(context, "context");
        this.loggingEnabled = loggingEnabled;
        String testUrl = context.getString(R.string.bridavia_ebt_test_url);
        k_2.d(testUrl, "context.getString(R.string.bridavia_ebt_test_url)");
        this.configuredUrl = testUrl;
        // An empty test-URL resource falls back to the built-in host. A non-empty one overrides
        // it.
        this.baseUrl = (this.configuredUrl == null || this.configuredUrl.length() == 0) ? "https://ebt-api.service.example/" : testUrl;
        this.apiLazy = j_2.b(new ApiFactory());
        this.preflightApiLazy = j_2.b(new PreflightApiFactory());
        // Both factories read retrofit inside e(), so no getter may run before this assignment.
        u retrofit = new u.b_2().b(this.baseUrl).f(buildOkHttpClient()).a(m.z.a.a.f(new e_2())).d();
        k_2.d(retrofit, "Retrofit.Builder()\n     …Gson()))\n        .build()");
        this.retrofit = retrofit;
    }

    private final z buildOkHttpClient() {
        z.a builder = new z.a();
        // The i.i0.a interceptor, set to BODY, is added only when loggingEnabled is true.
        if (this.loggingEnabled) {
            i.i0.a logging = new i.i0.a(null, 1, null);
            logging.c(i.i0.a.a_2.BODY);
            builder.a(logging);
        }
        return builder.b();
    }

    public final Api getApi() {
        return (Api) this.apiLazy.getValue();
    }

    public final EbtApiService getPreflightService() {
        return (EbtApiService) this.preflightApiLazy.getValue();
    }

    final class ApiFactory extends l_2<Api> implements g.g0.b.a<Api> {

        ApiFactory() {
            super(0);
        }

        @Override // g.g0.b.a
        public final Api e() {
            return (Api) ApiClient.this.retrofit.b(Api.class);
        }
    }

    final class PreflightApiFactory extends l_2<EbtApiService> implements g.g0.b.a<EbtApiService> {

        PreflightApiFactory() {
            super(0);
        }

        @Override // g.g0.b.a
        public final EbtApiService e() {
            return (EbtApiService) ApiClient.this.retrofit.b(EbtApiService.class);
        }
    }
}
