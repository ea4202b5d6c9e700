/*
 * Defines what a search page must expose to its presenters: getters and setters for the header,
 * tabs, search button, layouts, toggles, text inputs, field selectors, dialogs and helpers. A
 * presenter holds this interface, reads views through the getters and changes them directly, as
 * MilesSearchPresenter does with the search button and the miles selector. The setters let the
 * page inject the views it builds. Getters and setters are not paired by name, and the interface
 * fixes only their types.
 */
package app.search.page.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.calendar.dialog.CalendarDialogFragment;
import app.mobile.core.ui.dialog.LoadingDialog;
import app.recentsearch.RecentSearchDialog;
import app.client.core.search.ui.presenter.SearchStateHandler;
import app.shared.base.callbacks.FragmentCallbacks;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.KeyboardVisibilityDetector;
import com.dalrotia.mdp.searchpage.multicity.MultiCityViewContract;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uiKitCommon.textinput.TextInput;
import com.dalrotia.mdp.uiKitCommon.toggleview.ToggleView;
import com.dalrotia.mdp.uikit.airportselector.AirportSelectorContract;
import com.dalrotia.mdp.uikit.dateselector.DateSelector;
import com.dalrotia.mdp.uikit.fieldselector.FieldSelector;
import com.dalrotia.mdp.uikit.milesfieldselector.MilesFieldSelector;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.dalrotia.mdp.uikit.paymentsFieldSelector.PaymentsFieldSelector;
import com.dalrotia.mdp.uikit.tabview.TabView;

/**
 * Implementations decide which concrete view each accessor returns.
 */
public interface SearchPageView {
    PageHeader getPageHeader();

    void setPageHeader(PageHeader PageHeader);

    /**
     * Returns a RecentSearchDialog, the same type taken by setPassengerSelectorListener further
     * down.
     */
    RecentSearchDialog getSearchPageState();

    /**
     * Returns a LoadingDialog, the type also taken by setSearchParams.
     */
    LoadingDialog getFormState();

    TabView getTabView();

    void setTabView(TabView TabView);

    /**
     * MilesSearchPresenter sets this button's alpha to 0.5 or 1.0 on every miles state.
     */
    ActionButton getSearchButton();

    void setSearchButton(ActionButton ActionButton);

    RelativeLayout getRelativeLayout();

    void setMainContainer(RelativeLayout layout);

    /**
     * The numbered getters name only a type and a position; the role-named setters nearby take the
     * same types, and which view each getter returns is left to the implementation.
     */
    TextView getFirstTextView();

    void setPassengerTitle(TextView title);

    LinearLayout getFirstLinearLayout();

    void setMilesAndCashHolder(LinearLayout layout);

    TextView getSecondTextView();

    void setCabinTitle(TextView title);

    LinearLayout getSecondLinearLayout();

    void setPaymentsHolder(LinearLayout layout);

    FrameLayout getFirstFrameLayout();

    void setFlexDateContainer(FrameLayout layout);

    FrameLayout getSecondFrameLayout();

    void setCurrencyPrefContainer(FrameLayout layout);

    ToggleView getFirstToggleView();

    void setFlexibleDateSwitch(ToggleView toggle);

    ToggleView getSecondToggleView();

    void setCurrencyPreferenceSwitch(ToggleView toggle);

    TextInput getFirstTextInput();

    void setCorporateCodeInput(TextInput input);

    TextInput getSecondTextInput();

    void setPromoCodeInput(TextInput input);

    TextView getThirdTextView();

    void setMilesAndCashTitle(TextView title);

    LinearLayout getThirdLinearLayout();

    void setCabinHolder(LinearLayout holder);

    TextView getFourthTextView();

    void setPassengerHolder(LinearLayout layout);

    void setPaymentsTitle(TextView title);

    void setScrollViewContainer(LinearLayout layout);

    void setSelectorContainer(LinearLayout layout);

    /**
     * Returns the KeyboardVisibilityDetector that setUtilities accepts.
     */
    KeyboardVisibilityDetector getSearchPageDelegate();

    void setUtilities(KeyboardVisibilityDetector utilities);

    CalendarDialogFragment getTrackingHelper();

    void setTrackingHelper(CalendarDialogFragment helper);

    AirportSelectorContract getAirportSelector();

    void setAirportSelector(AirportSelectorContract AirportSelector);

    /**
     * getSearchPageBinding returns a SearchStateHandler, which is also what setPresenter takes,
     * while getPresenterTarget returns FragmentCallbacks.
     */
    SearchStateHandler getSearchPageBinding();
    FragmentCallbacks getPresenterTarget();
    void setPresenter(SearchStateHandler searchPagePresenter);

    NestedScrollView getScrollView();
    void setScrollView(NestedScrollView NestedScrollView);

    /**
     * Both the origin and destination getters return FieldSelector, as do setPassengerSelector and
     * setCabinSelector.
     */
    FieldSelector getOriginFieldSelector();
    void setPassengerSelector(FieldSelector selector);

    DateSelector getDateSelector();
    void setDateSelector(DateSelector dateSelector);

    FieldSelector getDestinationFieldSelector();
    void setCabinSelector(FieldSelector selector);

    MultiCityViewContract getMultiCitySelector();
    void setMultiCityView(MultiCityViewContract contract);

    PaymentsFieldSelector getPaymentsFieldSelector();
    void setPaymentsSelector(PaymentsFieldSelector selector);

    /**
     * Read by MilesSearchPresenter on each state to toggle its progress bar and rewrite its label
     * text.
     */
    MilesFieldSelector getMilesFieldSelector();
    void setMilesAndCashSelector(MilesFieldSelector selector);

    void setPassengerSelectorListener(RecentSearchDialog passengerSelectorListener);

    void setSearchParams(LoadingDialog params);
}
