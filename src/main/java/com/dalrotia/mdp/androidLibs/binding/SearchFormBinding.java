/*
 * Collects the views of the search form layout into one object of typed, final fields. inflate
 * builds the tree from LayoutIds.searchForm and passes its root to bind. bind performs
 * twenty-seven ID lookups nested one inside the next, casts the root to RelativeLayout partway
 * through, and hands twenty-nine arguments to the private constructor. The root fills both the
 * private rootView and the public contentLayout field, so those two always match. Because each
 * lookup runs only after the previous one succeeded, the order of the chain decides which missing
 * view is reported.
 */
package com.dalrotia.mdp.androidLibs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.dalrotia.mdp.androidLibs.ViewIds;
import com.dalrotia.mdp.searchpage.multicity.MultiCityView;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;
import com.dalrotia.mdp.uikit.airportselector.AirportSelector;
import com.dalrotia.mdp.uikit.dateselector.DateSelector;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;
import com.dalrotia.mdp.uikit.milesfieldselector.MilesFieldSelector;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.paymentsFieldSelector.PaymentsFieldSelector;
import com.dalrotia.mdp.uikit.tabview.TabView;

public final class SearchFormBinding {
    /**
     * The same object as contentLayout: bind passes the root, cast to RelativeLayout, for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AirportSelector airportSelector;

    /**
     * One of six LinearLayout fields. Each is resolved from its own ID, so which container a field
     * holds depends only on the ID used for it in bind, not on the field's place in this list.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * fieldSelector and secondFieldSelector share a type. They are told apart only by
     * ViewIds.searchFieldSelector and ViewIds.searchSecondFieldSelector.
     */
    @NonNull
    public final FieldSelector fieldSelector;

    /**
     * One of four TextView fields, along with subtitleText, labelText and infoText. Each is bound
     * by its own ID in bind.
     */
    @NonNull
    public final TextView titleText;

    /**
     * textInput and secondTextInput share a type and are distinguished only by their IDs. The two
     * lookups are far apart in the chain: the sixth and the twenty-second.
     */
    @NonNull
    public final TextInput textInput;

    /**
     * frameContainer and secondFrameContainer are both FrameLayouts, each found by its own ID. The
     * same holds for the paired toggles toggleView and secondFrameToggle.
     */
    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ToggleView toggleView;

    @NonNull
    public final DateSelector dateSelector;

    @NonNull
    public final FrameLayout secondFrameContainer;

    @NonNull
    public final ToggleView secondFrameToggle;

    /**
     * Not looked up by ID: it is the root itself. It is set even though it sits in the middle of
     * the field list, and it is the same object getRoot returns.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final MilesFieldSelector milesFieldSelector;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final MultiCityView multiCityView;

    @NonNull
    public final PageHeader pageHeader;

    @NonNull
    public final LinearLayout secondContainer;

    @NonNull
    public final FieldSelector secondFieldSelector;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final LinearLayout paymentsContainer;

    @NonNull
    public final PaymentsFieldSelector paymentsFieldSelector;

    @NonNull
    public final TextInput secondTextInput;

    /**
     * Found from the root like every other view. scrollContent is looked up separately by its own
     * ID, not taken from the scroll view's child.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout scrollContent;

    @NonNull
    public final ActionButton actionButton;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final TabView tabView;

    /**
     * After rootView, the parameters follow the field order one for one, and bind passes them by
     * position. With six LinearLayouts, four TextViews and other repeated types, a misordered
     * argument still compiles and binds the wrong view.
     */
    private SearchFormBinding(@NonNull RelativeLayout rootView,
                              @NonNull AirportSelector airportSelector,
                              @NonNull LinearLayout container,
                              @NonNull FieldSelector fieldSelector,
                              @NonNull TextView titleText,
                              @NonNull TextInput textInput,
                              @NonNull FrameLayout frameContainer,
                              @NonNull ToggleView toggleView,
                              @NonNull DateSelector dateSelector,
                              @NonNull FrameLayout secondFrameContainer,
                              @NonNull ToggleView secondFrameToggle,
                              @NonNull RelativeLayout contentLayout,
                              @NonNull LinearLayout formContainer,
                              @NonNull MilesFieldSelector milesFieldSelector,
                              @NonNull TextView subtitleText,
                              @NonNull MultiCityView multiCityView,
                              @NonNull PageHeader pageHeader,
                              @NonNull LinearLayout secondContainer,
                              @NonNull FieldSelector secondFieldSelector,
                              @NonNull TextView labelText,
                              @NonNull TextView infoText,
                              @NonNull LinearLayout paymentsContainer,
                              @NonNull PaymentsFieldSelector paymentsFieldSelector,
                              @NonNull TextInput secondTextInput,
                              @NonNull NestedScrollView scrollView,
                              @NonNull LinearLayout scrollContent,
                              @NonNull ActionButton actionButton,
                              @NonNull LinearLayout bottomContainer,
                              @NonNull TabView tabView) {
        this.rootView = rootView;
        this.airportSelector = airportSelector;
        this.container = container;
        this.fieldSelector = fieldSelector;
        this.titleText = titleText;
        this.textInput = textInput;
        this.frameContainer = frameContainer;
        this.toggleView = toggleView;
        this.dateSelector = dateSelector;
        this.secondFrameContainer = secondFrameContainer;
        this.secondFrameToggle = secondFrameToggle;
        this.contentLayout = contentLayout;
        this.formContainer = formContainer;
        this.milesFieldSelector = milesFieldSelector;
        this.subtitleText = subtitleText;
        this.multiCityView = multiCityView;
        this.pageHeader = pageHeader;
        this.secondContainer = secondContainer;
        this.secondFieldSelector = secondFieldSelector;
        this.labelText = labelText;
        this.infoText = infoText;
        this.paymentsContainer = paymentsContainer;
        this.paymentsFieldSelector = paymentsFieldSelector;
        this.secondTextInput = secondTextInput;
        this.scrollView = scrollView;
        this.scrollContent = scrollContent;
        this.actionButton = actionButton;
        this.bottomContainer = bottomContainer;
        this.tabView = tabView;
    }

    /**
     * Returns the RelativeLayout root, which is also the public contentLayout field.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is given to the inflater only so the root gets layout parameters that match it.
     * Whether the view joins the parent is decided solely by attachToParent and the addView call.
     */
    @NonNull
    public static SearchFormBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.dalrotia.mdp.androidLibs.LayoutIds.searchForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, and its lookups search the inflated root's own subtree
        // in either case.
        return bind(root);
    }

    /**
     * Twenty-seven lookups are nested so that each runs only if every earlier one found its view;
     * views found before a failure are dropped. findViewById's generic result is cast to each
     * local's type. An ID that names a view of another class therefore throws ClassCastException
     * instead of failing the null check.
     */
    @NonNull
    public static SearchFormBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup and read only after the chain falls through, so it names
        // the lookup whose result was null.
        int id;
        id = ViewIds.searchAirportSelector;
        AirportSelector airportSelector = rootView.findViewById(id);
        if (airportSelector != null) {
            id = ViewIds.searchContainer;
            LinearLayout container = rootView.findViewById(id);
            if (container != null) {
                id = ViewIds.searchFieldSelector;
                FieldSelector fieldSelector = rootView.findViewById(id);
                if (fieldSelector != null) {
                    id = ViewIds.searchTitleText;
                    TextView titleText = rootView.findViewById(id);
                    if (titleText != null) {
                        id = ViewIds.searchTextInput;
                        TextInput textInput = rootView.findViewById(id);
                        if (textInput != null) {
                            id = ViewIds.searchFrameContainer;
                            FrameLayout frameContainer = rootView.findViewById(id);
                            if (frameContainer != null) {
                                id = ViewIds.searchToggleView;
                                ToggleView toggleView = rootView.findViewById(id);
                                if (toggleView != null) {
                                    id = ViewIds.searchDateSelector;
                                    DateSelector dateSelector = rootView.findViewById(id);
                                    if (dateSelector != null) {
                                        id = ViewIds.searchSecondFrameContainer;
                                        FrameLayout secondFrameContainer = rootView.findViewById(id);
                                        if (secondFrameContainer != null) {
                                            id = ViewIds.searchSecondFrameToggle;
                                            ToggleView secondFrameToggle = rootView.findViewById(id);
                                            if (secondFrameToggle != null) {
                                                // The root cast sits after the tenth lookup and
                                                // leaves id unchanged. A root that is not a
                                                // RelativeLayout throws ClassCastException here,
                                                // even though ten views were already found.
                                                RelativeLayout contentLayout = (RelativeLayout) rootView;
                                                id = ViewIds.searchFormContainer;
                                                LinearLayout formContainer = rootView.findViewById(id);
                                                if (formContainer != null) {
                                                    id = ViewIds.searchMilesFieldSelector;
                                                    MilesFieldSelector milesFieldSelector = rootView.findViewById(id);
                                                    if (milesFieldSelector != null) {
                                                        id = ViewIds.searchSubtitleText;
                                                        TextView subtitleText = rootView.findViewById(id);
                                                        if (subtitleText != null) {
                                                            id = ViewIds.searchMultiCityView;
                                                            MultiCityView multiCityView = rootView.findViewById(id);
                                                            if (multiCityView != null) {
                                                                id = ViewIds.searchPageHeader;
                                                                PageHeader pageHeader = rootView.findViewById(id);
                                                                if (pageHeader != null) {
                                                                    id = ViewIds.searchSecondContainer;
                                                                    LinearLayout secondContainer = rootView.findViewById(id);
                                                                    if (secondContainer != null) {
                                                                        id = ViewIds.searchSecondFieldSelector;
                                                                        // Keyed by ViewIds.searchSecondFieldSelector.
                                                                        // findViewById returns the first match in the
                                                                        // subtree, so the two selectors end up as separate
                                                                        // views only if their IDs differ.
                                                                        FieldSelector secondFieldSelector = rootView.findViewById(id);
                                                                        if (secondFieldSelector != null) {
                                                                            id = ViewIds.searchLabelText;
                                                                            TextView labelText = rootView.findViewById(id);
                                                                            if (labelText != null) {
                                                                                id = ViewIds.searchInfoText;
                                                                                TextView infoText = rootView.findViewById(id);
                                                                                if (infoText != null) {
                                                                                    id = ViewIds.searchPaymentsContainer;
                                                                                    LinearLayout paymentsContainer = rootView.findViewById(id);
                                                                                    if (paymentsContainer != null) {
                                                                                        id = ViewIds.searchPaymentsFieldSelector;
                                                                                        PaymentsFieldSelector paymentsFieldSelector = rootView.findViewById(id);
                                                                                        if (paymentsFieldSelector != null) {
                                                                                            id = ViewIds.searchSecondTextInput;
                                                                                            TextInput secondTextInput = rootView.findViewById(id);
                                                                                            if (secondTextInput != null) {
                                                                                                id = ViewIds.searchScrollView;
                                                                                                // scrollView is checked before scrollContent,
                                                                                                // actionButton, bottomContainer and tabView. If
                                                                                                // several views are absent, the message names the
                                                                                                // scroll view first.
                                                                                                NestedScrollView scrollView = rootView.findViewById(id);
                                                                                                if (scrollView != null) {
                                                                                                    id = ViewIds.searchScrollContent;
                                                                                                    LinearLayout scrollContent = rootView.findViewById(id);
                                                                                                    if (scrollContent != null) {
                                                                                                        id = ViewIds.searchActionButton;
                                                                                                        ActionButton actionButton = rootView.findViewById(id);
                                                                                                        if (actionButton != null) {
                                                                                                            id = ViewIds.searchBottomContainer;
                                                                                                            LinearLayout bottomContainer = rootView.findViewById(id);
                                                                                                            if (bottomContainer != null) {
                                                                                                                id = ViewIds.searchTabView;
                                                                                                                TabView tabView = rootView.findViewById(id);
                                                                                                                // tabView is the last lookup. Only when it is found
                                                                                                                // does bind construct the binding.
                                                                                                                if (tabView != null) {
                                                                                                                    // contentLayout appears twice in the argument list:
                                                                                                                    // first as rootView and again as the twelfth
                                                                                                                    // argument, matching its place among the fields.
                                                                                                                    return new SearchFormBinding(contentLayout, airportSelector, container,
                                                                                                                            fieldSelector, titleText, textInput, frameContainer, toggleView,
                                                                                                                            dateSelector, secondFrameContainer, secondFrameToggle, contentLayout,
                                                                                                                            formContainer, milesFieldSelector, subtitleText, multiCityView,
                                                                                                                            pageHeader, secondContainer, secondFieldSelector, labelText,
                                                                                                                            infoText, paymentsContainer, paymentsFieldSelector, secondTextInput,
                                                                                                                            scrollView, scrollContent, actionButton, bottomContainer, tabView);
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
        }
        // Example: if the layout lacks the date selector, the first seven lookups succeed and id
        // is set to ViewIds.searchDateSelector. findViewById then returns null, every enclosing if
        // falls through, and this line turns that ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException is thrown on purpose here, with the resource name in its
        // message. It is not raised by dereferencing any of the views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
