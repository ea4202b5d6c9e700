/*
 * Gives a host app its entry point to the update flow. Companion.initialize builds one
 * EbtFramework from an Activity and stores it in a static field, and Companion.getInstance returns
 * it or throws until that has happened. checkIn builds an API client, wraps it in a flight request
 * and a boarding-pass parser that both report the app UUID, then resets and initializes the
 * library Framework with them. It then starts BridaviaUpdateEbtActivity with the email, access
 * token and dangerous-goods extras. The activity is held weakly, and the application context is
 * used when the activity is gone or finishing.
 */
package com.bridavia.ebtframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bridavia.ebtframework.core.Framework;
import com.bridavia.ebtframework.data.api.ApiClient;
import com.bridavia.ebtframework.data.api.ApiConfig;
import com.bridavia.ebtframework.data.source.BcbpParserImpl;
import com.bridavia.ebtframework.data.source.ClientInfoProvider;
import com.bridavia.ebtframework.data.source.FlightRequest;
import com.bridavia.ebtframework.data.source.NoFlightProvider;
import com.bridavia.ebtframework.model.ClientInfo;
import com.bridavia.ebtframework.model.FlowType;
import com.bridavia.ebtframework.ui.BridaviaUpdateEbtActivity;
import com.bridavia.ebtlibrary.BridaviaEbtLibrary;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import timber.log.Timber;

public final class EbtFramework {
    public static final Companion Companion = new Companion();
    /**
     * null until Companion.initialize runs. Each further initialize replaces it with a new object.
     */
    private static EbtFramework instance;
    /**
     * Held weakly so this object does not keep the host Activity alive. launchUpdateActivity
     * checks for a cleared reference.
     */
    private final WeakReference<Activity> activity;
    /**
     * Taken from the activity in the constructor, so it is still there after the activity is
     * collected.
     */
    private final Context applicationContext;
    private final String appUuid;
    /**
     * Starts as BOARDING_PASSES_FLOW and is overwritten by each startFlow.
     */
    private FlowType flowType;
    private final String emailAddress;
    private final ResultCallback resultCallback;
    private final ScreenEventListener listener;
    private Locale locale;

    /**
     * activity must not be null, because getApplicationContext is called on it right away.
     */
    private EbtFramework(final Activity activity, String appUuid, String emailAddress, ResultCallback resultCallback, ScreenEventListener listener) {
        this.activity = new WeakReference<>(activity);
        this.applicationContext = activity.getApplicationContext();
        this.appUuid = appUuid;
        this.emailAddress = emailAddress;
        this.resultCallback = resultCallback;
        this.listener = listener;
        this.flowType = FlowType.BOARDING_PASSES_FLOW;
    }

    public final ScreenEventListener getListener() {
        return this.listener;
    }

    public final String getAppUuid() {
        return this.appUuid;
    }

    public final FlowType getFlowType() {
        return this.flowType;
    }

    public final ResultCallback getResultCallback() {
        return this.resultCallback;
    }

    private final ApiConfig buildApiConfig(boolean useMock) {
        // useMock only changes the path segment of the same base URL: "mockapi/" instead of
        // "api/".
        // The host can be set with the system property bridavia.dcs.url.
        String url = System.getProperty("bridavia.dcs.url", "https://dcs-api.service.example/") + (useMock ? "mockapi/" : "api/");
        return new ApiConfig(url, true);
    }

    // Plants a default tree if none has been planted yet.
    private final void ensureConfigured() {
        // Plants the debug tree only when no tree exists, so repeated flows do not log each line
        // twice.
        if (Timber.forest().isEmpty()) {
            Timber.plant(new Timber.DebugTree());
        }

    }

    /**
     * Fills in defaults from a bit mask. Bit value 2 sets useMock to false, 4 sets accessToken to
     * null, and 8 sets showDangerousGoods to null. The list is always taken as passed, and marker
     * is ignored. For example, mask 14 calls checkIn(list, false, null, null).
     */
    public static void checkIn$default(EbtFramework framework, List list, boolean useMock, String accessToken, String showDangerousGoods, int mask, Object marker) {
        if ((mask & 2) != 0) {
            useMock = false;
        }

        if ((mask & 4) != 0) {
            accessToken = null;
        }

        if ((mask & 8) != 0) {
            showDangerousGoods = null;
        }

        framework.checkIn(list, useMock, accessToken, showDangerousGoods);
    }

    /**
     * Builds a single ApiClient that the flight request and the parser share. The anonymous
     * provider reads getAppUuid on every call instead of copying it.
     */
    public final void checkIn(List<String> bcbps, boolean useMock, String accessToken, String showDangerousGoods) {
        ApiClient apiClient = buildApiConfig(useMock).createClient();
        ClientInfoProvider clientInfoProvider = new ClientInfoProvider() {
            @Override
            public ClientInfo getClientInfo() {
                return new ClientInfo(EbtFramework.this.getAppUuid());
            }
        };
        // The FlightRequest passed here is never null, so a flow started from checkIn is always
        // BOARDING_PASSES_FLOW.
        startFlow(new FlightRequest(apiClient, clientInfoProvider, bcbps), new BcbpParserImpl(apiClient, clientInfoProvider), accessToken, showDangerousGoods);
    }

    /**
     * Starts the activity from the live host if one exists, and from the application context
     * otherwise. Each extra is added only when its value is not null, so an absent value leaves
     * the key out of the intent rather than storing null.
     */
    private final void launchUpdateActivity(String accessToken, String showDangerousGoods) {
        Activity host = this.activity.get();
        // A host that is finishing or destroyed counts as gone, just like a cleared reference.
        Context context = host != null && !host.isFinishing() && !host.isDestroyed() ? host : this.applicationContext;
        Intent intent = new Intent(context, BridaviaUpdateEbtActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity. The flag is set exactly when the application context was chosen,
        // which includes the case where host is null.
        if (context != host) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String emailAddress = this.emailAddress;
        if (emailAddress != null) {
            intent.putExtra("extra_email_address", emailAddress);
        }

        if (accessToken != null) {
            intent.putExtra("extra_access_token", accessToken);
        }

        if (showDangerousGoods != null) {
            intent.putExtra("extra_show_dangerous_goods", showDangerousGoods);
        }

        context.startActivity(intent);
    }

    /**
     * The order is fixed: the flow type is set first, then the library is set up, and only then is
     * the activity launched. That way all of it is in place before the activity starts.
     */
    private final void startFlow(FlightProvider flightProvider, BcbpParser bcbpParser, String accessToken, String showDangerousGoods) {
        FlowType type;
        // A null provider would select CHECK_IN_FLOW. The only caller shown always passes one.
        if (flightProvider != null) {
            type = FlowType.BOARDING_PASSES_FLOW;
        } else {
            type = FlowType.CHECK_IN_FLOW;
        }

        this.flowType = type;
        this.initializeLibrary(flightProvider, bcbpParser);
        this.launchUpdateActivity(accessToken, showDangerousGoods);
    }

    /**
     * Calls the library setup, then Framework.reset before Framework.init on every flow start.
     * Each checkIn therefore re-initializes the Framework with its own provider and parser.
     */
    private final void initializeLibrary(FlightProvider flightProvider, BcbpParser bcbpParser) {
        BridaviaEbtLibrary.Companion.setup();
        Framework.Companion framework = Framework.Companion;
        framework.reset();
        Context applicationContext = this.applicationContext;
        FlightProvider provider = flightProvider;
        // A null provider is replaced by NoFlightProvider.NONE, so init always receives an object.
        if (flightProvider == null) {
            provider = (FlightProvider) NoFlightProvider.NONE;
        }

        framework.init(applicationContext, provider, bcbpParser);
        this.ensureConfigured();
    }

    public static final EbtFramework getInstance() {
        return instance;
    }

    public static final void setInstance(EbtFramework framework) {
        instance = framework;
    }

    public final Locale getLocale() {
        return this.locale;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Throws IllegalStateException if initialize has not been called yet. It never returns
         * null.
         */
        public final EbtFramework getInstance() {
            EbtFramework framework = EbtFramework.getInstance();
            if (framework == null) {
                throw new IllegalStateException("Framework must first be initialised before you can get the instance.");
            } else {
                return framework;
            }
        }

        /**
         * Always creates a new framework that replaces any earlier one, and returns it.
         */
        public final EbtFramework initialize(Activity activity, String appUuid, String emailAddress, ResultCallback resultCallback, ScreenEventListener listener) {
            EbtFramework.setInstance(new EbtFramework(activity, appUuid, emailAddress, resultCallback, listener));
            EbtFramework framework = EbtFramework.getInstance();
            return framework;
        }

        /**
         * Bit values 4, 8 and 16 reset emailAddress, resultCallback and listener to null. activity
         * and appUuid are always passed through, and marker is ignored.
         */
        public static EbtFramework initialize$default(Companion companion, Activity activity, String appUuid, String emailAddress, ResultCallback resultCallback, ScreenEventListener listener, int mask, Object marker) {
            if ((mask & 4) != 0) {
                emailAddress = null;
            }

            if ((mask & 8) != 0) {
                resultCallback = null;
            }

            if ((mask & 16) != 0) {
                listener = null;
            }

            return companion.initialize(activity, appUuid, emailAddress, resultCallback, listener);
        }
    }
}
