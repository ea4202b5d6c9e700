package app.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.d_2;

import app.browser.BrowserUtilsKt;
import app.theme.GradientFactory;
import app.core.style.ViewStyler;

import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.androidLibs.Styles;
import com.dalrotia.mdp.androidLibs.binding.ActionButtonBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

import g.g0.c.k_2;
import g.x;
import g.y;

import java.util.List;

/**
 * Upgrade prompt dialog. Build it through Companion.create so dialogCallback, upgradeCallback and
 * dismissCallback are set before the lifecycle methods below call them.
 */
public final class UpgradeDialogFragment extends d_2 {

    public static final Factory Companion = new Factory();
    private ActionButtonBinding binding;

    public Context safeContext;
    public Drawable mainBackgroundDrawable;

    public ConstraintLayout mainBackground;
    public ActionButton upgradeButton;
    public TextView contentTitle;
    public TextView contentText;

    public DialogCallback dialogCallback;
    public g.g0.b.a<y> upgradeCallback;
    public g.g0.b.a<y> dismissCallback;

    private final LayerDrawable createBackgroundDrawable() {
        LayerDrawable backgroundLayerDrawable;
        GradientDrawable gradient = createGradient("secondaryColor");
        try {
            // LayerDrawable draws later layers on top, so the gradient sits over the background
            // image.
            backgroundLayerDrawable = new LayerDrawable(new Drawable[]{mainBackgroundDrawable, gradient});
        } catch (x e) {
            n.a.a.c("Initialization Error Please set a main background drawable");
            // Fallback layers the gradient alone.
            backgroundLayerDrawable = new LayerDrawable(new GradientDrawable[]{gradient});
        }
        return backgroundLayerDrawable;
    }

    private final ActionButtonBinding getBinding() {
        ActionButtonBinding actionButtonBinding = binding;
        // binding is only set between Q4, which inflates it, and T4, which clears it.
        k_2.c(actionButtonBinding);
        return actionButtonBinding;
    }

    private final GradientDrawable createGradient(String key) {
        // Four colours plus the "T_B" entry make five entries. The size check below then returns
        // the gradient, and the solid-colour branch is not reached.
        List<String> gradientList = g.a0.j_2.l(new String[]{"#FFFFFFFF", "#F2FFFFFF", "#33FFFFFF", "#00000000"});
        g.a0.j_2.u(gradientList);
        gradientList.add("T_B");
        GradientDrawable gradientDrawable = GradientFactory.Companion.fromColors(gradientList);
        if (gradientList.size() > 2 || gradientList.isEmpty()) {
            return gradientDrawable;
        } else {
            // Too few entries for a gradient: use a solid colour
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(gradientList.get(0)));
            return gradientDrawable;
        }
    }

    private final void applyColors() {
        ViewStyler.applyColor(contentTitle, "primaryColor");
        ViewStyler.applyColor(contentText, "color1");
        ViewStyler.applyColor(upgradeButton, "btnPrimaryBg");
        // Texts are looked up by key with the current K3() context. applyColors runs from both l5
        // and setContent.
        ViewStyler.applyText(upgradeButton, "btnPrimaryText", K3());
        ViewStyler.applyText(contentText, "launchPageContent1", K3());
        ViewStyler.applyText(contentTitle, "launchPageHeading1", K3());
    }

    @Override
    public void G4(Bundle savedInstanceState) {
        super.G4(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists from API 21, hence the version check. It lets
        // the window paint the status bar colour set by setStatusBarColor.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && v6() != null) {
            Window dialogWindow = null;
            if (v6() != null) {
                dialogWindow = v6().getWindow();
            }
            k_2.c(dialogWindow);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // dialogCallback must already be set, or this call fails.
        dialogCallback.onDialogStart();
    }

    public final g.g0.b.a<y> getDismissCallback() {
        return dismissCallback;
    }

    public final g.g0.b.a<y> getUpgradeCallback() {
        return upgradeCallback;
    }

    @Override
    public void M4(Bundle savedInstanceState) {
        // Style is set before super.M4 and before x6 builds the Dialog, which passes w6() to it.
        E6(0, Styles.dialogTheme);

        Context ctx = K3();
        if (ctx != null) {
            // Keeps the last non-null context. x6 and setContent use safeContext when building the
            // dialog and the default background.
            safeContext = ctx;
        }

        super.M4(savedInstanceState);
    }

    /**
     * Must be called after l5, because it writes to the views assigned there.
     */
    public final void setContent(Drawable drawable, String titleTextValue, String contentTextValue, String buttonTextValue) {
        k_2.e(titleTextValue, "titleTextValue");
        k_2.e(contentTextValue, "contentTextValue");
        k_2.e(buttonTextValue, "buttonTextValue");

        // A null drawable falls back to the default background resource.
        if (drawable == null) {
            drawable = BrowserUtilsKt.getCompatDrawable(safeContext, Strings.defaultBackground);
            k_2.c(drawable);
        }

        // Assigned before createBackgroundDrawable, which reads this field.
        mainBackgroundDrawable = drawable;

        contentText.setText(contentTextValue);
        contentTitle.setText(titleTextValue);
        upgradeButton.setText(buttonTextValue);

        mainBackground.setBackground(createBackgroundDrawable());

        applyColors();
    }


    public final void setDialogCallback(DialogCallback callback) {
        this.dialogCallback = callback;
    }

    public final void setStatusBarColor(int colorInt) {
        Context context = K3();
        if (context != null) {
            BrowserUtilsKt.applyStatusBarColor(context, v6(), colorInt);
        }

    }

    @Override
    public View Q4(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        k_2.e(inflater, "inflater");
        binding = ActionButtonBinding.inflate(inflater, container, false);
        ConstraintLayout constraintRoot = getBinding().getRootLayout();
        k_2.d(constraintRoot, "binding.root");
        return constraintRoot;
    }

    public final void setWindowAnimations(int windowAnimations) {
        Window window = null;
        if (v6() != null) {
            window = v6().getWindow();
        }
        k_2.c(window);
        k_2.d(window, "dialog?.window!!");
        // Needs the dialog to exist already, since the window comes from v6().
        window.getAttributes().windowAnimations = windowAnimations;
    }

    public final void setDismissCallback(g.g0.b.a<y> dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public final void setUpgradeCallback(g.g0.b.a<y> upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }

    @Override
    public void T4() {
        super.T4();
        // Cleared so the destroyed view tree is not kept alive through the binding.
        binding = null;
    }

    @Override
    public void l5(View view, Bundle savedInstanceState) {
        k_2.e(view, "view");
        super.l5(view, savedInstanceState);
        // Views are taken from the binding here; setContent and applyColors depend on them being
        // set.
        upgradeButton = getBinding().actionButton;
        mainBackground = getBinding().contentLayout;
        contentTitle = getBinding().secondaryText;
        contentText = getBinding().primaryText;

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                UpgradeDialogFragment.this.getUpgradeCallback().e();
            }
        });

        applyColors();
        // The shown time is saved every time the view is created, for forced upgrades as well as
        // optional ones.
        UpgradeUtilsKt.saveOptionalUpgradeShownTime(System.currentTimeMillis());

        dialogCallback.onViewReady();
    }

    @Override
    public Dialog x6(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(safeContext, w6()) {
            @Override
            public void onBackPressed() {
                // super is not called, so back press does not cancel the dialog; dismissCallback
                // decides what happens.
                UpgradeDialogFragment.this.getDismissCallback().e();
            }
        };
        return dialog;
    }

    public static final class Factory {
        private Factory() {
        }

        public final UpgradeDialogFragment create(
                DialogCallback dialogReadyCallback,
                g.g0.b.a<y> upgradeCallback,
                g.g0.b.a<y> dismissCallback
        ) {
            // All three callbacks are required; the fragment calls them without null checks.
            k_2.e(dialogReadyCallback, "dialogReadyCallback");
            k_2.e(upgradeCallback, "upgradeCallback");
            k_2.e(dismissCallback, "dismissCallback");
            UpgradeDialogFragment fragment = new UpgradeDialogFragment();
            fragment.setDialogCallback(dialogReadyCallback);
            fragment.setUpgradeCallback(upgradeCallback);
            fragment.setDismissCallback(dismissCallback);
            return fragment;
        }
    }
}
