/*
 * Hosts a flight-search form as a fragment. onCreateView records the context and inflates
 * SearchFormBinding. onViewCreated copies each bound view into a public field through its setter,
 * then builds a SearchPageController (passing this fragment twice) and hands it the arguments
 * bundle. The start, resume, stop, destroy-view and activity-result callbacks forward to that
 * controller only once it exists. Getters for view fields and the state handler throw Kotlin's
 * UninitializedPropertyAccessException while unset, so callers must wait until onViewCreated has
 * run. Instances come from Companion.newInstance, which stores the FragmentCallbacks that
 * onActivityCreated reports to.
 */
package app.search.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.calendar.dialog.CalendarDialogFragment;
import app.mobile.core.ui.dialog.LoadingDialog;
import app.shared.base.callbacks.FragmentCallbacks;
import app.recentsearch.RecentSearchDialog;
import app.search.dialogs.SearchPageController;
import app.search.page.view.SearchPageView;
import app.client.core.search.ui.presenter.SearchStateHandler;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.KeyboardVisibilityDetector;
import com.dalrotia.mdp.androidLibs.binding.SearchFormBinding;
import com.dalrotia.mdp.searchpage.multicity.MultiCityView;
import com.dalrotia.mdp.searchpage.multicity.MultiCityViewContract;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;
import com.dalrotia.mdp.uikit.airportselector.AirportSelector;
import com.dalrotia.mdp.uikit.airportselector.AirportSelectorContract;
import com.dalrotia.mdp.uikit.dateselector.DateSelector;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;
import com.dalrotia.mdp.uikit.milesfieldselector.MilesFieldSelector;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.paymentsFieldSelector.PaymentsFieldSelector;
import com.dalrotia.mdp.uikit.tabview.TabView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Serves both as a FragmentCallbacks receiver and as the SearchPageView the controller drives;
 * beyond view references and collaborators it keeps no search state of its own.
 */
public final class SearchPageFragment extends Fragment implements FragmentCallbacks, SearchPageView
{
    /**
     * Created in onViewCreated and null before then, which is why every lifecycle forward below
     * checks it first.
     */
    private SearchPageController searchPresenter;
    /**
     * Stored by setUtilities and returned by getSearchPageDelegate with no null check, so it may
     * be null.
     */
    private KeyboardVisibilityDetector utilities;

    // Top-level container of the form
    public RelativeLayout mainContainer;

    // Page title
    public PageHeader pageHeader;

    /**
     * Filled from binding.tabView in onViewCreated; getTabView throws until then.
     */
    public TabView tabView;

    /**
     * Holds the MultiCityView from the binding, typed only by its contract.
     */
    public MultiCityViewContract multiCityView;

    // Section titles for the passenger and cabin selectors
    public TextView passengerTitle;
    /**
     * Filled from binding.subtitleText; getSecondTextView returns it.
     */
    public TextView cabinTitle;
    /**
     * Holds the AirportSelector from the binding, typed by its contract.
     */
    public AirportSelectorContract airportSelector;
    public DateSelector dateSelector;

    /**
     * Filled from binding.fieldSelector and returned by getOriginFieldSelector.
     */
    public FieldSelector passengerSelector;
    /**
     * Filled from binding.secondFieldSelector and returned by getDestinationFieldSelector.
     */
    public FieldSelector cabinSelector;
    /**
     * Filled from binding.toggleView and returned by getFirstToggleView.
     */
    public ToggleView flexibleDateSwitch;
    public ActionButton searchButton;

    // Container view for the cabin selector
    public LinearLayout cabinHolder;

    // Miles and Cash section
    public TextView milesAndCashTitle;
    /**
     * Filled from binding.formContainer and returned by getFirstLinearLayout.
     */
    public LinearLayout milesAndCashHolder;
    public MilesFieldSelector milesAndCashSelector;

    // Payments section
    public LinearLayout paymentsHolder;
    /**
     * Filled from binding.paymentsFieldSelector and returned by getPaymentsFieldSelector.
     */
    public PaymentsFieldSelector paymentsSelector;
    public TextView paymentsTitle;

    /**
     * Filled from binding.secondFrameToggle and returned by getSecondToggleView.
     */
    public ToggleView currencyPreferenceSwitch;


    // Corporate and promo code
    public TextInput corporateCodeInput;
    /**
     * Returned by getSecondTextInput; the corporate code input is returned by getFirstTextInput.
     */
    public TextInput promoCodeInput;


    /**
     * Returned by getFirstFrameLayout; currencyPrefContainer is returned by getSecondFrameLayout.
     */
    public FrameLayout flexDateContainer;
    public FrameLayout currencyPrefContainer;

    /**
     * Only stored and returned, never null-checked, so getTrackingHelper can return null.
     */
    private CalendarDialogFragment trackingHelper;
    /**
     * Set by setSearchParams and returned by getFormState; null is allowed.
     */
    private LoadingDialog searchParams;
    /**
     * Set by Factory.newInstance and read back through getPresenterTarget in onActivityCreated.
     */
    private FragmentCallbacks navigationHost;


    /**
     * Set by setPresenter from outside this class; getSearchPageBinding throws while it is unset.
     */
    public SearchStateHandler searchStateHandler;


    // Context used by the fragment
    private Context safeContext;

    /**
     * Assigned this fragment at the start of onViewCreated.
     */
    private Fragment hostFragment;


    // Scroll view of the fields
    public NestedScrollView scrollView;
    /**
     * Filled from binding.scrollContent; selectorContainer below comes from
     * binding.bottomContainer.
     */
    public LinearLayout scrollViewContainer;
    public LinearLayout selectorContainer;

    /**
     * Set by setPassengerSelectorListener and returned by getSearchPageState.
     */
    public RecentSearchDialog recentSearchDialog;
    public LinearLayout passengerHolder;


    /**
     * Non-null only once onCreateView has inflated the layout.
     */
    private SearchFormBinding binding;
    /**
     * Returns the binding, failing through Kotlin's checkNotNull if it is read before
     * onCreateView.
     */
    private SearchFormBinding getBinding()
    {
        SearchFormBinding result = this.binding;
        Intrinsics.checkNotNull(result);
        return result;
    }
    /**
     * Stores the dialog that getSearchPageState later returns; a null argument is rejected.
     */
    @Override
    public void setPassengerSelectorListener(RecentSearchDialog listener)
    {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.recentSearchDialog = listener;
    }
    /**
     * Returns the passenger selector, throwing until onViewCreated has assigned it.
     */
    @Override
    public FieldSelector getOriginFieldSelector()
    {
        FieldSelector result = this.passengerSelector;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("passengerSelector");
        }
        return result;
    }
    /**
     * Stores the handler that getSearchPageBinding returns; null is rejected.
     */
    @Override
    public void setPresenter(SearchStateHandler handler)
    {
        Intrinsics.checkNotNullParameter(handler, "<set-?>");
        this.searchStateHandler = handler;
    }

    /**
     * Returns the flexible-date switch, throwing while it is unassigned.
     */
    @Override
    public ToggleView getFirstToggleView()
    {
        ToggleView result = this.flexibleDateSwitch;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("flexibleDateSwitch");
        }
        return result;
    }
    @Override
    public void setSearchButton(ActionButton button)
    {
        Intrinsics.checkNotNullParameter(button, "<set-?>");
        this.searchButton = button;
    }
    @Override
    public ActionButton getSearchButton()
    {
        ActionButton result = this.searchButton;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("searchButton");
        }
        return result;
    }

    // Reports this fragment's tag to the host callbacks
    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Null unless setNavigationHost was given a value, as newInstance does, in which case
        // nothing is reported.
        FragmentCallbacks target = this.getPresenterTarget();
        if (target != null)
        {
            target.onTagSelected("search_page_fragment");
        }
    }

    /**
     * Returns the corporate code input, throwing while it is unassigned.
     */
    @Override
    public TextInput getFirstTextInput()
    {
        TextInput result = this.corporateCodeInput;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("corporateCodeInput");
        }
        return result;
    }
    /**
     * The controller is reached only when a result carries an Intent; super always runs, even for
     * a null Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data != null)
        {
            SearchPageController controller = this.searchPresenter;
            if (controller != null)
            {
                // resultCode is passed first and requestCode second, the reverse of this method's
                // parameter order.
                controller.onActivityResultHandled(resultCode, requestCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void setScrollView(NestedScrollView view)
    {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.scrollView = view;
    }
    /**
     * Returns the cabin selector, throwing while it is unassigned.
     */
    @Override
    public FieldSelector getDestinationFieldSelector()
    {
        FieldSelector result = this.cabinSelector;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("cabinSelector");
        }
        return result;
    }
    /**
     * Returns the miles-and-cash holder, throwing while it is unassigned.
     */
    @Override
    public LinearLayout getFirstLinearLayout()
    {
        LinearLayout result = this.milesAndCashHolder;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("milesAndCashHolder");
        }
        return result;
    }
    @Override
    public void setCorporateCodeInput(TextInput input)
    {
        Intrinsics.checkNotNullParameter(input, "<set-?>");
        this.corporateCodeInput = input;
    }
    /**
     * Throws until onViewCreated has stored binding.dateSelector.
     */
    @Override
    public DateSelector getDateSelector()
    {
        DateSelector result = this.dateSelector;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("dateSelector");
        }
        return result;
    }
    /**
     * Returns the promo code input, throwing while it is unassigned.
     */
    @Override
    public TextInput getSecondTextInput()
    {
        TextInput result = this.promoCodeInput;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("promoCodeInput");
        }
        return result;
    }
    /**
     * Returns the currency preference switch, throwing while it is unassigned.
     */
    @Override
    public ToggleView getSecondToggleView()
    {
        ToggleView result = this.currencyPreferenceSwitch;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("currencyPreferenceSwitch");
        }
        return result;
    }
    @Override
    public void setCurrencyPreferenceSwitch(ToggleView toggle)
    {
        Intrinsics.checkNotNullParameter(toggle, "<set-?>");
        this.currencyPreferenceSwitch = toggle;
    }
    /**
     * Unlike the view setters, this accepts null.
     */
    @Override
    public void setUtilities(KeyboardVisibilityDetector utilities)
    {
        this.utilities = utilities;
    }
    @Override
    public void setPassengerTitle(TextView title)
    {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.passengerTitle = title;
    }

    /**
     * Inflates the form; the view fields are filled later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = this.getContext();
        // If the fragment has no context yet, safeContext stays unset and onViewCreated throws
        // when it builds the controller.
        if (context != null)
        {
            Intrinsics.checkNotNullExpressionValue(context, "it");
            this.safeContext = context;
        }

        // attachToParent is false because the fragment manager adds the returned root itself;
        // attaching here as well would add it twice.
        this.binding = SearchFormBinding.inflate(inflater, container, false);
        // The binding was assigned on the previous line, so this getBinding call cannot fail.
        RelativeLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    /**
     * Returns the airport selector contract, throwing while it is unassigned.
     */
    @Override
    public AirportSelectorContract getAirportSelector()
    {
        AirportSelectorContract result = this.airportSelector;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("airportSelector");
        }
        return result;
    }
    /**
     * Returns the payments selector, throwing while it is unassigned.
     */
    @Override
    public PaymentsFieldSelector getPaymentsFieldSelector()
    {
        PaymentsFieldSelector result = this.paymentsSelector;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("paymentsSelector");
        }
        return result;
    }

    /**
     * Returns the multi-city view contract, throwing while it is unassigned.
     */
    @Override
    public MultiCityViewContract getMultiCitySelector()
    {
        MultiCityViewContract multiCity = this.multiCityView;
        if (multiCity == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("multiCityView");
        }
        return multiCity;
    }

    /**
     * Returns the flexible-date container, throwing while it is unassigned.
     */
    @Override
    public FrameLayout getFirstFrameLayout()
    {
        FrameLayout result = this.flexDateContainer;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("flexDateContainer");
        }
        return result;
    }
    /**
     * Calls super first, then forwards onDestroySearch. Nothing is forwarded while the controller is
     * still null.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        SearchPageController controller = this.searchPresenter;
        if (controller != null)
        {
            controller.onDestroySearch();
        }
    }
    @Override
    public void setTabView(TabView view)
    {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.tabView = view;
    }
    /**
     * Returns the payments holder, throwing while it is unassigned.
     */
    @Override
    public LinearLayout getSecondLinearLayout()
    {
        LinearLayout result = this.paymentsHolder;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("paymentsHolder");
        }
        return result;
    }

    @Override
    public void setPageHeader(PageHeader header)
    {
        Intrinsics.checkNotNullParameter(header, "<set-?>");
        this.pageHeader = header;
    }
    /**
     * May return null, since setTrackingHelper accepts null and nothing else assigns the field.
     */
    @Override
    public CalendarDialogFragment getTrackingHelper()
    {
        return this.trackingHelper;
    }
    /**
     * Returns the LoadingDialog stored by setSearchParams, or null.
     */
    @Override
    public LoadingDialog getFormState()
    {
        return this.searchParams;
    }
    @Override
    public void setFlexDateContainer(FrameLayout layout)
    {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.flexDateContainer = layout;
    }
    /**
     * Throws until onViewCreated has stored binding.pageHeader.
     */
    @Override
    public PageHeader getPageHeader()
    {
        PageHeader result = this.pageHeader;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("pageHeader");
        }
        return result;
    }
    @Override
    public void setFlexibleDateSwitch(ToggleView toggle)
    {
        Intrinsics.checkNotNullParameter(toggle, "<set-?>");
        this.flexibleDateSwitch = toggle;
    }
    /**
     * Accepts null, so getFormState can hand back null.
     */
    @Override
    public void setSearchParams(LoadingDialog params)
    {
        this.searchParams = params;
    }
    /**
     * Returns the dialog stored by setPassengerSelectorListener, throwing if none was set.
     */
    @Override
    public RecentSearchDialog getSearchPageState()
    {
        RecentSearchDialog dialog = this.recentSearchDialog;
        if (dialog == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("recentSearchDialog");
        }
        return dialog;
    }
    /**
     * Returns the callbacks stored by setNavigationHost, or null if none were set.
     */
    @Override
    public FragmentCallbacks getPresenterTarget()
    {
        return this.navigationHost;
    }
    @Override
    public void setCabinTitle(TextView title)
    {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.cabinTitle = title;
    }
    /**
     * Returns the currency preference container, throwing while it is unassigned.
     */
    @Override
    public FrameLayout getSecondFrameLayout()
    {
        FrameLayout result = this.currencyPrefContainer;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("currencyPrefContainer");
        }
        return result;
    }
    @Override
    public void setPassengerSelector(FieldSelector selector)
    {
        Intrinsics.checkNotNullParameter(selector, "<set-?>");
        this.passengerSelector = selector;
    }
    @Override
    public void setMainContainer(RelativeLayout layout)
    {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.mainContainer = layout;
    }
    @Override
    public void setCurrencyPrefContainer(FrameLayout layout)
    {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.currencyPrefContainer = layout;
    }
    /**
     * Returns the top-level container, throwing while it is unassigned.
     */
    @Override
    public RelativeLayout getRelativeLayout()
    {
        RelativeLayout result = this.mainContainer;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("mainContainer");
        }
        return result;
    }
    @Override
    public void setPassengerHolder(LinearLayout layout)
    {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.passengerHolder = layout;
    }
    @Override
    public void setMilesAndCashSelector(MilesFieldSelector selector)
    {
        Intrinsics.checkNotNullParameter(selector, "<set-?>");
        this.milesAndCashSelector = selector;
    }
    @Override
    public void setScrollViewContainer(LinearLayout layout)
    {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.scrollViewContainer = layout;
    }

    @Override
    public void setAirportSelector(AirportSelectorContract selector)
    {
        Intrinsics.checkNotNullParameter(selector, "<set-?>");
        this.airportSelector = selector;
    }

    /**
     * Returns the cabin holder, throwing while it is unassigned.
     */
    @Override
    public LinearLayout getThirdLinearLayout()
    {
        LinearLayout result = this.cabinHolder;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("cabinHolder");
        }
        return result;
    }
    /**
     * Forwards onStartSearch after super; nothing happens before onViewCreated has built the
     * controller.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        SearchPageController controller = this.searchPresenter;
        if (controller != null)
        {
            controller.onStartSearch();
        }
    }
    /**
     * Also forwards onStartSearch after super, and is likewise skipped while the controller is
     * null.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        SearchPageController controller = this.searchPresenter;
        if (controller != null)
        {
            controller.onStartSearch();
        }
    }
    /**
     * Throws until onViewCreated has stored binding.scrollView.
     */
    @Override
    public NestedScrollView getScrollView()
    {
        NestedScrollView view = this.scrollView;
        if (view == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
        }
        return view;
    }

    /**
     * Calls super first, then forwards onStopSearch. Skipped until the controller exists.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        SearchPageController page = this.searchPresenter;
        if (page != null)
        {
            page.onStopSearch();
        }
    }
    @Override
    public void setMultiCityView(MultiCityViewContract contract)
    {
        Intrinsics.checkNotNullParameter(contract, "<set-?>");
        this.multiCityView = contract;
    }
    /**
     * Binds every view before creating the controller, so any getter the controller calls from its
     * constructor or onViewCreatedSearch already has a value; moving a setter after that point
     * would make its getter throw.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        this.hostFragment = this;

        // Each block below reads one binding view, asserts it is non-null, then stores it through
        // the matching setter, which also rejects null.
        SearchFormBinding binding = this.getBinding();

        // Main container
        RelativeLayout mainContainer = binding.contentLayout;
        Intrinsics.checkNotNullExpressionValue(mainContainer, "binding.mainContainer");
        this.setMainContainer(mainContainer);

        // Title view
        PageHeader pageHeader = binding.pageHeader;
        Intrinsics.checkNotNullExpressionValue(pageHeader, "binding.pageHeader");
        this.setPageHeader(pageHeader);

        TabView tabView = binding.tabView;
        Intrinsics.checkNotNullExpressionValue(tabView, "binding.tabView");
        this.setTabView(tabView);

        // Titles of the passenger and cabin sections
        TextView passengerTitle = binding.titleText;
        Intrinsics.checkNotNullExpressionValue(passengerTitle, "binding.passengerTitle");
        this.setPassengerTitle(passengerTitle);
        TextView cabinTitle = binding.subtitleText;
        Intrinsics.checkNotNullExpressionValue(cabinTitle, "binding.cabinTitle");
        this.setCabinTitle(cabinTitle);

        // Airport and date selectors
        AirportSelector airportSelector = binding.airportSelector;
        Intrinsics.checkNotNullExpressionValue(airportSelector, "binding.airportSelector");
        this.setAirportSelector(airportSelector);
        DateSelector dateSelector = binding.dateSelector;
        Intrinsics.checkNotNullExpressionValue(dateSelector, "binding.dateSelector");
        this.setDateSelector(dateSelector);

        // Passenger and cabin fields
        FieldSelector passengerSelector = binding.fieldSelector;
        Intrinsics.checkNotNullExpressionValue(passengerSelector, "binding.passengerSelector");
        this.setPassengerSelector(passengerSelector);
        FieldSelector cabinSelector = binding.secondFieldSelector;
        Intrinsics.checkNotNullExpressionValue(cabinSelector, "binding.cabinSelector");
        this.setCabinSelector(cabinSelector);

        // Flex date switch and currency preference switch
        ToggleView flexDateSwitch = binding.toggleView;
        Intrinsics.checkNotNullExpressionValue(flexDateSwitch, "binding.flexSwitch");
        this.setFlexibleDateSwitch(flexDateSwitch);
        ToggleView currencyPrefSwitch = binding.secondFrameToggle;
        Intrinsics.checkNotNullExpressionValue(currencyPrefSwitch, "binding.currencySwitch");
        this.setCurrencyPreferenceSwitch(currencyPrefSwitch);

        // Search button
        ActionButton searchButton = binding.actionButton;
        Intrinsics.checkNotNullExpressionValue(searchButton, "binding.searchButton");
        this.setSearchButton(searchButton);

        // Container for the cabin field selector
        LinearLayout cabinHolder = binding.secondContainer;
        Intrinsics.checkNotNullExpressionValue(cabinHolder, "binding.cabinHolder");
        this.setCabinHolder(cabinHolder);


        // labelText, formContainer and milesFieldSelector fill the miles-and-cash title, holder
        // and selector.
        TextView milesAndCashTitle = binding.labelText;
        Intrinsics.checkNotNullExpressionValue(milesAndCashTitle, "binding.milesAndCashTitle");
        this.setMilesAndCashTitle(milesAndCashTitle);
        LinearLayout milesAndCashHolder = binding.formContainer;
        Intrinsics.checkNotNullExpressionValue(milesAndCashHolder, "binding.milesAndCashHolder");
        this.setMilesAndCashHolder(milesAndCashHolder);
        MilesFieldSelector milesAndCashSelector = binding.milesFieldSelector;
        Intrinsics.checkNotNullExpressionValue(milesAndCashSelector, "binding.milesAndCashSelector");
        this.setMilesAndCashSelector(milesAndCashSelector);


        // paymentsContainer, paymentsFieldSelector and infoText fill the payments holder, selector
        // and title.
        LinearLayout paymentsHolder = binding.paymentsContainer;
        Intrinsics.checkNotNullExpressionValue(paymentsHolder, "binding.paymentsHolder");
        this.setPaymentsHolder(paymentsHolder);
        PaymentsFieldSelector paymentsFieldSelector = binding.paymentsFieldSelector;
        Intrinsics.checkNotNullExpressionValue(paymentsFieldSelector, "binding.paymentsSelector");
        this.setPaymentsSelector(paymentsFieldSelector);
        TextView paymentsTitle = binding.infoText;
        Intrinsics.checkNotNullExpressionValue(paymentsTitle, "binding.paymentTitle");
        this.setPaymentsTitle(paymentsTitle);


        // textInput becomes the corporate code input and secondTextInput the promo code input.
        TextInput corporateCodeInput = binding.textInput;
        Intrinsics.checkNotNullExpressionValue(corporateCodeInput, "binding.corporateCodeInput");
        this.setCorporateCodeInput(corporateCodeInput);
        TextInput promoCodeInput = binding.secondTextInput;
        Intrinsics.checkNotNullExpressionValue(promoCodeInput, "binding.promoCodeInput");
        this.setPromoCodeInput(promoCodeInput);

        // The scroll view and its inner containers: scrollContent, bottomContainer and container
        // fill scrollViewContainer, selectorContainer and passengerHolder.
        NestedScrollView scrollView = binding.scrollView;
        Intrinsics.checkNotNullExpressionValue(scrollView, "binding.scrollView");
        this.setScrollView(scrollView);
        LinearLayout scrollViewContainer = binding.scrollContent;
        Intrinsics.checkNotNullExpressionValue(scrollViewContainer, "binding.scrollViewContainer");
        this.setScrollViewContainer(scrollViewContainer);
        LinearLayout selectorContainer = binding.bottomContainer;
        Intrinsics.checkNotNullExpressionValue(selectorContainer, "binding.selectorContainer");
        this.setSelectorContainer(selectorContainer);
        LinearLayout passengerHolder = binding.container;
        Intrinsics.checkNotNullExpressionValue(passengerHolder, "binding.passengerHolder");
        this.setPassengerHolder(passengerHolder);
        FrameLayout flexDateContainer = binding.frameContainer;
        Intrinsics.checkNotNullExpressionValue(flexDateContainer, "binding.flexDateContainer");
        this.setFlexDateContainer(flexDateContainer);
        FrameLayout currencyPrefContainer = binding.secondFrameContainer;
        Intrinsics.checkNotNullExpressionValue(currencyPrefContainer, "binding.currencyPrefContainer");
        this.setCurrencyPrefContainer(currencyPrefContainer);

        // The concrete MultiCityView is stored under its contract type.
        MultiCityView multiCitySelector = binding.multiCityView;
        Intrinsics.checkNotNullExpressionValue(multiCitySelector, "binding.multiCityView");
        this.setMultiCityView(multiCitySelector);

        // Null only when getContext returned null in onCreateView; the exception is then thrown
        // before the controller exists, so later lifecycle forwards stay skipped.
        Context context = this.safeContext;
        if (context == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        // A new controller is built on each onViewCreated, replacing any earlier one.
        this.searchPresenter = new SearchPageController(context, this, this);
        // Right after construction this check always passes.
        SearchPageController controller = this.searchPresenter;
        if (controller != null)
        {
            // newInstance sets no arguments, so a fragment built only through it passes null here.
            controller.onViewCreatedSearch(this.getArguments());
        }
    }
    @Override
    public void setSelectorContainer(LinearLayout layout)
    {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.selectorContainer = layout;
    }
    /**
     * Returns the detector stored by setUtilities, possibly null.
     */
    @Override
    public KeyboardVisibilityDetector getSearchPageDelegate()
    {
        return this.utilities;
    }
    @Override
    public void setCabinSelector(FieldSelector selector)
    {
        Intrinsics.checkNotNullParameter(selector, "<set-?>");
        this.cabinSelector = selector;
    }
    @Override
    public void setPaymentsHolder(LinearLayout layout)
    {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.paymentsHolder = layout;
    }
    @Override
    public void setPaymentsSelector(PaymentsFieldSelector selector)
    {
        Intrinsics.checkNotNullParameter(selector, "<set-?>");
        this.paymentsSelector = selector;
    }
    @Override
    public void setPaymentsTitle(TextView title)
    {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.paymentsTitle = title;
    }
    /**
     * Accepts null, unlike the view setters.
     */
    @Override
    public void setTrackingHelper(CalendarDialogFragment helper)
    {
        this.trackingHelper = helper;
    }
    /**
     * Not part of either interface; in this class only Factory.newInstance calls it.
     */
    public void setNavigationHost(FragmentCallbacks callbacks)
    {
        this.navigationHost = callbacks;
    }
    @Override
    public void setDateSelector(DateSelector selector)
    {
        Intrinsics.checkNotNullParameter(selector, "<set-?>");
        this.dateSelector = selector;
    }
    /**
     * Returns the passenger title, throwing while it is unassigned.
     */
    @Override
    public TextView getFirstTextView()
    {
        TextView result = this.passengerTitle;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("passengerTitle");
        }
        return result;
    }
    /**
     * Only rejects a null tag; the fragment takes no other action on it.
     */
    @Override
    public void onTagSelected(String tag)
    {
        Intrinsics.checkNotNullParameter(tag, "tag");
    }
    @Override
    public void setMilesAndCashTitle(TextView title)
    {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.milesAndCashTitle = title;
    }
    /**
     * Returns the handler stored by setPresenter, throwing if none was set.
     */
    @Override
    public SearchStateHandler getSearchPageBinding()
    {
        SearchStateHandler result = this.searchStateHandler;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("searchStateHandler");
        }
        return result;
    }
    @Override
    public void setMilesAndCashHolder(LinearLayout layout)
    {
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.milesAndCashHolder = layout;
    }
    /**
     * Returns the cabin title, throwing while it is unassigned.
     */
    @Override
    public TextView getSecondTextView()
    {
        TextView result = this.cabinTitle;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("cabinTitle");
        }
        return result;
    }
    @Override
    public TabView getTabView()
    {
        TabView result = this.tabView;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("tabView");
        }
        return result;
    }
    @Override
    public void setPromoCodeInput(TextInput input)
    {
        Intrinsics.checkNotNullParameter(input, "<set-?>");
        this.promoCodeInput = input;
    }
    /**
     * Returns the miles-and-cash title, throwing while it is unassigned.
     */
    @Override
    public TextView getThirdTextView()
    {
        TextView result = this.milesAndCashTitle;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("milesAndCashTitle");
        }
        return result;
    }
    /**
     * Returns the payments title, throwing while it is unassigned.
     */
    @Override
    public TextView getFourthTextView()
    {
        TextView result = this.paymentsTitle;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("paymentsTitle");
        }
        return result;
    }
    @Override
    public void setCabinHolder(LinearLayout holder)
    {
        Intrinsics.checkNotNullParameter(holder, "<set-?>");
        this.cabinHolder = holder;
    }
    /**
     * Returns the miles-and-cash selector, throwing while it is unassigned.
     */
    @Override
    public MilesFieldSelector getMilesFieldSelector()
    {
        MilesFieldSelector result = this.milesAndCashSelector;
        if (result == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("milesAndCashSelector");
        }
        return result;
    }
    /**
     * Like onTagSelected, this only rejects a null tag.
     */
    @Override
    public void onTagCleared(String tag)
    {
        Intrinsics.checkNotNullParameter(tag, "tag");
    }

    /**
     * Has no state; its private constructor and the marker constructor exist only so the single
     * Companion instance can be created.
     */
    public static final class Factory {
      private Factory() {
      }

      /**
       * Rejects null callbacks, creates the fragment and stores the callbacks for
       * onActivityCreated; no arguments bundle is attached.
       */
      public final SearchPageFragment newInstance(FragmentCallbacks fragmentCallbacks) {
         Intrinsics.checkNotNullParameter(fragmentCallbacks, "fragmentCallbacks");
         SearchPageFragment fragment = new SearchPageFragment();
         fragment.setNavigationHost(fragmentCallbacks);
         return fragment;
      }

      /**
       * The marker argument is ignored; this just delegates to the private constructor.
       */
      public Factory(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }

   /**
    * The one Factory instance, through which callers reach newInstance.
    */
   public static final Factory Companion = new Factory((DefaultConstructorMarker)null);
}
