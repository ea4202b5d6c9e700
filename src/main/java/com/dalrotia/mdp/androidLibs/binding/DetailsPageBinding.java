/*
 * Binds the details page layout: a ConstraintLayout root holding a header, a title and a caption,
 * five toggle-info rows, five dividers, a footer text, an action button, a nested scroll view and
 * a content LinearLayout. inflate builds it from LayoutIds.detailsPage and passes the root to
 * bind. bind looks up each child by its ViewIds constant and throws a NullPointerException naming
 * the first one that is absent. The constructor stores every view under its generic name, and many
 * of them again under a cookie-page alias, so both sets of fields refer to the same view objects.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.toggleinfoview.ToggleInfoView;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;

public final class DetailsPageBinding {
    private final ConstraintLayout rootView;

    public final ActionButton actionButton;

    public final TextView titleText;

    public final ToggleInfoView infoOne;

    public final ToggleInfoView infoTwo;

    public final PageHeader pageHeader;

    public final ToggleInfoView infoThree;

    public final ToggleInfoView infoFour;

    public final TextView captionText;

    public final ToggleInfoView infoFive;

    /**
     * The five dividers are bound one by one rather than as a list, so each must have its own id
     * in the layout.
     */
    public final View divider1;

    public final View divider2;

    public final View divider3;

    public final View divider4;

    public final View divider5;

    public final TextView footerText;

    public final NestedScrollView scrollView;

    public final LinearLayout contentLayout;

    // The names the cookie page (CookieBannerFragment) reads these views by.
    public final ToggleInfoView cookieOne;
    public final ToggleInfoView cookieTwo;
    public final ToggleInfoView cookieThree;
    public final ToggleInfoView cookieFour;
    public final ToggleInfoView cookieFive;
    public final TextView cookieTitle;
    public final TextView cookieContent;
    public final ActionButton acceptCookies;
    public final PageHeader cookieHeader;
    public final TextView pageFooter;
    /**
     * Only dividers three to five have aliases. divider1, divider2, scrollView and contentLayout
     * are reachable only by their generic names.
     */
    public final View dividerThree;
    public final View dividerFour;
    public final View dividerFive;

    /**
     * Private, and bind is its only caller. bind passes views it has already checked for null, so
     * every field, generic or alias, is non-null.
     */
    private DetailsPageBinding(
            ConstraintLayout rootView,
            ActionButton actionButton,
            TextView titleText,
            ToggleInfoView infoOne,
            ToggleInfoView infoTwo,
            PageHeader pageHeader,
            ToggleInfoView infoThree,
            ToggleInfoView infoFour,
            TextView captionText,
            ToggleInfoView infoFive,
            View divider1,
            View divider2,
            View divider3,
            View divider4,
            View divider5,
            TextView footerText,
            NestedScrollView scrollView,
            LinearLayout contentLayout
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.infoOne = infoOne;
        this.infoTwo = infoTwo;
        this.pageHeader = pageHeader;
        this.infoThree = infoThree;
        this.infoFour = infoFour;
        this.captionText = captionText;
        this.infoFive = infoFive;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.footerText = footerText;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        // Each alias is final and is assigned the same instance as a generic field, so the two
        // names never diverge, and text set through cookieTitle shows in titleText. The mapping
        // is: infoOne to infoFive become cookieOne to cookieFive, titleText becomes cookieTitle,
        // captionText becomes cookieContent, actionButton becomes acceptCookies, pageHeader
        // becomes cookieHeader and footerText becomes pageFooter.
        this.cookieOne = infoOne;
        this.cookieTwo = infoTwo;
        this.cookieThree = infoThree;
        this.cookieFour = infoFour;
        this.cookieFive = infoFive;
        this.cookieTitle = titleText;
        this.cookieContent = captionText;
        this.acceptCookies = actionButton;
        this.cookieHeader = pageHeader;
        this.pageFooter = footerText;
        this.dividerThree = divider3;
        this.dividerFour = divider4;
        this.dividerFive = divider5;
    }

    /**
     * Returns the same ConstraintLayout that bind cast from its argument.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached so the returned view is the page's own root rather than parent, then
     * attaches manually. When attachToParent is true, parent must be non-null.
     */
    public static DetailsPageBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.detailsPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run in a fixed sequence, starting with the action button and ending with the content
     * layout, and the first absent id ends the method. For example, a layout lacking both divider2
     * and the footer text reports divider2. findViewById searches the whole subtree, so a child
     * nested at any depth under rootView is still found.
     */
    public static DetailsPageBinding bind(View rootView) {
        int actionButtonId = ViewIds.detailsActionButton;
        ActionButton actionButton = rootView.findViewById(actionButtonId);
        if (actionButton == null) {
            // getResourceName expands the numeric id into its full resource name for the message.
            String missingName = rootView.getResources().getResourceName(actionButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int titleTextId = ViewIds.detailsTitle;
        TextView titleText = rootView.findViewById(titleTextId);
        if (titleText == null) {
            String missingName = rootView.getResources().getResourceName(titleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int infoOneId = ViewIds.detailsInfoOne;
        ToggleInfoView infoOne = rootView.findViewById(infoOneId);
        if (infoOne == null) {
            String missingName = rootView.getResources().getResourceName(infoOneId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int infoTwoId = ViewIds.detailsInfoTwo;
        ToggleInfoView infoTwo = rootView.findViewById(infoTwoId);
        if (infoTwo == null) {
            String missingName = rootView.getResources().getResourceName(infoTwoId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int pageHeaderId = ViewIds.detailsPageHeader;
        PageHeader pageHeader = rootView.findViewById(pageHeaderId);
        if (pageHeader == null) {
            String missingName = rootView.getResources().getResourceName(pageHeaderId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int infoThreeId = ViewIds.detailsInfoThree;
        ToggleInfoView infoThree = rootView.findViewById(infoThreeId);
        if (infoThree == null) {
            String missingName = rootView.getResources().getResourceName(infoThreeId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int infoFourId = ViewIds.detailsInfoFour;
        ToggleInfoView infoFour = rootView.findViewById(infoFourId);
        if (infoFour == null) {
            String missingName = rootView.getResources().getResourceName(infoFourId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int captionTextId = ViewIds.detailsCaption;
        TextView captionText = rootView.findViewById(captionTextId);
        if (captionText == null) {
            String missingName = rootView.getResources().getResourceName(captionTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int infoFiveId = ViewIds.detailsInfoFive;
        ToggleInfoView infoFive = rootView.findViewById(infoFiveId);
        if (infoFive == null) {
            String missingName = rootView.getResources().getResourceName(infoFiveId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int divider1Id = ViewIds.detailsDivider1;
        View divider1 = rootView.findViewById(divider1Id);
        if (divider1 == null) {
            String missingName = rootView.getResources().getResourceName(divider1Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int divider2Id = ViewIds.detailsDivider2;
        View divider2 = rootView.findViewById(divider2Id);
        if (divider2 == null) {
            String missingName = rootView.getResources().getResourceName(divider2Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int divider3Id = ViewIds.detailsDivider3;
        View divider3 = rootView.findViewById(divider3Id);
        if (divider3 == null) {
            String missingName = rootView.getResources().getResourceName(divider3Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int divider4Id = ViewIds.detailsDivider4;
        View divider4 = rootView.findViewById(divider4Id);
        if (divider4 == null) {
            String missingName = rootView.getResources().getResourceName(divider4Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int divider5Id = ViewIds.detailsDivider5;
        View divider5 = rootView.findViewById(divider5Id);
        if (divider5 == null) {
            String missingName = rootView.getResources().getResourceName(divider5Id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int footerTextId = ViewIds.detailsFooterText;
        TextView footerText = rootView.findViewById(footerTextId);
        if (footerText == null) {
            String missingName = rootView.getResources().getResourceName(footerTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int scrollViewId = ViewIds.detailsScrollView;
        // The generic findViewById result is cast to the declared type at assignment. A view with
        // this id that is not a NestedScrollView therefore throws ClassCastException instead of
        // yielding null.
        NestedScrollView scrollView = rootView.findViewById(scrollViewId);
        if (scrollView == null) {
            String missingName = rootView.getResources().getResourceName(scrollViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int contentLayoutId = ViewIds.detailsContent;
        LinearLayout contentLayout = rootView.findViewById(contentLayoutId);
        if (contentLayout == null) {
            String missingName = rootView.getResources().getResourceName(contentLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // The root is cast only after all seventeen lookups succeed, so a wrong root type surfaces
        // as ClassCastException only when every child is present.
        return new DetailsPageBinding(
                (ConstraintLayout) rootView,
                actionButton,
                titleText,
                infoOne,
                infoTwo,
                pageHeader,
                infoThree,
                infoFour,
                captionText,
                infoFive,
                divider1,
                divider2,
                divider3,
                divider4,
                divider5,
                footerText,
                scrollView,
                contentLayout
        );
    }
}
