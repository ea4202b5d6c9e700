/*
 * Shows an upgrade prompt in a dialog whose view comes from ActionButtonBinding and whose
 * background layers a supplied or default drawable under a fixed gradient. Factory.create wires
 * three callbacks. dialogCallback hears onViewReady at the end of onViewCreated and onDialogStart
 * in onActivityCreated, the button invokes upgradeCallback, and Back invokes dismissCallback.
 * Order matters: onCreate captures safeContext and the theme before onCreateDialog uses them, and
 * onViewCreated assigns the view fields that setContent and applyColors write to. onViewCreated
 * also records the show time through UpgradeUtilsKt.saveOptionalUpgradeShownTime.
 */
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
import androidx.fragment.app.DialogFragment;

import app.browser.BrowserUtilsKt;
import app.font.StyleConfig;
import app.core.style.ViewStyler;

import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.androidLibs.Styles;
import com.dalrotia.mdp.androidLibs.binding.ActionButtonBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;

import kotlin.jvm.internal.Intrinsics;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;

import java.util.List;
import timber.log.Timber;

public final class UpgradeDialogFragment extends DialogFragment {

    /**
     * The only Factory instance; its private constructor leaves create as the way to get a
     * fragment with all three callbacks set.
     */
    public static final Factory Companion = new Factory();
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that span.
     */
    private ActionButtonBinding binding;

    /**
     * Stays null until onCreate sees a context; onCreateDialog and setContent pass it on as is.
     */
    public Context safeContext;
    /**
     * Written by setContent just before createBackgroundDrawable reads it as the bottom layer.
     */
    public Drawable mainBackgroundDrawable;

    /**
     * Assigned from the binding in onViewCreated, so setContent and applyColors need that method
     * to have run first.
     */
    public ConstraintLayout mainBackground;
    public ActionButton upgradeButton;
    public TextView contentTitle;
    public TextView contentText;

    /**
     * Called without a null check in onViewCreated and onActivityCreated, so it must be set before
     * the fragment is shown, as Factory.create does.
     */
    public DialogCallback dialogCallback;
    public kotlin.jvm.functions.Function0<Unit> upgradeCallback;
    public kotlin.jvm.functions.Function0<Unit> dismissCallback;

    private final LayerDrawable createBackgroundDrawable() {
        LayerDrawable backgroundLayerDrawable;
        GradientDrawable gradient = createGradient("secondaryColor");
        try {
            // LayerDrawable draws layers in array order, so the gradient is painted over the main
            // background.
            backgroundLayerDrawable = new LayerDrawable(new Drawable[]{mainBackgroundDrawable, gradient});
        } catch (UninitializedPropertyAccessException e) {
            Timber.e("Initialization Error Please set a main background drawable");
            // Falls back to the gradient alone so that setContent still has a background to set.
            backgroundLayerDrawable = new LayerDrawable(new GradientDrawable[]{gradient});
        }
        return backgroundLayerDrawable;
    }

    private final ActionButtonBinding getBinding() {
        ActionButtonBinding actionButtonBinding = binding;
        // Throws when binding is null, that is, before onCreateView or after onDestroyView.
        Intrinsics.checkNotNull(actionButtonBinding);
        return actionButtonBinding;
    }

    private final GradientDrawable createGradient(String key) {
        List<String> gradientList = kotlin.collections.CollectionsKt.mutableListOf(new String[]{"#FFFFFFFF", "#F2FFFFFF", "#33FFFFFF", "#00000000"});
        // After reversing, the colours run from #00000000 up to #FFFFFFFF; "T_B" is then appended,
        // giving five entries for StyleConfig.createGradient.
        kotlin.collections.CollectionsKt.reverse(gradientList);
        gradientList.add("T_B");
        GradientDrawable gradientDrawable = StyleConfig.Companion.createGradient(gradientList);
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
        // Texts are looked up by key with the current getContext() context. applyColors runs from both onViewCreated
        // and setContent.
        ViewStyler.applyText(upgradeButton, "btnPrimaryText", getContext());
        ViewStyler.applyText(contentText, "launchPageContent1", getContext());
        ViewStyler.applyText(contentTitle, "launchPageHeading1", getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window flag is added only on API 21 or later and only when a dialog exists, since
        // the flag goes on that dialog's window.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && getDialog() != null) {
            Window dialogWindow = null;
            if (getDialog() != null) {
                dialogWindow = getDialog().getWindow();
            }
            Intrinsics.checkNotNull(dialogWindow);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // onActivityCreated runs after onViewCreated, so the callback gets onDialogStart after
        // onViewReady.
        dialogCallback.onDialogStart();
    }

    public final kotlin.jvm.functions.Function0<Unit> getDismissCallback() {
        return dismissCallback;
    }

    public final kotlin.jvm.functions.Function0<Unit> getUpgradeCallback() {
        return upgradeCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Style is set before super.onCreate and before onCreateDialog builds the Dialog, which passes getTheme() to it.
        setStyle(0, Styles.dialogTheme);

        Context ctx = getContext();
        if (ctx != null) {
            // Keeps the last non-null context. onCreateDialog and setContent use safeContext when building the
            // dialog and the default background.
            safeContext = ctx;
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called after onViewCreated, because it writes to the views assigned there.
     */
    public final void setContent(Drawable drawable, String titleTextValue, String contentTextValue, String buttonTextValue) {
        Intrinsics.checkNotNullParameter(titleTextValue, "titleTextValue");
        Intrinsics.checkNotNullParameter(contentTextValue, "contentTextValue");
        Intrinsics.checkNotNullParameter(buttonTextValue, "buttonTextValue");

        // A null drawable is replaced by the default background resolved with safeContext;
        // checkNotNull throws if that lookup also yields null.
        if (drawable == null) {
            drawable = BrowserUtilsKt.getCompatDrawable(safeContext, Strings.defaultBackground);
            Intrinsics.checkNotNull(drawable);
        }

        // Must be assigned before createBackgroundDrawable below, which layers this drawable.
        mainBackgroundDrawable = drawable;

        contentText.setText(contentTextValue);
        contentTitle.setText(titleTextValue);
        upgradeButton.setText(buttonTextValue);

        mainBackground.setBackground(createBackgroundDrawable());

        // Runs last, so any text that applyText assigns by key replaces the setText values above.
        applyColors();
    }


    public final void setDialogCallback(DialogCallback callback) {
        this.dialogCallback = callback;
    }

    public final void setStatusBarColor(int colorInt) {
        Context context = getContext();
        // Does nothing while the fragment has no context, for example when it is detached.
        if (context != null) {
            BrowserUtilsKt.setStatusBarColor(context, getDialog(), colorInt);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned root to container
        // itself.
        binding = ActionButtonBinding.inflate(inflater, container, false);
        ConstraintLayout constraintRoot = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(constraintRoot, "binding.root");
        return constraintRoot;
    }

    public final void setWindowAnimations(int windowAnimations) {
        Window window = null;
        if (getDialog() != null) {
            window = getDialog().getWindow();
        }
        // Throws if there is no dialog or window yet, for example before onCreateDialog has run.
        Intrinsics.checkNotNull(window);
        Intrinsics.checkNotNullExpressionValue(window, "dialog?.window!!");
        // Needs the dialog to exist already, since the window comes from getDialog().
        window.getAttributes().windowAnimations = windowAnimations;
    }

    public final void setDismissCallback(kotlin.jvm.functions.Function0<Unit> dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public final void setUpgradeCallback(kotlin.jvm.functions.Function0<Unit> upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so it does not outlive the view; getBinding throws until the next
        // onCreateView.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // These fields keep references to views of the current binding for later use by setContent
        // and applyColors.
        upgradeButton = getBinding().actionbtnHeaderImmTrailing;
        mainBackground = getBinding().actionbtnClHeaderContent;
        contentTitle = getBinding().actionbtnHeaderTitle;
        contentText = getBinding().actionbtnHeaderSubtitle;

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // Runs on each click; the fragment itself neither dismisses the dialog nor records
                // anything here.
                UpgradeDialogFragment.this.getUpgradeCallback().invoke();
            }
        });

        applyColors();
        // Stores the current time under optionalUpgradeDialogShownTime every time a view is
        // created, recreations included.
        UpgradeUtilsKt.saveOptionalUpgradeShownTime(System.currentTimeMillis());

        // Comes last, so the callback sees the assigned and styled views and may call setContent.
        dialogCallback.onViewReady();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme() returns the style set in onCreate, and safeContext is whatever onCreate
        // captured.
        Dialog dialog = new Dialog(safeContext, getTheme()) {
            @Override
            public void onBackPressed() {
                // super is not called, so Back does not cancel the dialog by itself; what happens
                // is left to dismissCallback.
                UpgradeDialogFragment.this.getDismissCallback().invoke();
            }
        };
        return dialog;
    }

    public static final class Factory {
        private Factory() {
        }

        public final UpgradeDialogFragment create(
                DialogCallback dialogReadyCallback,
                kotlin.jvm.functions.Function0<Unit> upgradeCallback,
                kotlin.jvm.functions.Function0<Unit> dismissCallback
        ) {
            // All three callbacks are required; checkNotNullParameter throws on any null before a
            // fragment is built.
            Intrinsics.checkNotNullParameter(dialogReadyCallback, "dialogReadyCallback");
            Intrinsics.checkNotNullParameter(upgradeCallback, "upgradeCallback");
            Intrinsics.checkNotNullParameter(dismissCallback, "dismissCallback");
            UpgradeDialogFragment fragment = new UpgradeDialogFragment();
            fragment.setDialogCallback(dialogReadyCallback);
            fragment.setUpgradeCallback(upgradeCallback);
            fragment.setDismissCallback(dismissCallback);
            return fragment;
        }
    }
}
