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
 * View contract for the search page. Each widget is exposed as a getter/setter pair matched by
 * type, not by name, so the value set through one member is read back through a differently named
 * one.
 */
public interface SearchPageView {
    PageHeader getPageHeader();

    void setPageHeader(PageHeader PageHeader);

    /**
     * Returns the same type that setPassengerSelectorListener accepts.
     */
    RecentSearchDialog getSearchPageState();

    /**
     * Returns the same type that setLoadingDialog accepts.
     */
    LoadingDialog getFormState();

    TabView getTabView();

    void setTabView(TabView TabView);

    ActionButton getSearchButton();

    void setSearchButton(ActionButton ActionButton);

    RelativeLayout getRelativeLayout();

    void setRelativeLayout(RelativeLayout RelativeLayout);

    TextView getFirstTextView();

    void setFirstTextView(TextView TextView);

    LinearLayout getFirstLinearLayout();

    void setFirstLinearLayout(LinearLayout LinearLayout);

    TextView getSecondTextView();

    void setSecondTextView(TextView TextView);

    LinearLayout getSecondLinearLayout();

    void setSecondLinearLayout(LinearLayout LinearLayout);

    FrameLayout getFirstFrameLayout();

    void setFirstFrameLayout(FrameLayout frameLayout);

    FrameLayout getSecondFrameLayout();

    void setSecondFrameLayout(FrameLayout FrameLayout);

    ToggleView getFirstToggleView();

    void setFirstToggleView(ToggleView ToggleView);

    ToggleView getSecondToggleView();

    void setSecondToggleView(ToggleView ToggleView);

    TextInput getFirstTextInput();

    void setFirstTextInput(TextInput TextInput);

    TextInput getSecondTextInput();

    void setSecondTextInput(TextInput TextInput);

    TextView getThirdTextView();

    void setThirdTextView(TextView TextView);

    LinearLayout getThirdLinearLayout();

    void setThirdLinearLayout(LinearLayout LinearLayout);

    TextView getFourthTextView();

    /**
     * The fourth, fifth and sixth linear layouts have setters only, so callers using this
     * interface cannot read them back.
     */
    void setSixthLinearLayout(LinearLayout LinearLayout);

    void setFourthTextView(TextView TextView);

    void setFourthLinearLayout(LinearLayout LinearLayout);

    void setFifthLinearLayout(LinearLayout LinearLayout);

    /**
     * Paired with setKeyboardVisibilityDetector by type.
     */
    KeyboardVisibilityDetector getSearchPageDelegate();

    void setKeyboardVisibilityDetector(KeyboardVisibilityDetector KeyboardVisibilityDetector);

    /**
     * Paired with setCalendarDialog by type.
     */
    CalendarDialogFragment getAirportSelectorBinding();

    void setCalendarDialog(CalendarDialogFragment calendarDialog);

    AirportSelectorContract getAirportSelector();

    void setAirportSelector(AirportSelectorContract AirportSelector);

    /**
     * Returns the SearchStateHandler type that setPresenter accepts.
     */
    SearchStateHandler getSearchPageBinding();
    /**
     * Has no matching setter in this interface.
     */
    FragmentCallbacks getPresenterTarget();
    void setPresenter(SearchStateHandler searchPagePresenter);

    NestedScrollView getScrollView();
    void setScrollView(NestedScrollView NestedScrollView);

    FieldSelector getOriginFieldSelector();
    void setOriginFieldSelector(FieldSelector originFieldSelector);

    DateSelector getDateSelector();
    void setDateSelector(DateSelector dateSelector);

    FieldSelector getDestinationFieldSelector();
    void setDestinationFieldSelector(FieldSelector destinationFieldSelector);

    MultiCityViewContract getMultiCitySelector();
    void setMultiCitySelector(MultiCityViewContract MultiCitySelector);

    PaymentsFieldSelector getPaymentsFieldSelector();
    void setPaymentsFieldSelector(PaymentsFieldSelector PaymentsFieldSelector);

    MilesFieldSelector getMilesFieldSelector();
    void setMilesFieldSelector(MilesFieldSelector MilesFieldSelector);

    /**
     * The argument type matches getSearchPageState, not a dedicated listener type.
     */
    void setPassengerSelectorListener(RecentSearchDialog passengerSelectorListener);

    void setLoadingDialog(LoadingDialog loadingDialog);
}
