/*
 * Binds the tab selector layout's views into typed fields, each exposed under two names that hold
 * the same reference. inflate builds the tree from LayoutIds.tabSelector and passes its root to
 * bind. bind takes the root itself as headerContainer, finds six more views by ID in a fixed
 * order, and builds the instance through the private constructor. The root therefore fills
 * rootView, headerContainer and addTripContainerView alike. A lookup that returns null ends the
 * chain with a NullPointerException naming that ID.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.tabselector.TabSelector;

public final class TabSelectorBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ActionButton actionButton;
    /** The same view as actionButton, under the name the pages use. */
    public final ActionButton addTripDoneBtn;

    @NonNull
    public final TextInput firstInput;
    /** The same view as firstInput, under the name the pages use. */
    public final TextInput addTripRefInputView;

    @NonNull
    public final PageHeader pageHeader;
    /** The same view as pageHeader, under the name the pages use. */
    public final PageHeader addTripHeaderView;

    @NonNull
    public final TextInput secondInput;
    /** The same view as secondInput, under the name the pages use. */
    public final TextInput addTripLastNameInputView;

    @NonNull
    public final TabSelector tabSelector;
    /** The same view as tabSelector, under the name the pages use. */
    public final TabSelector addTripRefSelectorView;

    /**
     * Found by ID, unlike headerContainer, which is the root itself. contentLayout and
     * addTripFormView hold the same child view.
     */
    @NonNull
    public final LinearLayout contentLayout;
    /** The same view as contentLayout, under the name the pages use. */
    public final LinearLayout addTripFormView;

    /**
     * Set from the root in bind, so it, its alias and the value of getRoot are one object.
     */
    @NonNull
    public final LinearLayout headerContainer;
    /** The same view as headerContainer, under the name the pages use. */
    public final LinearLayout addTripContainerView;

    /**
     * Each alias is assigned the same argument as its partner. The two TextInput parameters are
     * adjacent and positional, so swapping firstInput and secondInput in bind would compile and
     * bind each to the other's view.
     */
    private TabSelectorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerContainer,
                               @NonNull ActionButton actionButton, @NonNull LinearLayout contentLayout,
                               @NonNull PageHeader pageHeader, @NonNull TextInput firstInput,
                               @NonNull TextInput secondInput, @NonNull TabSelector tabSelector) {
        this.rootView = rootView;
        this.headerContainer = headerContainer;
        this.addTripContainerView = headerContainer;
        this.actionButton = actionButton;
        this.addTripDoneBtn = actionButton;
        this.contentLayout = contentLayout;
        this.addTripFormView = contentLayout;
        this.pageHeader = pageHeader;
        this.addTripHeaderView = pageHeader;
        this.firstInput = firstInput;
        this.addTripRefInputView = firstInput;
        this.secondInput = secondInput;
        this.addTripLastNameInputView = secondInput;
        this.tabSelector = tabSelector;
        this.addTripRefSelectorView = tabSelector;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabSelectorBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets matching layout parameters. The view is
        // attached solely by addView when attachToParent is true.
        View root = inflater.inflate(com.dalrotia.mdp.androidLibs.LayoutIds.tabSelector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabSelectorBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup. A root that is not a LinearLayout throws
        // ClassCastException at once, before any child view is searched.
        LinearLayout headerContainer = (LinearLayout) rootView;
        // Declared after the cast. It takes the ID of each lookup in turn so the failure message
        // can name the one that returned null.
        int id;
        id = ViewIds.tabActionButton;
        ActionButton actionButton = rootView.findViewById(id);
        if (actionButton != null) {
            id = ViewIds.tabContentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout != null) {
                id = ViewIds.tabPageHeader;
                PageHeader pageHeader = rootView.findViewById(id);
                if (pageHeader != null) {
                    id = ViewIds.tabFirstInput;
                    TextInput firstInput = rootView.findViewById(id);
                    if (firstInput != null) {
                        id = ViewIds.tabSecondInput;
                        TextInput secondInput = rootView.findViewById(id);
                        if (secondInput != null) {
                            id = ViewIds.tabSelectorView;
                            TabSelector tabSelector = rootView.findViewById(id);
                            if (tabSelector != null) {
                                // rootView is cast a second time here. Both casts yield the same
                                // object as headerContainer.
                                return new TabSelectorBinding((LinearLayout) rootView, headerContainer,
                                        actionButton, contentLayout, pageHeader, firstInput, secondInput,
                                        tabSelector);
                            }
                        }
                    }
                }
            }
        }
        // For example, if the second input is absent, the first four lookups succeed, id holds
        // ViewIds.tabSecondInput, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
