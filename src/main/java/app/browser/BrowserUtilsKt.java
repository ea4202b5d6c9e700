/*
 * Static helpers that open links and system settings screens and read device state from a Context.
 * openUrl checks isChromeInstalled, then either opens a Custom Tab, pinned to Chrome when Chrome
 * resolves it, or hands the URL to Anko's browse. goToNotificationSettings builds a different
 * intent for each API level. updateDefaultLocale writes the locale into the application context,
 * and BaseActivity later copies it into each activity. The remaining methods wrap ContextCompat,
 * ConnectivityManager and the window status-bar color.
 */
package app.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.config.AppConfigHolder.LocalizedStrings;
import org.jetbrains.anko.IntentsKt;

public final class BrowserUtilsKt {
    /**
     * color is an already resolved ARGB value for the toolbar, not a resource id as in
     * setStatusBarColor.
     */
    public static final void browseInChromeCustomTab(Context context, String url, int color) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(color);
        builder.setShowTitle(true);
        final CustomTabsIntent customTabsIntent = builder.build();
        // The data URI is set before the query so that queryIntentActivities matches only
        // activities able to view this URL.
        customTabsIntent.intent.setData(Uri.parse(url));
        List infoList = context.getPackageManager().queryIntentActivities(customTabsIntent.intent, PackageManager.MATCH_DEFAULT_ONLY);
        Iterator iterator = infoList.iterator();

        // Prefer Chrome when it can handle the intent
        while(iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo)iterator.next();
            String packageName = info.activityInfo.packageName;
            if ("com.android.chrome".equals(packageName)) {
                customTabsIntent.intent.setPackage(packageName);
            }
        }

        // If no Chrome entry matched, the intent has no package set, and the system picks a
        // handler or shows a chooser.
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public static final int getCompatColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static final Drawable getCompatDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * Below KitKat the method returns without launching anything. A missing settings screen is
     * logged, not thrown.
     */
    public static final void goToNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    // From Lollipop through Nougat MR1 the settings screen reads the package name
                    // and uid from the app_package and app_uid extras.
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                } else {
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                        return;
                    }

                    // KitKat has no per-app notification screen, so this opens the general app
                    // details screen for this package.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                }
            }

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.e(e);
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException when Chrome is absent. The break then leaves the
     * labeled block and reaches the return false below.
     */
    public static final boolean isChromeInstalled(Context context) {
        boolean installed = false;

        label18: {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.chrome", 0);
                if (packageInfo != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                break label18;
            }

            return installed;
        }

        return false;
    }

    public static final Boolean isLayoutDirectionRTL(Context context) {
        Context applicationContext = context.getApplicationContext();
        boolean isRtl;
        if (applicationContext != null) {
            Resources res = applicationContext.getResources();
            if (res != null) {
                Configuration configuration = res.getConfiguration();
                // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. A null application context,
                // resources or configuration all give false.
                isRtl = configuration != null && configuration.getLayoutDirection() == 1;
                return isRtl;
            }
        }

        isRtl = false;
        return isRtl;
    }

    public static final boolean isNetworkStatusAvailable(Context context) {
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing or unexpected service object is treated as null, so the method reports no
        // network rather than throwing.
        if (!(systemService instanceof ConnectivityManager)) {
            systemService = null;
        }

        ConnectivityManager manager = (ConnectivityManager)systemService;
        if (manager != null) {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            // True only when an active network exists and reports itself connected.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }

        return false;
    }

    public static final void openUrl(Context context, String url, int color) {
        if (isChromeInstalled(context)) {
            browseInChromeCustomTab(context, url, color);
        } else {
            // Without Chrome, the URL goes to Anko's browse helper with newTask set to false, and
            // the system chooses the browser.
            IntentsKt.browse(context, url, false);
        }

    }

    /**
     * statusBarColor is a color resource id, resolved through getCompatColor; "it" is the target
     * whose window gets colored. Targets other than Dialog, Fragment or AppCompatActivity are
     * ignored. Below Lollipop nothing happens, because Window.setStatusBarColor exists only from
     * API 21.
     */
    public static final void setStatusBarColor(Context context, Object it, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && it != null) {
            if (it instanceof Dialog) {
                Window dialogWindow = ((Dialog)it).getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setStatusBarColor(getCompatColor(context, statusBarColor));
                }
            } else if (it instanceof Fragment) {
                // A Fragment colors its host activity's window; a detached fragment has no
                // activity and is skipped.
                Activity activity = ((Fragment)it).getActivity();
                if (activity != null) {
                    Window activityWindow = activity.getWindow();
                    if (activityWindow != null) {
                        activityWindow.setStatusBarColor(getCompatColor(context, statusBarColor));
                    }
                }
            } else if (it instanceof AppCompatActivity) {
                Window window = ((AppCompatActivity)it).getWindow();
                window.setStatusBarColor(getCompatColor(context, statusBarColor));
            }
        }

    }

    public static final void updateDefaultLocale(Context context, String langCode) {
        Locale newLocale = StringExtKt.toLocale(langCode, LocalizedStrings.get("displayLocaleCalendar"));
        // The JVM default locale is set first so that Locale-based formatting follows the new
        // language, and then the application resources are updated.
        Locale.setDefault(newLocale);
        Context applicationContext = context.getApplicationContext();
        Resources resources = applicationContext.getResources();
        // The configuration returned here is changed in place; updateConfiguration below applies
        // it together with the display metrics.
        resources.getConfiguration().setLocale(newLocale);
        applicationContext = context.getApplicationContext();
        resources = applicationContext.getResources();
        // Activities that already exist keep their old locale; BaseActivity.syncLocale copies this
        // application locale into each activity as it is created.
        resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
    }
}
