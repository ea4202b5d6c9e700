/*
 * Application subclass that, on process start, publishes itself as a static singleton, installs
 * the global state store, sets fixed version values, runs the shared app initializer and then
 * creates the navigation handler. The constructor loads the native library before any of this; the
 * active flag is plain state for other callers.
 */
package com.dalrotia.mdesmdp;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.dalrotia.mdesmdp.navigation.NavigationHandler;
import app.checkin.AppEnvironment;
import app.network.request.ApiRequests;
import app.init.AppInitializer;
import app.events.EventBus;

import org.rekotlin.Store;

public final class AppController extends MultiDexApplication {

    public static final Companion Companion = new Companion();
    /**
     * Null until onCreate runs, so getInstance returns null to code that runs earlier.
     */
    private static AppController instance;
    public NavigationHandler navigationHandler;
    private boolean active = true;

    public static final class Companion {
        private Companion() {}
    
        public synchronized AppController getInstance() {
            return AppController.instance;
        }
    }

    /** The same instance as Companion.getInstance(), for Kotlin callers. */
    public static AppController getInstance() {
        return Companion.getInstance();
    }

    public AppController() {
        // Runs when the platform constructs the application, so the native library is loaded
        // before onCreate.
        System.loadLibrary("native-lib");
    }

    private final void dispatchInitAction() {
        EventBus.setStore(new Store<>(AppStateReducer.INSTANCE, null));
    }

    private final void configureTracking() {
        AppEnvironment.setAppVersionCode(String.valueOf(161));
        ApiRequests.setApiVersion("7.0");
    }

    public final NavigationHandler getNavigationHandler() {
        return this.navigationHandler;
    }

    public final boolean getActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code reached from the initializer below can already get this instance
        // through getInstance.
        instance = this;
        dispatchInitAction();
        // Version values are set before the initializer runs, so anything it starts can read them.
        configureTracking();
        AppInitializer companion = AppInitializer.Companion.getInstance();
        Context applicationContext = getApplicationContext();
        companion.initialize(applicationContext);
        this.navigationHandler = new NavigationHandler();
    }
}
