/*
 * Collects three airport lists from the remote configuration and, once all three have arrived,
 * builds the timetable screen's resources and navigates to it. The screen's choices of route,
 * dates and tab go back to the shared store as events. The presenter subscribes to the store's
 * timetable slice; each changed result goes to the registered listener and, when marked loggable,
 * is saved as JSON. A web timetable search is handed to a fresh TimeTableWebLauncher, which
 * replaces and unsubscribes the previous one. Call loadAirportData before the lists arrive so the
 * counter starts at zero.
 */
package app.timetable2;

import android.content.Context;

import app.config.AppConfigHolder;
import app.callbacks.DatabaseReader;
import app.browser.StringExtKt;
import com.example.app.data.model.search.SearchCriteria;
import travel.search.model.TabViewObject;
import com.example.app.data.model.timetable.TimeTableData;
import travel.search.result.SearchResult;
import com.example.app.data.redux.action.DatesSelectedEvent;
import app.ui.action.RouteSelectedEvent;
import com.example.app.data.redux.action.TabSelectedEvent;
import com.example.app.data.redux.action.TimeTableRequestEvent;
import com.example.app.data.redux.state.TimeTableResult;
import app.state.StateWrapper;
import app.events.EventBus;
import com.example.app.timetable.ui.TimeTableNavigator;
import com.example.app.timetable.ui.TimeTableResources;

import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.rekotlin.Store;
import org.rekotlin.StoreSubscriber;
import org.rekotlin.Subscription;
import timber.log.Timber;

public final class TimeTablePresenter implements StoreSubscriber<TimeTableResult> {
	/**
	 * Number of observed configuration keys (airportRoutesMap, airportList, favAirportsList) that
	 * must report a non-null value before resources are built.
	 */
	private final int requiredLoads = 3;
  /**
   * Counts non-null deliveries from the three observers since the last loadAirportData, which
   * resets it.
   */
  private int pendingLoads;
	/**
	 * Each string holds the latest value from its observer and stays empty until that observer
	 * fires.
	 */
	private String airportRoutesMap = "";
	private String airportList = "";
	private String favAirportsList = "";
	private Function1<? super TimeTableData, Unit> timeTableListener;
	private TimeTableResources resources;
	private TimeTableWebLauncher webLauncher;

	// Builds the resources once all three airport lists have been received
	private final synchronized void buildResources() {
		// The lock orders deliveries that race. With routes, list and favourites arriving in any
		// order, the count goes 1, 2, 3, and only the third builds and navigates. A fourth
		// delivery makes the count 4, so nothing is rebuilt.
		pendingLoads++;
		if (pendingLoads == requiredLoads) {
			List slices = new ArrayList();
			AppConfigHolder.RemoteConfig strings = AppConfigHolder.LocalizedStrings;
			// R for round trip, O for one way
			slices.add(new TabViewObject("R",strings.getText("tx_merci_text_tt_round_trip")));
			slices.add(new TabViewObject("O",strings.getText("tx_merci_text_tt_one_way")));

			// Departure and arrival share the same "select" placeholder text. The route
			// restriction, the departure offset and the return range are read as raw strings and
			// converted by StringExtKt.
			resources = new TimeTableResources(airportRoutesMap, airportList, favAirportsList,
					slices,strings.getText("tx_merciapps_departure"),
					strings.getText("tx_merciapps_select"),
					strings.getText("tx_merciapps_arrival"),
					strings.getText("tx_merciapps_select"),
					StringExtKt.asBoolean(strings.getRaw("routeRestriction")),
	                StringExtKt.toIntOrZero(strings.getRaw("departureUIOffsetDate")),
	                StringExtKt.toIntOrZero(strings.getRaw("returnDayRange")), false);
			// TimeTablePoster is the callback, so timetable data coming back from the navigator is
			// dispatched to the store as a TimeTableRequestEvent.
			TimeTableNavigator.navigate(resources,TimeTablePoster.INSTANCE);
		}
	}

	private final void logTimeTable(TimeTableData timeTableData) {
		// The copy keeps every field except the search criteria, which becomes a new
		// SearchCriteria. The object passed in is left unchanged.
		TimeTableData timeTableDataCopy = timeTableData.copy(timeTableData.isLoggable(), timeTableData.getRoute(), timeTableData.getAirports(), timeTableData.getDates(), new SearchCriteria(), timeTableData.getTripType(), timeTableData.getTabIndex());

		// Saved under the key TIME_TABLE. DataStoredLogger only writes a debug line once the save
		// reports back.
		DatabaseReader.Companion.save("TIME_TABLE", new Gson().toJson(timeTableDataCopy), DataStoredLogger.INSTANCE);
	}

	public final void loadAirportData() {
		// The reset comes before the observers are attached, so deliveries they trigger are
		// counted from zero.
		this.pendingLoads = 0;
		AppConfigHolder.RemoteConfig strings = AppConfigHolder.LocalizedStrings;
		strings.observe("airportRoutesMap", new AirportRoutesListener());
		strings.observe("airportList", new AirportListListener());
		strings.observe("favAirportsList", new FavAirportsListener());
	}

  public final void openTimeTable(Context context, TimeTableData timeTableData, Function1<? super SearchResult, Unit> launchTimeTableWebView) {
	  // The old launcher stops listening first, so only the newest launcher receives web view
	  // results.
	  if (this.webLauncher != null) {
		  this.webLauncher.unsubscribe();
	  }
	  this.webLauncher = new TimeTableWebLauncher(context);
	  TimeTableWebLauncher launcher = this.webLauncher;
	  if (launcher != null) {
		  launcher.subscribe();
	  }

	  launcher = this.webLauncher;
	  if (launcher != null) {
		  // The new launcher subscribes before the request is dispatched, so a result produced in
		  // response reaches it and the callback passed here.
		  launcher.requestTimeTableSearch(timeTableData, launchTimeTableWebView);
	  }

  }

  @Override
  public void newState(@Nullable TimeTableResult result) {
	  // The store can report no timetable result; that case is ignored.
	  if (result != null) {
		  Function1<? super TimeTableData, Unit> listener = this.timeTableListener;
		  if (listener != null) {
			  // The listener sees the data before it is logged.
			  listener.invoke(result.getTimeTableData());
		  }

		  if (result.getTimeTableData().isLoggable()) {
			  this.logTimeTable(result.getTimeTableData());
		  }
	  }

  }

  public final void register() {
    // TimeTableStreamMapper narrows store updates to the timetable result and drops repeats, so
    // newState runs only when that result changes.
    EventBus.getInstance().subscribe(this, TimeTableStreamMapper.INSTANCE);
	  // Only the reference is cleared here; openTimeTable creates the next launcher.
	  this.webLauncher = null;
  }

  public final void unregister() {
    EventBus.getInstance().unsubscribe(this);
	  // A launcher made by openTimeTable stays subscribed until this point or until the next
	  // openTimeTable.
	  TimeTableWebLauncher launcher = this.webLauncher;
	  if (launcher != null) {
		  launcher.unsubscribe();
	  }

  }

  /**
   * Passing null stops results from being forwarded, but logging still happens.
   */
  public final void setTimeTableListener(@Nullable Function1<? super TimeTableData, Unit> listener) {
	  this.timeTableListener = listener;
  }

  public final void postAirportSelection(@NotNull String airportData, int airportType) {
	  EventBus.getInstance().dispatch(new RouteSelectedEvent(airportData, airportType));
  }

  public final void postDates(long startDate, long endDate) {
	  Store<StateWrapper> store = EventBus.getInstance();
	  TimeTableResources timeTableResources = this.resources;
	  // Takes the tab index from the resources built in buildResources, so that method must
	  // already have run.
	  int tabIndex = timeTableResources.getTabIndex();
	  store.dispatch(new DatesSelectedEvent(startDate, endDate, tabIndex));
  }

  public final void postTabSelection(@NotNull TabViewObject tabViewObject) {
	  EventBus.getInstance().dispatch(new TabSelectedEvent(tabViewObject));
  }

  /**
   * Callback for DatabaseReader.save; it receives the saved result as a Long and only logs.
   */
  static final class DataStoredLogger extends Lambda implements Function1 {
	  public static final TimeTablePresenter.DataStoredLogger INSTANCE = new TimeTablePresenter.DataStoredLogger();

	  public final void logStored(@Nullable Long it) {
      Timber.d("Time table data stored");
    }

    @Override
    public Object invoke(Object it) {
      logStored((Long) it);
      return Unit.INSTANCE;
    }

    DataStoredLogger() {
      super(1);
    }
  }

  /**
   * Callback given to the navigator; it turns the chosen TimeTableData into a store action.
   */
  static final class TimeTablePoster extends Lambda implements Function1 {
	  public static final TimeTablePresenter.TimeTablePoster INSTANCE = new TimeTablePresenter.TimeTablePoster();

	  public final void post(@NotNull final TimeTableData timeTableData) {
	    EventBus.getInstance().dispatch(new TimeTableRequestEvent(timeTableData));
	  }

    @Override
    public Object invoke(Object timeTableData) {
      post((TimeTableData) timeTableData);
      return Unit.INSTANCE;
    }

    TimeTablePoster() {
      super(1);
    }
  }

  /**
   * Shapes the store subscription: selects the timetable slice, then drops consecutive equal
   * values.
   */
  static final class TimeTableStreamMapper extends Lambda<Subscription<TimeTableResult>> implements Function1<Subscription<StateWrapper>, Subscription<TimeTableResult>> {
	  public static final TimeTablePresenter.TimeTableStreamMapper INSTANCE = new TimeTablePresenter.TimeTableStreamMapper();

	  @NotNull
	  @Override
	  public final Subscription<TimeTableResult> invoke(@NotNull final Subscription<StateWrapper> output) {
	    return output.select(ResultToTimeTable.INSTANCE).skipRepeats(TimeTableEquality.INSTANCE);
	  }

    TimeTableStreamMapper() {
      super(1);
    }

	  static final class ResultToTimeTable extends Lambda<TimeTableResult> implements Function1<StateWrapper, TimeTableResult> {
		  public static final TimeTablePresenter.TimeTableStreamMapper.ResultToTimeTable INSTANCE = new TimeTablePresenter.TimeTableStreamMapper.ResultToTimeTable();

		  @Override
		  public final TimeTableResult invoke(@NotNull StateWrapper it) {
	      return it.getTimeTable();
	    }

      ResultToTimeTable() {
        super(1);
      }
    }

	  static final class TimeTableEquality extends Lambda implements Function2 {
		  public static final TimeTablePresenter.TimeTableStreamMapper.TimeTableEquality INSTANCE = new TimeTablePresenter.TimeTableStreamMapper.TimeTableEquality();

		  public final boolean isSame(@Nullable TimeTableResult timeTableResult1, @Nullable TimeTableResult timeTableResult2) {
	      // Two nulls count as the same, a null and a non-null differ, and otherwise equals
	      // decides. For example, null then null is skipped, while null then a result is
	      // delivered.
	      return timeTableResult1 != null?Intrinsics.areEqual(timeTableResult1, timeTableResult2):  null == timeTableResult2;
	    }

      @Override
      public Object invoke(Object oldState, Object newState) {
        return isSame((TimeTableResult) oldState, (TimeTableResult) newState);
      }

      TimeTableEquality() {
        super(2);
      }
    }
  }

  /**
   * Inner class so it can write the presenter's field and call buildResources; null values are
   * ignored and do not count toward the three.
   */
  final class FavAirportsListener extends Lambda implements Function1 {
    FavAirportsListener() {
      super(1);
    }

    public final void onFavAirportsReceived(@Nullable Object it) {
	    if (it != null) {
		 	favAirportsList = String.valueOf(it);
		    buildResources();
	    }
    }

    @Override
    public Object invoke(Object it) {
      onFavAirportsReceived(it);
      return Unit.INSTANCE;
    }
  }

  /**
   * Same pattern as FavAirportsListener, for the airport list value.
   */
  final class AirportListListener extends Lambda implements Function1 {
    AirportListListener() {
      super(1);
    }

    public final void onAirportListReceived(@Nullable Object it) {
	    if (it != null) {
		    airportList = String.valueOf(it);
		    buildResources();
	    }
    }

    @Override
    public Object invoke(Object it) {
      onAirportListReceived(it);
      return Unit.INSTANCE;
    }
  }

  /**
   * Same pattern, for the airport routes map value.
   */
  final class AirportRoutesListener extends Lambda implements Function1 {
    AirportRoutesListener() {
      super(1);
    }

    public final void onAirportRoutesReceived(@Nullable Object it) {
	    if (it != null) {
		 	airportRoutesMap = String.valueOf(it);
		    buildResources();
	    }
    }

    @Override
    public Object invoke(Object it) {
      onAirportRoutesReceived(it);
      return Unit.INSTANCE;
    }
  }
}
