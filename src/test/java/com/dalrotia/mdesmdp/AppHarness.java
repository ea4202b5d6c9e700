package com.dalrotia.mdesmdp;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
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

import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.squareup.timessquare.CalendarCellView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import standin.BagTagDevice;
import standin.LoyaltyHandlers;
import standin.PhoneCalendar;
import standin.StandInServer;

/**
 * Starts the app as a phone does, for the tests and the start command: AppController comes up from
 * the manifest (Robolectric makes it before the test runs), the launcher activity starts, and the
 * app's own chain (splash, first-run page, cookie gate) leads on; every activity the app starts is
 * started in turn, and one that finishes gives way to the one below it. The stand-in server runs on
 * a free loopback port, and the app's server settings ("host"/"protocol" of the site params, the
 * airline API's DAPI_* addresses) point at it. The harness also does the phone's part: its devices,
 * the system's permission dialog, share sheet and account picker, and the browser under the app's
 * web views.
 */
public final class AppHarness {
    private static final String MAIN = "com.dalrotia.mdesmdp.activities.MainActivity";
    private static StandInServer server;
    /** The activities started, in order, with their controllers: the top one is on screen. */
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();
    private static BagTagDevice bagTag;
    /** The system's share sheet that the app opened (a chooser), until back closes it. */
    private static Intent shareSheet;
    /** The system's account picker that [pickerOwner] opened for a result, until an account is tapped or back. */
    private static Intent accountPicker;
    private static Activity pickerOwner;

    private AppHarness() {}

    /** The stand-in server, started on first use and shared by the JVM's tests. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) server = StandInServer.start();
        return server;
    }

    /**
     * Points the app at the stand-in server: the app data asset, with the server's address as its
     * host and the airline API's address, is stored as the resources of an earlier start (the splash
     * then reads them instead of the asset).
     */
    public static void pointAtServer() throws Exception {
        JSONObject data = pointedData();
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

    /** The app data of the chosen language, with its server settings changed. */
    private static JSONObject pointedData() throws Exception {
        JSONObject data = new JSONObject(asset("www/custom/json/" + AppPreferences.getPreferences().getString("LANGUAGE", "GB") + "_appdata.json"));
        standin.StartHandlers.onServer(server(), data.getJSONObject("siteParams"));
        return data;
    }

    /** Site params of the app data changed as a setting would be. */
    public static void settings(String... pairs) throws Exception {
        JSONObject data = pointedData();
        JSONObject site = data.getJSONObject("siteParams");
        for (int i = 0; i < pairs.length; i += 2) site.put(pairs[i], pairs[i + 1]);
        AppConfigHolder.Companion.parseAppData(data.toString(), null);
    }

    /** A returning user: country and language chosen, cookies accepted, data migrated. */
    public static void returningUser() {
        returningUser("GB");
    }

    /** A returning user who chose [language] (the app data of that language) at the first run. */
    public static void returningUser(String language) {
        AppPreferences.getPreferences().edit()
                .putBoolean("isSelectionScreenShown", true).putString("LANGUAGE", language).putString("COUNTRY_SITE", "GB")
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
        phone(app);
        shown.clear();
        AppEnvironment.setLoggedIn(false); // a new process: no member signed in until the app restores one
        shareSheet = null;
        accountPicker = null;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = follow(start(launch));
        // A cold start on a loaded machine may rest on the splash for a spell before it goes on.
        return isMain(current) ? current : follow(current);
    }

    /**
     * The phone's devices: location, Bluetooth and NFC on, its calendar provider and the account of
     * its calendar; the bag tag's services (EBT, DCS settings) are those of the stand-in server. No
     * bag tag is in reach yet.
     */
    private static void phone(Application app) throws Exception {
        System.setProperty("bridavia.ebt.url", server().baseUrl() + "/ebt/");
        System.setProperty("bridavia.dcs.url", server().baseUrl() + "/dcs/");
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        BluetoothAdapter bluetooth = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(AccountManager.get(app)).addAccount(new Account("john.doe@example.com", "com.google"));
        bagTag = null;
    }

    /** The phone's calendar provider. */
    public static PhoneCalendar calendar() {
        return (PhoneCalendar) RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(CalendarContract.AUTHORITY).getLocalContentProvider();
    }

    /** The bag tag stand-in, switched on beside the phone: it advertises while the app runs ({@link #follow}). */
    public static BagTagDevice bagTag() throws Exception {
        if (bagTag == null) {
            bagTag = new BagTagDevice("00:11:22:33:44:55", "BRIDAVIA EBT", "a1b2c3d4");
            bagTag.switchOn(RuntimeEnvironment.getApplication());
        }
        return bagTag;
    }

    /** Opens the More page's [button] from the tab bar as a user does; returns the front activity. */
    public static Activity fromMore(Activity main, String button) throws Exception {
        if (!tap(main, "More")) throw new AssertionError("no More tab");
        follow(main);
        if (!tap(main, button)) throw new AssertionError("no More button " + button);
        return follow(main);
    }

    /**
     * Lets the app run (its clock moves on 100 ms a round), starting each activity it asks for,
     * until it rests; returns the front activity. An activity that finished is closed, and when
     * [current] finished the one below it is in front. The browser loads the stand-in's pages the
     * front activity's web views ask for, and the bag tag in reach advertises. When the app reloads
     * its shipped app data (a language switch does), the server setting is pointed at the stand-in
     * again.
     */
    public static Activity follow(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 15_000;
        long quietSince = System.currentTimeMillis();
        // Background work (the database) answers on the main looper: the app rests once no
        // activity was asked for during a second and a half.
        while (System.currentTimeMillis() - quietSince < 1_500 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            jobs();
            current = front(current);
            browse(current);
            if (bagTag != null) bagTag.advertise();
            if (server != null && !server.host().equals(AppConfigHolder.getValue("host"))) pointAtServer();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) shareSheet = next;
            // an intent without a component is the system's (a permission request), and so is the
            // system's account picker: their dialogs are answered by a tap
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals("android")) {
                accountPicker = next;
                pickerOwner = current;
            } else if (next != null && next.getComponent() != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
        return front(current);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shown.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the activities that finished, as the phone does, and brings the one below a closed top
     * activity back to the front (stopped, then restarted and resumed); returns [current], or the
     * front activity when [current] finished.
     */
    private static Activity front(Activity current) {
        boolean uncovered = false;
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).get().isFinishing()) {
                shown.remove(i).pause().stop().destroy();
                uncovered |= i == shown.size();
            }
        }
        if (shown.isEmpty()) return current;
        ActivityController<? extends Activity> top = shown.get(shown.size() - 1);
        if (uncovered) top.pause().stop().restart().resume();
        return current.isFinishing() ? top.get() : current;
    }

    /** Turns the phone: the activity on screen is built anew from the state it saved; returns it. */
    public static Activity turn() {
        ActivityController<? extends Activity> top = shown.get(shown.size() - 1);
        top.recreate();
        idle();
        return top.get();
    }

    /** Whether [activity] is the page host. */
    public static boolean isMain(Activity activity) {
        return activity.getClass().getName().equals(MAIN);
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
        jobs();
    }

    /**
     * Starts the work the app enqueued ({@link Jobs}), each in its service (made on the main thread)
     * and on a thread of its own, as the phone's job scheduler does.
     */
    private static void jobs() {
        for (Intent work = Jobs.next(); work != null; work = Jobs.next()) {
            Intent job = work;
            try {
                JobIntentService service = Robolectric.setupService(Class.forName(job.getComponent().getClassName()).asSubclass(JobIntentService.class));
                Method onHandleWork = service.getClass().getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                Thread worker = new Thread(() -> {
                    try {
                        onHandleWork.invoke(service, job);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }, "job " + job.getComponent().getShortClassName());
                worker.setDaemon(true);
                worker.start();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The phone's position: its GPS gets a fix at [latitude], [longitude], which the app's location requests hear. */
    public static void at(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        idle();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        idle();
    }

    /** The texts on screen: the activity's views, then those of its open dialogs and popups. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : dialogs(activity)) collect(dialog.getWindow().getDecorView(), texts);
        // a popup menu's entries are listed in its own window
        PopupMenu menu = popupMenu(activity);
        PopupWindow window = popupWindow(activity);
        for (int i = 0; menu != null && i < menu.getMenu().size(); i++) texts.add(menu.getMenu().getItem(i).getTitle().toString());
        if (menu == null && window != null) collect(window.getContentView(), texts);
        ShadowActivity.PermissionsRequest asked = asked(activity);
        if (asked != null) {
            texts.add("Allow " + String.join(", ", asked.requestedPermissions) + "?");
            texts.addAll(List.of("Allow", "Don't allow"));
        }
        if (accountPicker != null) {
            texts.add(String.valueOf(accountPicker.getStringExtra("descriptionTextOverride")));
            for (Account account : accounts()) texts.add(account.name);
        }
        if (shareSheet != null) {
            texts.add("Share with");
            texts.add(String.valueOf(shareSheet.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)));
        }
        return texts;
    }

    /** The phone's accounts that the open account picker offers (of the types it allows). */
    private static Account[] accounts() {
        String[] types = accountPicker.getStringArrayExtra("allowableAccountTypes");
        List<Account> offered = new ArrayList<>();
        for (Account account : AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts()) {
            if (types == null || Arrays.asList(types).contains(account.type)) offered.add(account);
        }
        return offered.toArray(new Account[0]);
    }

    /** The user picks [account] in the account picker (null: back), which answers the activity that opened it. */
    private static void pick(Account account) {
        Intent picked = account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        shadowOf(pickerOwner).receiveResult(accountPicker, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
        accountPicker = null;
        idle();
    }

    /** The system's permission dialog the activity shows (its request not answered yet), or null. */
    private static ShadowActivity.PermissionsRequest asked(Activity activity) {
        try {
            Field showing = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            showing.setAccessible(true);
            return showing.getBoolean(activity) ? shadowOf(activity).getLastRequestedPermission() : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user answers the system's permission dialog: the permissions are granted or denied and the answer goes back to the activity. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest asked, boolean allow) {
        String[] names = asked.requestedPermissions;
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        try {
            Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
            dispatch.setAccessible(true);
            dispatch.invoke(activity, asked.requestCode, answer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialogs the activity shows, the top one first: the app's dialogs, then its platform alert (the pages' prompts). */
    private static List<Dialog> dialogs(Activity activity) {
        List<Dialog> dialogs = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) dialogs.add(((DialogFragment) fragment).getDialog());
            }
        }
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null && alert.isShowing() && owner(alert.getContext()) == activity) dialogs.add(alert);
        return dialogs;
    }

    /** The popup menu the activity shows (a card's menu), or null. */
    private static PopupMenu popupMenu(Activity activity) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        if (menu == null || !shadowOf(menu).isShowing()) return null;
        try {
            Field context = PopupMenu.class.getDeclaredField("mContext");
            context.setAccessible(true);
            return owner((Context) context.get(menu)) == activity ? menu : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The popup window the activity shows (a page's help popup), or null. */
    private static PopupWindow popupWindow(Activity activity) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() && owner(window.getContentView().getContext()) == activity ? window : null;
    }

    private static Context owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    /** The phone's back key: the system's share sheet, popup or dialog on top takes it, else the activity. */
    public static void back(Activity activity) {
        List<Dialog> dialogs = dialogs(activity);
        PopupMenu menu = popupMenu(activity);
        PopupWindow window = popupWindow(activity);
        if (shareSheet != null) shareSheet = null;
        else if (accountPicker != null) pick(null);
        else if (menu != null) menu.dismiss();
        else if (window != null) window.dismiss();
        else if (dialogs.isEmpty()) activity.onBackPressed();
        else dialogs.get(0).onBackPressed();
        idle();
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // a password field shows a dot a character
            boolean hidden = ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
            if (text != null && text.length() > 0) texts.add(hidden ? "\u2022".repeat(text.length()) : text.toString());
            CharSequence error = ((TextView) view).getError();
            if (error != null) texts.add("error: " + error);
        } else if (view instanceof WebView) {
            for (String text : page((WebView) view).replaceAll("(?s)<script.*?</script>", "").split("<[^>]*>")) {
                if (!text.isBlank()) texts.add(text.trim());
            }
        } else if (view.isClickable() && view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /**
     * Taps the view on screen (the system's permission dialog and account picker, then a popup
     * menu's entry, then the app's popups and dialogs, first) whose text is [text], or whose id name
     * is [text]: the view, or the list item, that takes the touch; in an open calendar, the day [text]
     * that can be picked; else the link of a web page with that text. A tap beside an open popup menu
     * closes it.
     */
    public static boolean tap(Activity activity, String text) {
        ShadowActivity.PermissionsRequest asked = asked(activity);
        if (asked != null && (text.equals("Allow") || text.equals("Don't allow"))) {
            answer(activity, asked, text.equals("Allow"));
            idle();
            return true;
        }
        for (Account account : accountPicker == null ? new Account[0] : accounts()) {
            if (account.name.equals(text)) {
                pick(account);
                return true;
            }
        }
        PopupMenu menu = popupMenu(activity);
        if (menu != null) {
            menu.dismiss();
            for (int i = 0; i < menu.getMenu().size(); i++) {
                MenuItem item = menu.getMenu().getItem(i);
                if (text.contentEquals(item.getTitle())) {
                    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                    idle();
                    return true;
                }
            }
        }
        for (View root : roots(activity)) {
            // a day of an open calendar: the one a user can pick (a month's own day, not a past one), by
            // its number (the cell's first line, above the day's low fare)
            View day = find(root, candidate -> candidate instanceof CalendarCellView && ((CalendarCellView) candidate).isSelectable()
                    && ((CalendarCellView) candidate).isCurrentMonth()
                    && text.equals(String.valueOf(((CalendarCellView) candidate).getDayOfMonthTextView().getText()).split("\n")[0]));
            if (day != null) {
                day.performClick();
                idle();
                return true;
            }
            View view = find(root, candidate -> named(candidate, text)
                    || candidate instanceof TextView && text.contentEquals(((TextView) candidate).getText())
                    || candidate.isClickable() && candidate.getContentDescription() != null && text.contentEquals(candidate.getContentDescription()));
            if (view != null) {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) target = (View) target.getParent();
                if (!target.isClickable() && target.getParent() instanceof AdapterView) {
                    // an item of a list (a date picker's years)
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else {
                    target.performClick();
                }
                idle();
                return true;
            }
        }
        return link(activity, text);
    }

    /**
     * Follows the link of a web page on screen whose text is [text], as the web view does: its
     * client may take the address, else the web view asks for the page (loaded in {@link #follow}).
     */
    @SuppressWarnings("deprecation")
    private static boolean link(Activity activity, String text) {
        for (WebView web : webViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
            Browser browser = Shadow.extract(web);
            Matcher link = Pattern.compile("(?s)<a href=\"([^\"]*)\">(.*?)</a>").matcher(browser.page);
            while (web.isShown() && link.find()) {
                if (!link.group(2).replaceAll("<[^>]*>", "").trim().equals(text)) continue;
                try {
                    String url = new URL(new URL(browser.address), link.group(1)).toString();
                    WebViewClient client = browser.getWebViewClient();
                    if (client == null || !client.shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
                } catch (java.net.MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
                idle();
                return true;
            }
        }
        return false;
    }

    /**
     * Types [text] into the field on screen (dialogs first) whose id name is [id]: the view itself
     * or the edit text inside it (the app's input views); when no view has that id, the edit text
     * of the app's input view whose label is [id] (a required field's label ends in " *").
     */
    public static boolean type(Activity activity, String id, String text) {
        EditText field = field(activity, id);
        if (field == null) return false;
        field.requestFocus();
        field.setText(text);
        idle();
        return true;
    }

    /** The field on screen that {@link #type} types into for [id] (an id name or an input view's label), or null. */
    public static EditText field(Activity activity, String id) {
        for (View root : roots(activity)) {
            View view = find(root, candidate -> named(candidate, id));
            if (view != null) {
                View field = view instanceof EditText ? view : find(view, candidate -> candidate instanceof EditText);
                return (EditText) field;
            }
        }
        for (View root : roots(activity)) {
            View input = find(root, candidate -> candidate instanceof TextInput
                    && List.of(id, id + " *").contains(((TextInput) candidate).getTextInputLabel().getText().toString()));
            if (input != null) return ((TextInput) input).getTextInputEditText();
        }
        return null;
    }

    /**
     * A finger drawn from right to left across the pager that holds the view on screen whose text
     * or id name is [text] (the nearest view around it that scrolls to the right): the pager turns
     * to its next page.
     */
    public static boolean swipe(Activity activity, String text) {
        for (View root : roots(activity)) {
            View view = find(root, candidate -> named(candidate, text)
                    || candidate instanceof TextView && text.contentEquals(((TextView) candidate).getText()));
            if (view == null) continue;
            while (!view.canScrollHorizontally(1) && view.getParent() instanceof View) view = (View) view.getParent();
            if (!view.canScrollHorizontally(1)) return false;
            long down = SystemClock.uptimeMillis();
            float y = view.getHeight() / 2f;
            float from = view.getWidth() * 0.9f;
            float to = view.getWidth() * 0.1f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
            for (int i = 1; i <= 10; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, to, y, 0));
            // the phone draws its frames while the pager settles on the page
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                view.computeScroll();
            }
            idle();
            return true;
        }
        return false;
    }

    /**
     * The user taps the link that the stand-in last mailed to [address], in the phone's mail app:
     * the phone opens it with the app whose link filter takes it (the stand-in's address is the
     * site's, as for the app's server setting), and the app goes on from there; returns the
     * activity on screen, or null when no mail or no app takes the link.
     */
    public static Activity mail(String address) throws Exception {
        String link = LoyaltyHandlers.MAILBOX.get(address);
        if (link == null) return null;
        JSONObject site = new JSONObject(asset("www/custom/json/" + AppPreferences.getPreferences().getString("LANGUAGE", "GB") + "_appdata.json")).getJSONObject("siteParams");
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace(server().baseUrl(), site.getString("protocol") + "://" + site.getString("host"))))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        if (app == null) return null;
        return follow(start(open.setClassName(app.activityInfo.packageName, app.activityInfo.name)));
    }

    /** The windows on screen, the top one first: a popup, the dialogs, then the activity. */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        PopupWindow window = popupWindow(activity);
        if (window != null) roots.add(window.getContentView());
        for (Dialog dialog : dialogs(activity)) roots.add(dialog.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The first view shown under [view] (itself included) that [wanted] takes. */
    private static View find(View view, Predicate<View> wanted) {
        if (!view.isShown()) return null;
        if (wanted.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static boolean named(View view, String id) {
        if (view.getId() <= 0 || view.getResources() == null) return false;
        try {
            return view.getResources().getResourceEntryName(view.getId()).equals(id);
        } catch (RuntimeException e) {
            return false; // an id without a name
        }
    }

    /**
     * The phone's job scheduler under the app's JobIntentServices: the work the app enqueues waits
     * here until {@link #idle} or {@link #follow} starts it, as the phone starts it soon after.
     */
    @Implements(value = JobIntentService.class, isInAndroidSdk = false)
    public static class Jobs {
        private static final List<Intent> pending = new ArrayList<>();

        @Implementation
        protected static void enqueueWork(Context context, ComponentName component, int jobId, Intent work) {
            synchronized (pending) {
                pending.add(new Intent(work).setComponent(component));
            }
        }

        @Resetter
        public static void reset() {
            synchronized (pending) {
                pending.clear();
            }
        }

        private static Intent next() {
            synchronized (pending) {
                return pending.isEmpty() ? null : pending.remove(0);
            }
        }
    }

    /**
     * The phone's browser under the app's web views: it keeps the request of each page asked for
     * (URL, headers, posted form), which the harness loads in {@link #follow}.
     */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        private String url;
        private Map<String, String> headers;
        private byte[] form;
        private String page = "";
        /** The address of the page shown (its links are relative to it). */
        private String address;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            ask(url, headers, null);
        }

        @Implementation
        protected void postUrl(String url, byte[] form) {
            super.loadUrl(url, null);
            ask(url, null, form);
        }

        private void ask(String url, Map<String, String> headers, byte[] form) {
            if (!url.startsWith("http")) return; // a script the app runs in the page
            this.url = url;
            this.headers = headers;
            this.form = form;
        }
    }

    /** The page the web view shows (its HTML, "" before one loaded). */
    public static String page(WebView web) {
        return ((Browser) Shadow.extract(web)).page;
    }

    /**
     * Loads the page each web view of the activity asked for, when it is the stand-in server's: the
     * client hears that it starts, the page is fetched as asked (URL, headers, posted form), the
     * calls of its scripts to the app's bridge (NativeBridge) are made, and the client hears that
     * it finished.
     */
    private static void browse(Activity activity) throws Exception {
        for (WebView web : webViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
            Browser browser = Shadow.extract(web);
            String url = browser.url;
            browser.url = null;
            if (url == null || server == null || !url.startsWith(server.baseUrl())) continue;
            WebViewClient client = browser.getWebViewClient();
            if (client != null) client.onPageStarted(web, url, null);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (browser.headers != null) browser.headers.forEach(connection::setRequestProperty);
            if (browser.form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(browser.form);
                }
            }
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                browser.page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            browser.address = url;
            Object bridge = browser.getJavascriptInterface("NativeBridge");
            Matcher call = Pattern.compile("<script>NativeBridge\\.(\\w+)\\((.*?)\\)</script>").matcher(browser.page);
            while (bridge != null && call.find()) {
                call(bridge, call.group(1), new JSONArray("[" + call.group(2) + "]"));
                idle();
            }
            if (client != null) client.onPageFinished(web, url);
        }
    }

    /** A script's call of the bridge's method [name] with [args] (strings and booleans, as the script passes them). */
    private static void call(Object bridge, String name, JSONArray args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length()) continue;
            Object[] values = new Object[args.length()];
            for (int i = 0; i < values.length; i++) values[i] = method.getParameterTypes()[i] == boolean.class ? args.getBoolean(i) : args.getString(i);
            method.invoke(bridge, values);
            return;
        }
        throw new NoSuchMethodException("NativeBridge." + name + " with " + args.length() + " arguments");
    }

    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
