package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.expiringMilesBox.ExpiringMilesBox;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

/**
 * View binding for the expiring miles page layout.
 */
public final class ExpiringMilesPageBinding {
    /**
     * Same object as scrollContent: bind passes the one root NestedScrollView for both.
     */
    private final NestedScrollView rootView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ConstraintLayout topLayout;
    public final Space topSpacer;
    public final TextView amountText;
    public final ExpiringMilesBox milesBox;
    public final ActionButton primaryButton;
    /**
     * Not looked up by id. It is the root view itself, so scrollContent == getRoot().
     */
    public final NestedScrollView scrollContent;
    public final TextView labelText;
    public final TextView valueText;
    public final TextView footnoteText;
    public final ConstraintLayout bottomLayout;
    public final ConstraintLayout contentLayout;
    public final PageHeader pageHeader;
    public final TextView infoText;
    public final RecyclerView itemsList;
    public final ActionButton secondaryButton;
    public final Space spacerOne;
    public final Space spacerTwo;
    public final Space spacerThree;
    public final TextView bodyText;
    public final TextView detailText;
    public final TextView footerText;
    public final ProgressBar loadingBar;
    public final TextView statusText;
    public final TextView hintText;
    public final TextView extraText;

    /**
     * Stores references as given, with no checks. The only caller is bind, which passes non-null
     * views only and the same root twice.
     */
    private ExpiringMilesPageBinding(
            NestedScrollView rootView,
            TextView titleText,
            TextView subtitleText,
            ConstraintLayout topLayout,
            Space topSpacer,
            TextView amountText,
            ExpiringMilesBox milesBox,
            ActionButton primaryButton,
            NestedScrollView scrollContent,
            TextView labelText,
            TextView valueText,
            TextView footnoteText,
            ConstraintLayout bottomLayout,
            ConstraintLayout contentLayout,
            PageHeader pageHeader,
            TextView infoText,
            RecyclerView itemsList,
            ActionButton secondaryButton,
            Space spacerOne,
            Space spacerTwo,
            Space spacerThree,
            TextView bodyText,
            TextView detailText,
            TextView footerText,
            ProgressBar loadingBar,
            TextView statusText,
            TextView hintText,
            TextView extraText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.topLayout = topLayout;
        this.topSpacer = topSpacer;
        this.amountText = amountText;
        this.milesBox = milesBox;
        this.primaryButton = primaryButton;
        this.scrollContent = scrollContent;
        this.labelText = labelText;
        this.valueText = valueText;
        this.footnoteText = footnoteText;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.pageHeader = pageHeader;
        this.infoText = infoText;
        this.itemsList = itemsList;
        this.secondaryButton = secondaryButton;
        this.spacerOne = spacerOne;
        this.spacerTwo = spacerTwo;
        this.spacerThree = spacerThree;
        this.bodyText = bodyText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.loadingBar = loadingBar;
        this.statusText = statusText;
        this.hintText = hintText;
        this.extraText = extraText;
    }

    /**
     * Returns the inflated or bound root, which is also scrollContent.
     */
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Looks up twenty-six required child views in a fixed order, each lookup nested inside the
     * previous success. id always holds the last id tried. If any lookup returns null, the chain
     * falls through and the exception names that first missing view only. Later views are never
     * checked, so a layout missing several ids reports one per attempt. Reordering the lookups
     * changes which id is reported. findViewById also matches the view itself, not only its
     * descendants. The milesBox, PageHeader and ActionButton fields are looked up like any other
     * view. Their own inner views are not checked here.
     */
    @NonNull
    public static ExpiringMilesPageBinding bind(@NonNull View view) {
        int id = ViewIds.milesTitleText;
        TextView titleText = view.findViewById(id);
        if (titleText != null) {
            id = ViewIds.milesSubtitleText;
            TextView subtitleText = view.findViewById(id);
            if (subtitleText != null) {
                id = ViewIds.milesTopLayout;
                ConstraintLayout topLayout = view.findViewById(id);
                if (topLayout != null) {
                    id = ViewIds.milesTopSpacer;
                    Space topSpacer = view.findViewById(id);
                    if (topSpacer != null) {
                        id = ViewIds.milesAmountText;
                        TextView amountText = view.findViewById(id);
                        if (amountText != null) {
                            id = ViewIds.milesBox;
                            ExpiringMilesBox milesBox = view.findViewById(id);
                            if (milesBox != null) {
                                id = ViewIds.milesPrimaryButton;
                                ActionButton primaryButton = view.findViewById(id);
                                if (primaryButton != null) {
                                    // The root is cast only after the first seven views are found.
                                    // A root that is not a NestedScrollView throws
                                    // ClassCastException here, after any earlier missing view
                                    // would already have been reported. The cast leaves id
                                    // unchanged, so it never affects the error message. Moving it
                                    // above the lookups would make a wrong root type fail before
                                    // missing ids are detected.
                                    NestedScrollView root = (NestedScrollView) view;
                                    id = ViewIds.milesLabelText;
                                    TextView labelText = view.findViewById(id);
                                    if (labelText != null) {
                                        id = ViewIds.milesValueText;
                                        TextView valueText = view.findViewById(id);
                                        if (valueText != null) {
                                            id = ViewIds.milesFootnoteText;
                                            TextView footnoteText = view.findViewById(id);
                                            if (footnoteText != null) {
                                                id = ViewIds.milesBottomLayout;
                                                ConstraintLayout bottomLayout = view.findViewById(id);
                                                if (bottomLayout != null) {
                                                    id = ViewIds.milesContentLayout;
                                                    ConstraintLayout contentLayout = view.findViewById(id);
                                                    if (contentLayout != null) {
                                                        id = ViewIds.milesPageHeader;
                                                        PageHeader pageHeader = view.findViewById(id);
                                                        if (pageHeader != null) {
                                                            id = ViewIds.milesInfoText;
                                                            TextView infoText = view.findViewById(id);
                                                            if (infoText != null) {
                                                                id = ViewIds.milesItemsList;
                                                                RecyclerView itemsList = view.findViewById(id);
                                                                if (itemsList != null) {
                                                                    id = ViewIds.milesSecondaryButton;
                                                                    ActionButton secondaryButton = view.findViewById(id);
                                                                    if (secondaryButton != null) {
                                                                        id = ViewIds.milesSpacerOne;
                                                                        Space spacerOne = view.findViewById(id);
                                                                        if (spacerOne != null) {
                                                                            id = ViewIds.milesSpacerTwo;
                                                                            Space spacerTwo = view.findViewById(id);
                                                                            if (spacerTwo != null) {
                                                                                id = ViewIds.milesSpacerThree;
                                                                                Space spacerThree = view.findViewById(id);
                                                                                if (spacerThree != null) {
                                                                                    id = ViewIds.milesBodyText;
                                                                                    TextView bodyText = view.findViewById(id);
                                                                                    if (bodyText != null) {
                                                                                        id = ViewIds.milesDetailText;
                                                                                        TextView detailText = view.findViewById(id);
                                                                                        if (detailText != null) {
                                                                                            id = ViewIds.milesFooterText;
                                                                                            TextView footerText = view.findViewById(id);
                                                                                            if (footerText != null) {
                                                                                                id = ViewIds.milesLoadingBar;
                                                                                                ProgressBar loadingBar = view.findViewById(id);
                                                                                                if (loadingBar != null) {
                                                                                                    id = ViewIds.milesStatusText;
                                                                                                    TextView statusText = view.findViewById(id);
                                                                                                    if (statusText != null) {
                                                                                                        id = ViewIds.milesHintText;
                                                                                                        TextView hintText = view.findViewById(id);
                                                                                                        if (hintText != null) {
                                                                                                            id = ViewIds.milesExtraText;
                                                                                                            TextView extraText = view.findViewById(id);
                                                                                                            if (extraText != null) {
                                                                                                                // root appears twice: as rootView and as
                                                                                                                // scrollContent. The arguments must follow the
                                                                                                                // constructor's parameter order exactly. Many
                                                                                                                // neighbours share a type, such as the TextViews,
                                                                                                                // the three Space spacers and the two ActionButtons.
                                                                                                                // Swapping two of them still compiles, but it
                                                                                                                // silently binds the wrong widget to a field.
                                                                                                                return new ExpiringMilesPageBinding(
                                                                                                                        root,
                                                                                                                        titleText,
                                                                                                                        subtitleText,
                                                                                                                        topLayout,
                                                                                                                        topSpacer,
                                                                                                                        amountText,
                                                                                                                        milesBox,
                                                                                                                        primaryButton,
                                                                                                                        root,
                                                                                                                        labelText,
                                                                                                                        valueText,
                                                                                                                        footnoteText,
                                                                                                                        bottomLayout,
                                                                                                                        contentLayout,
                                                                                                                        pageHeader,
                                                                                                                        infoText,
                                                                                                                        itemsList,
                                                                                                                        secondaryButton,
                                                                                                                        spacerOne,
                                                                                                                        spacerTwo,
                                                                                                                        spacerThree,
                                                                                                                        bodyText,
                                                                                                                        detailText,
                                                                                                                        footerText,
                                                                                                                        loadingBar,
                                                                                                                        statusText,
                                                                                                                        hintText,
                                                                                                                        extraText
                                                                                                                );
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and id is that lookup's id. getResourceName
        // throws Resources.NotFoundException when the id has no resource entry. In that case the
        // NotFoundException is raised instead of this NullPointerException. The message is the
        // fixed prefix followed by the full resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ExpiringMilesPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent with attach false so the parent supplies layout params without adding the
        // view. When attachToParent is true, parent must be non-null. The view is added before
        // bind runs, so a bind failure leaves the inflated view inside parent.
        View root = inflater.inflate(LayoutIds.expiringMilesPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
