/*
 * Builds the launch screen as a ConstraintLayout whose child views come from an inflated view
 * binding. The constructor copies the header, the two field selectors, the confirm button, the two
 * titles and the main layout out of the binding into fields. It then styles them, gives them
 * content descriptions and fills them with localized text and drawables, in that order. All three
 * steps read the fields, so the fields must be assigned first. Getters and setters expose those
 * fields, but a setter only swaps the stored reference and reruns none of the setup.
 */
package com.dalrotia.mdp.launchpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

import app.config.AppConfigHolder;
import app.browser.DimenUtils;
import app.core.style.ViewStyler;

import com.dalrotia.mdp.androidLibs.Drawables;
import com.dalrotia.mdp.androidLibs.binding.LayoutMdpLaunchPageBinding;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.customheader.CustomHeader;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;

/**
 * This is the launch page of the application. It will contain:
 *  - application header
 *  - country and language selector
 *  - confirm button
 */
public final class LaunchPage extends ConstraintLayout {
    private CustomHeader launchPageHeader;
    private FieldSelector fieldSelectorCountry;
    private FieldSelector fieldSelectorLanguage;
    private ActionButton confirmButton;
    private TextView countryTitle;
    private TextView languageTitle;
    private View mainLayout;
    private LayoutMdpLaunchPageBinding binding;

    public LaunchPage(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        // Passing this as the parent with attachToParent true adds the inflated views as children
        // of this layout instead of returning a detached tree.
        LayoutMdpLaunchPageBinding inflate = LayoutMdpLaunchPageBinding.inflate(LayoutInflater.from(context), this, true);

        this.binding = inflate;
        CustomHeader customHeader = inflate.launchHeader;
        this.launchPageHeader = customHeader;
        FieldSelector fieldSelector = this.binding.fieldSelectorCountry;
        this.fieldSelectorCountry = fieldSelector;
        FieldSelector fieldSelector2 = this.binding.fieldSelectorLanguage;
        this.fieldSelectorLanguage = fieldSelector2;
        ActionButton actionButton = this.binding.confirmButton;
        this.confirmButton = actionButton;
        TextView textView = this.binding.countryTitle;
        this.countryTitle = textView;
        TextView textView2 = this.binding.languageTitle;
        this.languageTitle = textView2;
        ConstraintLayout constraintLayout = this.binding.mainLayout;
        this.mainLayout = constraintLayout;

        // Styles, accessibility labels and content are applied only once, here, so a view swapped
        // in later through a setter receives none of them.
        this.applyStyles();
        this.setAccessibilityLabels();
        this.populateContent();
    }

    /**
     * Descriptions are literal strings, identical in every locale, and the selector descriptions
     * go on each selector's inner text view rather than on the selector itself.
     */
    private final void setAccessibilityLabels() {
        this.fieldSelectorCountry.getFieldSelectorText().setContentDescription("country");
        this.fieldSelectorLanguage.getFieldSelectorText().setContentDescription("language");
        this.confirmButton.setContentDescription("confirm_now");
    }

    private final void applyStyles() {
        // Both titles share the searchHeading2 text style and both selector texts share
        // searchContent2, so the country and language rows look alike; pageBg colours the whole
        // main layout.
        ViewStyler.applyTextStyle(this.countryTitle, "searchHeading2", this.getContext());
        ViewStyler.applyTextStyle(this.languageTitle, "searchHeading2", this.getContext());
        ViewStyler.applyTextStyle(this.fieldSelectorCountry.getFieldSelectorText(), "searchContent2", this.getContext());
        ViewStyler.applyTextStyle(this.fieldSelectorLanguage.getFieldSelectorText(), "searchContent2", this.getContext());
        ViewStyler.applyBackground(this.mainLayout, "pageBg");
    }

    private final void populateContent() {
        CustomHeader customHeader = launchPageHeader;
        Drawable headerStartDrawable = DimenUtils.getDrawable(Drawables.headerStartImage, this.getContext());
        // requireNonNull makes a missing header drawable fail here with a NullPointerException
        // during construction, instead of passing null on to setHeaderContent.
        Objects.requireNonNull(headerStartDrawable);
        Drawable headerEndDrawable = DimenUtils.getDrawable(Drawables.headerEndImage, this.getContext());
        Objects.requireNonNull(headerEndDrawable);

        customHeader.setHeaderContent(headerStartDrawable, headerEndDrawable,
                AppConfigHolder.LocalizedStrings.getString("tx_merciapps_custom_header_title"),
                AppConfigHolder.LocalizedStrings.getString("tx_merciapps_custom_header_content"));
        // Hiding the icon frames removes the selector icons from view, and each selector text
        // starts with a localized prompt rather than a chosen value.
        this.fieldSelectorCountry.getFieldSelectorIconFrame().setVisibility(GONE);
        this.fieldSelectorLanguage.getFieldSelectorIconFrame().setVisibility(GONE);
        this.fieldSelectorCountry.getFieldSelectorText().setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_hint_country"));
        this.fieldSelectorLanguage.getFieldSelectorText().setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_lbl_select_language"));
        this.fieldSelectorLanguage.getFieldSelectorIcon().setImageResource(Drawables.languageSelectorIcon);
        this.confirmButton.setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_confirm_now"));
        this.countryTitle.setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_country"));
        this.languageTitle.setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_language"));
    }

    @NotNull
    public final LayoutMdpLaunchPageBinding getBinding() {
        return binding;
    }

    @NotNull
    public final ActionButton getConfirmButton() {
        return confirmButton;
    }

    @NotNull
    public final TextView getCountryTitle() {
        return countryTitle;
    }

    @NotNull
    public final FieldSelector getFieldSelectorCountry() {
        return fieldSelectorCountry;
    }

    @NotNull
    public final FieldSelector getFieldSelectorLanguage() {
        return fieldSelectorLanguage;
    }

    @NotNull
    public final TextView getLanguageTitle() {
        return languageTitle;
    }

    @NotNull
    public final CustomHeader getLaunchPageHeader() {
        return launchPageHeader;
    }

    @NotNull
    public final View getMainLayout() {
        return mainLayout;
    }

    /**
     * Replacing the binding does not refresh the view fields, which still point at the views
     * inflated from the binding created in the constructor.
     */
    public final void setBinding(@NotNull LayoutMdpLaunchPageBinding binding) {
        this.binding = binding;
    }

    public final void setConfirmButton(@NotNull ActionButton button) {
        this.confirmButton = button;
    }

    public final void setCountryTitle(@NotNull TextView view) {
        this.countryTitle = view;
    }

    public final void setFieldSelectorCountry(@NotNull FieldSelector selector) {
        this.fieldSelectorCountry = selector;
    }

    public final void setFieldSelectorLanguage(@NotNull FieldSelector selector) {
        this.fieldSelectorLanguage = selector;
    }

    public final void setLanguageTitle(@NotNull TextView view) {
        this.languageTitle = view;
    }

    public final void setLaunchPageHeader(@NotNull CustomHeader header) {
        this.launchPageHeader = header;
    }

    public final void setMainLayout(@NotNull View view) {
        this.mainLayout = view;
    }
}
