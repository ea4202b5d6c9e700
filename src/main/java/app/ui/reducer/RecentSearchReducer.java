/*
 * Holds two reducers for the search screens. reduceRecentSearch turns a RecentSearchAction's name
 * into one of three recent-search modes. reduceBooking drives the flight search form: most
 * branches fetch the current SearchData, change it through a SearchHelper call or a setter, and
 * put it back with BookingState.copy$default. Mask 2 keeps the second field, so those branches
 * replace the data and mostly set the third field to true. A few branches store the helper's
 * return value instead, and unmatched actions reset the third field to false.
 */
package app.ui.reducer;

import app.search.helpers.SearchHelper;
import app.ui.action.AddMultiCityAction;
import app.ui.action.AirportDataAction;
import app.ui.action.AirportSwapAction;
import app.ui.action.BookingDataAction;
import app.ui.action.BookingEmptyAction;
import app.ui.action.BookingLoadingAction;
import app.ui.action.CabinRestrictionAction;
import app.ui.action.CabinTypeAction;
import app.ui.action.CalendarManagementAction;
import app.ui.action.CalendarSpecificDatesAction;
import app.ui.action.CalendarUpdateAction;
import app.ui.action.DeleteMultiCityAction;
import app.ui.action.DepartureAirportAction;
import app.ui.action.FlexPricerInitAction;
import app.ui.action.FlexibleDatesAction;
import app.ui.action.MultiCityArrivalAction;
import app.ui.action.MultiCityDateAction;
import app.ui.action.MultiCityDepartureAction;
import app.ui.action.MultiCityManagementAction;
import app.ui.action.PaxDataAction;
import app.ui.action.PaxTypeAction;
import app.ui.action.PaymentSelectionAction;
import app.ui.action.RecentSearchAction;
import app.ui.action.RecentSearchResultsAction;
import app.ui.action.RestrictCalendarAction;
import app.ui.action.RestrictPaxCabinAction;
import app.ui.action.ResetDurationAction;
import app.ui.action.SaveRecentSearchAction;
import app.ui.action.SearchDataFlagAction;
import app.ui.action.SearchDataOptionAction;
import app.ui.action.SearchDataUpdateAction;
import app.ui.action.SearchOptionAction;
import app.ui.action.SearchResetAction;
import app.ui.action.TripSelectionAction;
import app.ui.action.TripTabAction;
import app.ui.state.BookingState;
import app.ui.state.RecentSearchState;
import app.ui.state.recent.RecentSearchEmpty;
import app.ui.state.recent.RecentSearchNone;
import app.ui.state.recent.RecentSearchResults;

import kotlin.jvm.internal.Intrinsics;

import travel.search.model.CalendarData;
import travel.search.model.ConcessionPax;
import travel.search.model.PaxData;
import travel.search.model.SearchData;

import java.util.ArrayList;

public final class RecentSearchReducer {

    public static final RecentSearchState reduceRecentSearch(org.rekotlin.Action action, RecentSearchState recentSearchState) {
        // A null state starts in the "RECENT_SEARCH_NULL" mode with no results.
        if (recentSearchState == null) {
            recentSearchState = new RecentSearchState("RECENT_SEARCH_NULL", new RecentSearchNone());
        }
        if (!(action instanceof RecentSearchAction)) {
            return recentSearchState;
        }
        // Only a RecentSearchAction changes this slice; anything else returns the state, which may
        // be the fresh default.
        RecentSearchAction recentSearchAction = (RecentSearchAction) action;
        // Mask 1 keeps the first field, the name. "RECENT_SEARCH_NULL" and "RECENT_SEARCH_EMPTY"
        // swap in the none and empty markers, and any other name goes to withResults with that
        // name and a fresh results marker.
        return Intrinsics.areEqual(recentSearchAction.getName(), "RECENT_SEARCH_NULL") ? RecentSearchState.copy$default(recentSearchState, null, new RecentSearchNone(), 1, null) : Intrinsics.areEqual(recentSearchAction.getName(), "RECENT_SEARCH_EMPTY") ? RecentSearchState.copy$default(recentSearchState, null, new RecentSearchEmpty(), 1, null) : recentSearchState.withResults(recentSearchAction.getName(), new RecentSearchResults());
    }

    public static final BookingState reduceBooking(org.rekotlin.Action action, BookingState bookingState) {
        BookingState newState;
        // Constructor mask 7 gives all three fields their defaults.
        BookingState bookingState2 = bookingState != null ? bookingState : new BookingState(null, false, false, 7, null);
        if (action instanceof BookingDataAction) {
            SearchData data = ((BookingDataAction) action).getData();
            // Award-flow passenger restrictions are applied to the incoming data before it
            // replaces the search, so later branches start from the restricted concessions.
            data.getPax().setConcessions(SearchHelper.applyAwardFlowPaxRestrictions(data.getPax().getConcessions()));
            newState = BookingState.copy$default(bookingState2, data, false, true, 2, null);
        } else if (action instanceof SearchDataUpdateAction) {
            // Mask 6 keeps the second and third fields, so only the wrapped data is taken and the
            // two false arguments are ignored.
            newState = BookingState.copy$default(bookingState2, ((SearchDataUpdateAction) action).getWrapper().getData(), false, false, 6, null);
        } else if (action instanceof AirportDataAction) {
            SearchData data2 = bookingState2.getSearch().getData();
            // The airport at the action's index is changed inside the fetched data, which is then
            // stored back.
            SearchHelper.updateAirportData(data2, ((AirportDataAction) action).getCode(), ((AirportDataAction) action).getIndex());
            newState = BookingState.copy$default(bookingState2, data2, false, true, 2, null);
        } else if (action instanceof CalendarUpdateAction) {
            SearchData data3 = bookingState2.getSearch().getData();
            // The calendar of the fetched data is updated with the action's start, end and count,
            // and the same data is stored back.
            SearchHelper.updateCalendarData(data3.getCalendar(), ((CalendarUpdateAction) action).getStart(), ((CalendarUpdateAction) action).getEnd(), ((CalendarUpdateAction) action).getCount());
            newState = BookingState.copy$default(bookingState2, data3, false, true, 2, null);
        } else if (action instanceof PaxDataAction) {
            SearchData data4 = bookingState2.getSearch().getData();
            PaxData pax = data4.getPax();
            SearchHelper.updatePaxData(pax, ((PaxDataAction) action).getPaxes());
            // Infant and child counts come straight from the action, after the helper has updated
            // the passenger data.
            pax.setInfants(((PaxDataAction) action).getInfants());
            pax.setChildren(((PaxDataAction) action).getChildren());
            newState = BookingState.copy$default(bookingState2, data4, false, true, 2, null);
        } else if (action instanceof PaxTypeAction) {
            SearchData data5 = bookingState2.getSearch().getData();
            // The available and restricted passenger types from the action are applied to the
            // fetched passenger data.
            SearchHelper.updatePaxTypeAvailability(data5.getPax(), ((PaxTypeAction) action).getAvailableTypes(), ((PaxTypeAction) action).getRestrictedTypes());
            newState = BookingState.copy$default(bookingState2, data5, false, true, 2, null);
        } else if (action instanceof CabinTypeAction) {
            SearchData data6 = bookingState2.getSearch().getData();
            // Cabin availability is handed the whole data object, not only its flags.
            SearchHelper.updateCabinTypeAvailability(data6, ((CabinTypeAction) action).getAvailable(), ((CabinTypeAction) action).getRestricted());
            newState = BookingState.copy$default(bookingState2, data6, false, true, 2, null);
        } else if (action instanceof TripTabAction) {
            SearchData data7 = bookingState2.getSearch().getData();
            // The tab data updates the route, calendar and flags of the current search together.
            SearchHelper.updateTripTabData(((TripTabAction) action).getTabData(), data7.getRoute(), data7.getCalendar(), data7.getFlags());
            // Only tab type "M" reapplies passenger rules. Award-flow restrictions first replace
            // the concession list, then the cabin-class and cabin-restriction calls act on that
            // replaced list.
            if (Intrinsics.areEqual(((TripTabAction) action).getTabData().getType(), "M")) {
                data7.getPax().setConcessions(SearchHelper.applyAwardFlowPaxRestrictions(data7.getPax().getConcessions()));
                SearchHelper.restrictPaxByCabinClass(data7.getPax().getConcessions(), data7.getFlags().getCabin());
                SearchHelper.applyCabinRestrictions(data7.getPax().getConcessions(), data7.getFlags().getRestrictions());
            }
            newState = BookingState.copy$default(bookingState2, data7, false, true, 2, null);
        } else if (action instanceof TripSelectionAction) {
            SearchData data8 = bookingState2.getSearch().getData();
            // Here the helper's return value, not the fetched object, becomes the search; the
            // payment, flexible-dates, flag, recent-save and option-flag branches below do the
            // same.
            newState = BookingState.copy$default(bookingState2, SearchHelper.updateTripSelection(((TripSelectionAction) action).getIndex(), data8), false, true, 2, null);
        } else if (action instanceof PaymentSelectionAction) {
            SearchData data9 = bookingState2.getSearch().getData();
            newState = BookingState.copy$default(bookingState2, SearchHelper.updatePaymentSelection(((PaymentSelectionAction) action).getFlag(), ((PaymentSelectionAction) action).getMethod(), ((PaymentSelectionAction) action).getCard(), data9), false, true, 2, null);
        } else if (action instanceof FlexibleDatesAction) {
            SearchData data10 = bookingState2.getSearch().getData();
            newState = BookingState.copy$default(bookingState2, SearchHelper.setFlexibleDatesFlag(((FlexibleDatesAction) action).getFlag(), data10), false, true, 2, null);
        } else if (action instanceof SearchDataFlagAction) {
            SearchData data11 = bookingState2.getSearch().getData();
            newState = BookingState.copy$default(bookingState2, SearchHelper.setSearchDataFlag(((SearchDataFlagAction) action).getFlag(), data11), false, true, 2, null);
        } else if (action instanceof SaveRecentSearchAction) {
            SearchData data12 = bookingState2.getSearch().getData();
            newState = BookingState.copy$default(bookingState2, SearchHelper.saveRecentSearch(((SaveRecentSearchAction) action).getIndex(), data12), false, true, 2, null);
        } else if (action instanceof AirportSwapAction) {
            SearchData data13 = bookingState2.getSearch().getData();
            // Swapping acts on the airports of the fetched data.
            SearchHelper.updateAirportDataOnSwap(data13.getAirports());
            newState = BookingState.copy$default(bookingState2, data13, false, true, 2, null);
        } else if (action instanceof BookingLoadingAction) {
            // Mask 1 keeps the search and sets the second and third fields to true;
            // BookingEmptyAction below sets the second field to false instead.
            newState = BookingState.copy$default(bookingState2, null, true, true, 1, null);
        } else if (action instanceof BookingEmptyAction) {
            newState = BookingState.copy$default(bookingState2, null, false, true, 1, null);
        } else if (action instanceof RestrictCalendarAction) {
            SearchData data14 = bookingState2.getSearch().getData();
            // Calendar restriction takes the same start, end and count as a calendar update but
            // goes through restrictCalendarData.
            SearchHelper.restrictCalendarData(data14.getCalendar(), ((RestrictCalendarAction) action).getStart(), ((RestrictCalendarAction) action).getEnd(), ((RestrictCalendarAction) action).getCount());
            newState = BookingState.copy$default(bookingState2, data14, false, true, 2, null);
        } else if (action instanceof RecentSearchResultsAction) {
            SearchData data15 = bookingState2.getSearch().getData();
            // Concessions are recomputed from the action's miles-and-cash choice and passengers,
            // the current concessions and the route items, and the returned list replaces the old
            // one.
            ArrayList restrictPaxByMilesAndCash = SearchHelper.restrictPaxByMilesAndCash(((RecentSearchResultsAction) action).getMilesCash(), ((RecentSearchResultsAction) action).getPaxes(), data15.getPax().getConcessions(), data15.getRoute().getRouteInfo().getItems());
            data15.getPax().setConcessions(restrictPaxByMilesAndCash);
            newState = BookingState.copy$default(bookingState2, data15, false, true, 2, null);
        } else if (action instanceof SearchResetAction) {
            // The helper is called for its effect on this concession list, and any return value is
            // not used; the state then takes the same data with the third field set to true.
            ArrayList<ConcessionPax> concessions = bookingState2.getSearch().getPax().getConcessions();
            SearchHelper.updateMilesAndCashAvailability(((SearchResetAction) action).getAvailable(), ((SearchResetAction) action).getRestricted(), concessions);
            newState = BookingState.copy$default(bookingState2, bookingState2.getSearch().getData(), false, true, 2, null);
        } else if (action instanceof RestrictPaxCabinAction) {
            SearchData data16 = bookingState2.getSearch().getData();
            // Cabin-class rules act on the concessions with the current cabin; the restriction
            // branch below uses the flags' restrictions instead.
            SearchHelper.restrictPaxByCabinClass(data16.getPax().getConcessions(), data16.getFlags().getCabin());
            newState = BookingState.copy$default(bookingState2, data16, false, true, 2, null);
        } else if (action instanceof CabinRestrictionAction) {
            SearchData data17 = bookingState2.getSearch().getData();
            SearchHelper.applyCabinRestrictions(data17.getPax().getConcessions(), data17.getFlags().getRestrictions());
            newState = BookingState.copy$default(bookingState2, data17, false, true, 2, null);
        } else if (action instanceof ResetDurationAction) {
            SearchData data18 = bookingState2.getSearch().getData();
            // Duration is set to zero, and unlike the neighbouring branches, the third field is
            // set to false.
            data18.getCalendar().setDuration(0L);
            newState = BookingState.copy$default(bookingState2, data18, false, false, 2, null);
        } else if (action instanceof DepartureAirportAction) {
            SearchData data19 = bookingState2.getSearch().getData();
            // Changing the departure hands the helper every airport of the current data, not only
            // the departure entry.
            SearchHelper.departureAirportChanged(data19.getAirports(), ((DepartureAirportAction) action).getAirport());
            newState = BookingState.copy$default(bookingState2, data19, false, true, 2, null);
        } else if (action instanceof SearchDataOptionAction) {
            SearchData data20 = bookingState2.getSearch().getData();
            newState = BookingState.copy$default(bookingState2, SearchHelper.setSearchDataOption(((SearchDataOptionAction) action).getFlag(), data20), false, true, 2, null);
        } else if (action instanceof SearchOptionAction) {
            // SearchData mask 130047 is 131071 (all 17 bits set) minus 1024, so only the eleventh
            // field takes the action's option. BookingState mask 6 then replaces just the search,
            // leaving the other two fields as they were.
            newState = BookingState.copy$default(bookingState2, SearchData.copy$default(bookingState2.getSearch(), false, null, null, null, null, null, null, null, false, null, ((SearchOptionAction) action).getOption(), null, false, null, 0, false, null, 130047, null), false, false, 6, null);
        } else if (action instanceof MultiCityDepartureAction) {
            SearchData data21 = bookingState2.getSearch().getData();
            // Multi-city departure and arrival edits address a leg by the action's index within
            // the multi-city data.
            SearchHelper.updateMultiCityDeparture(data21.getMultiCity(), ((MultiCityDepartureAction) action).getAirport(), ((MultiCityDepartureAction) action).getIndex());
            newState = BookingState.copy$default(bookingState2, data21, false, true, 2, null);
        } else if (action instanceof MultiCityArrivalAction) {
            SearchData data22 = bookingState2.getSearch().getData();
            SearchHelper.updateMultiCityArrival(data22.getMultiCity(), ((MultiCityArrivalAction) action).getAirport(), ((MultiCityArrivalAction) action).getIndex());
            newState = BookingState.copy$default(bookingState2, data22, false, true, 2, null);
        } else if (action instanceof AddMultiCityAction) {
            SearchData data23 = bookingState2.getSearch().getData();
            // Adding a leg takes no index from the action; the helper gets only the multi-city
            // data.
            SearchHelper.addMultiCityItem(data23.getMultiCity());
            newState = BookingState.copy$default(bookingState2, data23, false, true, 2, null);
        } else if (action instanceof DeleteMultiCityAction) {
            SearchData data24 = bookingState2.getSearch().getData();
            // Deleting passes the leg index to the helper along with the multi-city data, and the
            // data object is then stored back.
            SearchHelper.deleteMultiCityItem(data24.getMultiCity(), ((DeleteMultiCityAction) action).getIndex());
            newState = BookingState.copy$default(bookingState2, data24, false, true, 2, null);
        } else if (action instanceof MultiCityDateAction) {
            SearchData data25 = bookingState2.getSearch().getData();
            // The helper's returned multi-city value is set back on the data before the data is
            // stored.
            data25.setMultiCity(SearchHelper.updateMultiCityDate(data25.getMultiCity(), ((MultiCityDateAction) action).getIndex(), ((MultiCityDateAction) action).getDate()));
            newState = BookingState.copy$default(bookingState2, data25, false, true, 2, null);
        } else if (action instanceof CalendarManagementAction) {
            SearchData data26 = bookingState2.getSearch().getData();
            // Management calendar updates pass the action's x and y values to the helper
            // unchanged.
            SearchHelper.updateSearchManagementCalendarData(data26.getCalendar(), ((CalendarManagementAction) action).getX(), ((CalendarManagementAction) action).getY());
            newState = BookingState.copy$default(bookingState2, data26, false, true, 2, null);
        } else if (action instanceof CalendarSpecificDatesAction) {
            SearchData data27 = bookingState2.getSearch().getData();
            // New dates are written to a snapshot of the calendar. SearchData mask 131063, which
            // is 131071 minus 8, then replaces only the fourth field with that snapshot.
            CalendarData snapshot = data27.getCalendar().snapshot();
            SearchHelper.updateSearchManagementCalendarDataForSpecificDates(snapshot, ((CalendarSpecificDatesAction) action).getFrom(), ((CalendarSpecificDatesAction) action).getTo());
            newState = BookingState.copy$default(bookingState2, SearchData.copy$default(data27, false, null, null, snapshot, null, null, null, null, false, null, 0L, null, false, null, 0, false, null, 131063, null), false, true, 2, null);
        } else if (action instanceof MultiCityManagementAction) {
            SearchData data28 = bookingState2.getSearch().getData();
            // As in the date branch, the helper's result replaces the multi-city value, here with
            // the date and airport both taken from the action.
            data28.setMultiCity(SearchHelper.updateSearchManagementMultiCityDate(data28.getMultiCity(), ((MultiCityManagementAction) action).getIndex(), ((MultiCityManagementAction) action).getDate(), ((MultiCityManagementAction) action).getAirport()));
            newState = BookingState.copy$default(bookingState2, data28, false, true, 2, null);
        } else if (action instanceof FlexPricerInitAction) {
            SearchData data29 = bookingState2.getSearch().getData();
            // Flex pricer setup is given the whole data object.
            SearchHelper.initMultiCityFlexPricer(data29);
            newState = BookingState.copy$default(bookingState2, data29, false, true, 2, null);
        } else {
            // Unmatched actions keep the search and the second field but set the third field to
            // false.
            newState = BookingState.copy$default(bookingState2, bookingState2.getSearch(), false, false, 2, null);
        }
        return newState;
    }
}
