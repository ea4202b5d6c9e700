package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.pagination.PaginationSelector;

/**
 * Binding for LayoutIds.paginatedPage. contentLayout is the root itself, so contentLayout and
 * rootView are one object. listLayout and bottomLayout are separate LinearLayout children found by
 * their own ids.
 */
public final class PaginatedPageBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout listLayout;

    public final ConstraintLayout contentLayout;

    public final PageHeader pageHeader;

    public final TextView titleText;

    public final PaginationSelector paginator;

    public final ActionButton primaryButton;

    public final ScrollView scrollView;

    public final ActionButton secondaryButton;

    public final ConstraintLayout footerLayout;

    public final LinearLayout bottomLayout;

    private PaginatedPageBinding(
            ConstraintLayout rootView,
            LinearLayout listLayout,
            ConstraintLayout contentLayout,
            PageHeader pageHeader,
            TextView titleText,
            PaginationSelector paginator,
            ActionButton primaryButton,
            ScrollView scrollView,
            ActionButton secondaryButton,
            ConstraintLayout footerLayout,
            LinearLayout bottomLayout
    ) {
        this.rootView = rootView;
        this.listLayout = listLayout;
        this.contentLayout = contentLayout;
        this.pageHeader = pageHeader;
        this.titleText = titleText;
        this.paginator = paginator;
        this.primaryButton = primaryButton;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
        this.footerLayout = footerLayout;
        this.bottomLayout = bottomLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached so the returned view is the layout root, not parent. Parent still supplies
     * layout params. With attachToParent true, addView needs a non-null parent.
     */
    public static PaginatedPageBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(LayoutIds.paginatedPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * listLayout is looked up before the root is cast to ConstraintLayout. A missing list is
     * reported before a wrong root type; all later lookups run after the cast. Each missing id
     * raises NullPointerException with its resource name.
     */
    public static PaginatedPageBinding bind(View rootView) {
        int listLayoutId = ViewIds.paginatedList;
        LinearLayout listLayout = rootView.findViewById(listLayoutId);
        if (listLayout == null) {
            String missingName = rootView.getResources().getResourceName(listLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // The root view itself serves as the content layout
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        int pageHeaderId = ViewIds.paginatedPageHeader;
        PageHeader pageHeader = rootView.findViewById(pageHeaderId);
        if (pageHeader == null) {
            String missingName = rootView.getResources().getResourceName(pageHeaderId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int titleTextId = ViewIds.paginatedTitle;
        TextView titleText = rootView.findViewById(titleTextId);
        if (titleText == null) {
            String missingName = rootView.getResources().getResourceName(titleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int paginatorId = ViewIds.paginationSelector;
        PaginationSelector paginator = rootView.findViewById(paginatorId);
        if (paginator == null) {
            String missingName = rootView.getResources().getResourceName(paginatorId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int primaryButtonId = ViewIds.paginatedPrimaryButton;
        ActionButton primaryButton = rootView.findViewById(primaryButtonId);
        if (primaryButton == null) {
            String missingName = rootView.getResources().getResourceName(primaryButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // This field is a framework ScrollView, unlike the NestedScrollView in DetailsPageBinding.
        // The view under this id must be android.widget.ScrollView or a subclass, or the
        // assignment throws ClassCastException.
        int scrollViewId = ViewIds.paginatedScrollView;
        ScrollView scrollView = rootView.findViewById(scrollViewId);
        if (scrollView == null) {
            String missingName = rootView.getResources().getResourceName(scrollViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int secondaryButtonId = ViewIds.paginatedSecondaryButton;
        ActionButton secondaryButton = rootView.findViewById(secondaryButtonId);
        if (secondaryButton == null) {
            String missingName = rootView.getResources().getResourceName(secondaryButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // footerLayout is a ConstraintLayout child distinct from contentLayout, which is the root.
        int footerLayoutId = ViewIds.paginatedFooter;
        ConstraintLayout footerLayout = rootView.findViewById(footerLayoutId);
        if (footerLayout == null) {
            String missingName = rootView.getResources().getResourceName(footerLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        int bottomLayoutId = ViewIds.paginatedBottom;
        LinearLayout bottomLayout = rootView.findViewById(bottomLayoutId);
        if (bottomLayout == null) {
            String missingName = rootView.getResources().getResourceName(bottomLayoutId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingName));
        }

        // The root is cast again here; it is the same object already stored as contentLayout.
        return new PaginatedPageBinding(
                (ConstraintLayout) rootView,
                listLayout,
                contentLayout,
                pageHeader,
                titleText,
                paginator,
                primaryButton,
                scrollView,
                secondaryButton,
                footerLayout,
                bottomLayout
        );
    }
}
