/*
 * Builds dynamic launcher shortcuts from configured custom buttons, and each shortcut opens
 * LaunchActivity with the button's id as its destination. loadCustomButtons starts the flow by
 * fetching the config through CustomButtonsCallback. That callback stores the parsed list with
 * setCustomButtonList and then calls publishShortcuts, so publishing depends on the list having
 * been stored first. addShortcut takes its button list as an argument instead of using the stored
 * one.
 */
package com.dalrotia.mdesmdp.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.dalrotia.mdesmdp.activities.LaunchActivity;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.icomvision.czechairlines.R;

import app.logging.AppLog;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import app.config.AppConfigHolder;
import app.mobile.modules.shared.components.buttons.CustomButton;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutHelper {
    public static final ShortcutHelper INSTANCE = new ShortcutHelper();
    /**
     * This is null until setCustomButtonList runs.
     */
    private static List<CustomButton> customButtonList;

    private ShortcutHelper() {
    }

    static void setCustomButtonList(List<CustomButton> customButtons) {
        customButtonList = customButtons;
    }

    /**
     * This is the default-argument bridge. Bit 8 marks the fourth parameter as omitted, so force
     * becomes false.
     */
    public static void addShortcut$default(ShortcutHelper shortcutHelper, String id, Context context, List customButtons, boolean force, int mask, Object obj) {
        if ((mask & 8) != 0) {
            force = false;
        }
        shortcutHelper.addShortcut(id, context, customButtons, force);
    }

    private final boolean hasDynamicShortcut(Context context, String id) {
        Iterable<ShortcutInfoCompat> shortcuts = ShortcutManagerCompat.getDynamicShortcuts(context);
        Intrinsics.checkNotNullExpressionValue(shortcuts, "ShortcutManagerCompat.getDynamicShortcuts(context)");
        for (ShortcutInfoCompat shortcut : shortcuts) {
            Intrinsics.checkNotNullExpressionValue(shortcut, "it");
            if (Intrinsics.areEqual(shortcut.getId(), id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first button whose id text matches id, or null when none does.
     */
    private final CustomButton findButton(String id, List<CustomButton> customButtons) {
        for (CustomButton customButton : customButtons) {
            // The comparison is case-sensitive on text. A numeric id 5 matches "5", and a null id
            // becomes "null".
            if (StringsKt.equals(String.valueOf(customButton.getId()), id, false)) {
                return customButton;
            }
        }
        return null;
    }

    /**
     * The icon is the drawable named by "image" in the button's JSON data. The bookings tab icon
     * is used when that lookup throws or finds no drawable, and a thrown failure is logged.
     */
    private final ShortcutInfoCompat buildShortcut(CustomButton customButton, String id, Context context) {
        boolean insideMore;
        Integer num = null;
        try {
            // getIdentifier returns 0 when no drawable has that name, and the next line treats
            // both 0 and null as missing.
            num = Integer.valueOf(context.getResources().getIdentifier(JsonUtils.toJsonObject(customButton.getData()).getString("image"), "drawable", context.getPackageName()));
        } catch (Exception e) {
            AppLog.error(e.toString());
        }
        IconCompat icon = IconCompat.createWithResource(context, num != null && num.intValue() != 0 ? num.intValue() : R.drawable.img_tab_bar_mybookings);
        // Position 5 or higher sets the "inside more" flag, so position 5 gives true and position
        // 4 gives false.
        if (customButton.getPosition() > 4) {
            insideMore = true;
        } else {
            insideMore = false;
        }
        Pair[] extras = new Pair[3];
        extras[0] = TuplesKt.to("intent_key_destination", id);
        extras[1] = TuplesKt.to("intent_key_destination_source", "app shortcut");
        extras[2] = TuplesKt.to("intent_key_destination_inside_more", Boolean.valueOf(insideMore));
        Intent intent = AnkoInternals.createIntent(context, LaunchActivity.class, extras);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK together with CLEAR_TASK makes the shortcut start LaunchActivity in a fresh
        // task and clear the existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, id).setShortLabel(String.valueOf(customButton.getLabel())).setIcon(icon).setIntent(intent).build();
        Intrinsics.checkNotNullExpressionValue(shortcut, "ShortcutInfoCompat.Build…ent)\n            .build()");
        return shortcut;
    }

    /**
     * Adds one shortcut. This is skipped when the list is empty, when the id already exists as a
     * dynamic shortcut (unless force), or when no button matches.
     */
    public final void addShortcut(String id, Context context, List<CustomButton> customButtons, boolean force) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(customButtons, "customButtons");
        // Nothing is added when the launcher reports that pinned shortcuts are unsupported.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            if (!customButtons.isEmpty() && (!hasDynamicShortcut(context, id) || force)) {
                CustomButton findButton = findButton(id, customButtons);
                if (findButton != null) {
                    ShortcutManagerCompat.addDynamicShortcuts(context, CollectionsKt.arrayListOf(buildShortcut(findButton, id, context)));
                }
            }
        }
    }

    public final void loadCustomButtons(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The config is fetched only while fewer than 2 dynamic shortcuts exist, so it is not
        // fetched again once both published shortcuts are present.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context) && ShortcutManagerCompat.getDynamicShortcuts(context).size() < 2) {
            AppConfigHolder.INSTANCE.fetchConfig("customButtons", new CustomButtonsCallback(context));
        }
    }

    public final boolean publishShortcuts(ArrayList<String> shortcutIds, Context context) {
        Intrinsics.checkNotNullParameter(shortcutIds, "shortcutIds");
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList shortcuts = new ArrayList();
        // Ids that match no button are skipped, so the list passed below can be shorter than
        // shortcutIds or even empty.
        for (String id : shortcutIds) {
            Intrinsics.checkNotNullExpressionValue(id, "id");
            List<CustomButton> list = customButtonList;
            if (list == null) {
                // This throws if publishing runs before the button list was stored.
                Intrinsics.throwUninitializedPropertyAccessException("customButtonList");
            }
            CustomButton findButton = findButton(id, list);
            if (findButton != null) {
                shortcuts.add(buildShortcut(findButton, id, context));
            }
        }
        // Returns the result of ShortcutManagerCompat's add call.
        return ShortcutManagerCompat.addDynamicShortcuts(context, shortcuts);
    }

    public final void removeAllShortcuts(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ShortcutManagerCompat.removeAllDynamicShortcuts(context);
    }

    public final void removeShortcut(String id, Context context) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(context, "context");
        ShortcutManagerCompat.removeDynamicShortcuts(context, CollectionsKt.mutableListOf(new String[]{id}));
    }
}
