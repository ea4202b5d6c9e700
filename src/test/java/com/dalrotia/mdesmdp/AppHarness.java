package com.dalrotia.mdesmdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.callbacks.DatabaseReader;
import app.callbacks.prefs.AppPreferences;
import app.checkin.AppEnvironment;
import app.config.AppConfigHolder;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInServer;

/**
 * Starts the app as a phone does, for the tests and the start command: AppController comes up from
 * the manifest (Robolectric makes it before the test runs), the launcher activity starts, and the
 * app's own chain (splash, first-run page, cookie gate) leads on; every activity the app starts is
 * started in turn. The stand-in server runs on a free loopback port, and the app's server
 * setting ("host"/"protocol" of the site params) points at it.
 */
public final class AppHarness {
    private static final String MAIN = "com.dalrotia.mdesmdp.activities.MainActivity";
    private static StandInServer server;

    private AppHarness() {}

    /** The stand-in server, started on first use and shared by the JVM's tests. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) server = StandInServer.start();
        return server;
    }

    /**
     * Points the app at the stand-in server: the app data asset, with the server's address as its
     * host, is stored as the resources of an earlier start (the splash then reads them instead of
     * the asset).
     */
    public static void pointAtServer() throws Exception {
        // the app data of the chosen language, with its server setting changed
        JSONObject data = new JSONObject(asset("www/custom/json/" + AppPreferences.getPreferences().getString("LANGUAGE", "GB") + "_appdata.json"));
        JSONObject site = data.getJSONObject("siteParams");
        // Every address of the shipped site (host, page links) goes to the stand-in.
        String shipped = site.getString("protocol") + "://" + site.getString("host");
        for (java.util.Iterator<String> keys = site.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = site.get(key);
            if (value instanceof String) site.put(key, ((String) value).replace(shipped, server().baseUrl()));
        }
        site.put("host", server().host()).put("protocol", "http");
        AppConfigHolder.Companion.parseAppData(data.toString(), null);
        AtomicReference<String> stored = new AtomicReference<>("");
        AtomicBoolean asked = new AtomicBoolean();
        // one read at a time: the store works in call order, and reads asked for faster than it
        // answers would hold up every later write
        await(() -> {
            if (asked.compareAndSet(false, true)) {
                DatabaseReader.Companion.readResource("siteParams", value -> {
                    stored.set(String.valueOf(value));
                    asked.set(false);
                    return Unit.INSTANCE;
                });
            }
            idle();
            return stored.get().contains(server.host());
        });
        AppPreferences.getPreferences().edit().putBoolean("DB_DATA_IS_PRESENT", true)
                .putInt("storedAppVersion", Integer.parseInt(AppEnvironment.getAppVersion())).commit();
    }

    /** Site params of the app data changed as a setting would be. */
    public static void settings(String... pairs) throws Exception {
        JSONObject data;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("www/custom/json/GB_appdata.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject site = data.getJSONObject("siteParams").put("host", server().host()).put("protocol", "http");
        for (int i = 0; i < pairs.length; i += 2) site.put(pairs[i], pairs[i + 1]);
        AppConfigHolder.Companion.parseAppData(data.toString(), null);
    }

    /** A returning user: country and language chosen, cookies accepted, data migrated. */
    public static void returningUser() {
        AppPreferences.getPreferences().edit()
                .putBoolean("isSelectionScreenShown", true).putString("LANGUAGE", "GB").putString("COUNTRY_SITE", "GB")
                .putBoolean("migrationNeeded", false).putBoolean("RECENT_SEARCH_UPGRADE", false)
                .putLong("COOKIE_PREFERENCE_INTERVAL", System.currentTimeMillis() + 86_400_000L).commit();
    }

    /** Starts the launcher activity and follows the app until it rests; returns the activity on screen. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What a phone does on install and start: normal permissions granted, the manifest's
        // startup and image-loader providers run (Robolectric does neither).
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.WAKE_LOCK);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities network = ShadowNetworkCapabilities.newInstance();
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), network);
        Configuration work = new Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, work, new WorkManagerTaskExecutor(work.getTaskExecutor())));
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = follow(start(launch));
        // A cold start on a loaded machine may rest on the splash for a spell before it goes on.
        return isMain(current) ? current : follow(current);
    }

    /**
     * Lets the app run (its clock moves on 100 ms a round), starting each activity it asks for,
     * until it rests; returns the front activity. When the app reloads its shipped app data (a
     * language switch does), the server setting is pointed at the stand-in again.
     */
    public static Activity follow(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 15_000;
        long quietSince = System.currentTimeMillis();
        // Background work (the database) answers on the main looper: the app rests once no
        // activity was asked for during a second and a half.
        while (System.currentTimeMillis() - quietSince < 1_500 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (server != null && !server.host().equals(AppConfigHolder.getValue("host"))) pointAtServer();
            Intent next = shadowOf(app).getNextStartedActivity();
            // an intent without a component is the system's (a permission request): the test answers it
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether [activity] is the page host. */
    public static boolean isMain(Activity activity) {
        return activity.getClass().getName().equals(MAIN);
    }

    /** What the system's job scheduler does with work the app enqueued: runs it in the service. */
    public static void runJob(Class<? extends JobIntentService> type, Intent work) throws Exception {
        JobIntentService service = Robolectric.setupService(type);
        java.lang.reflect.Method onHandleWork = type.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
    }

    /** Runs the main looper until [done] holds (background work answers on it), at most 30 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!done.getAsBoolean()) throw new AssertionError("the app did not get there in time");
    }

    /** The value the app keeps under [key] in its database ("" when none). */
    public static String stored(String key) {
        AtomicReference<String> value = new AtomicReference<>();
        DatabaseReader.Companion.read(key, v -> {
            value.set(v == null ? "" : v);
            return Unit.INSTANCE;
        });
        await(() -> value.get() != null);
        return value.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts on screen: the activity's views, then those of its open dialogs. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    collect(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), texts);
                }
            }
        }
        View alert = alert(activity);
        if (alert != null) collect(alert, texts);
        return texts;
    }

    /** The platform alert the activity shows (the pages' permission prompts), if any. */
    private static View alert(Activity activity) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        android.content.Context owner = dialog.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
        return owner == activity ? dialog.getWindow().getDecorView() : null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        } else if (view.isClickable() && view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Taps the view on screen (dialogs first) whose text is [text], or whose id name is [text]. */
    public static boolean tap(Activity activity, String text) {
        List<View> roots = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    roots.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
        View alert = alert(activity);
        if (alert != null) roots.add(alert);
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View view = find(root, text);
            if (view != null) {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
                target.performClick();
                idle();
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view.isClickable() && view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) return view;
        if (view.getId() > 0 && view.getResources() != null) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(text)) return view;
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
