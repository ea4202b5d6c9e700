/*
 * Sends a web timetable search to the shared store and hands the resulting search result to a
 * one-shot callback. requestTimeTableSearch stores the callback and dispatches a
 * WebSearchRequestEvent built from the timetable data, localized configuration values and site
 * values read through the context. newState passes the store's web view result to that callback
 * and then clears it, so later results are ignored until the next request. Call subscribe before
 * requesting so the result can arrive; unsubscribe ends delivery.
 */
package app.timetable2;

import android.content.Context;

import app.config.AppConfigHolder;
import app.checkin.AppEnvironment;
import app.checkin.params.DxRequestClient;
import com.example.app.data.model.timetable.TimeTableData;
import com.example.app.data.model.timetable.TimeTableRequest;
import travel.search.result.SearchResult;
import com.example.app.data.redux.action.WebSearchRequestEvent;
import com.example.app.data.redux.state.WebViewResult;
import app.state.StateWrapper;
import app.events.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.rekotlin.StoreSubscriber;
import org.rekotlin.Subscription;

public final class TimeTableWebLauncher implements StoreSubscriber<WebViewResult> {
	/**
	 * Callback for one request only; it is cleared after the first non-null result.
	 */
	private Function1<? super SearchResult, Unit> webViewListener;
	/**
	 * Used only to read the site name and code through DxRequestClient.
	 */
	private Context context;

  public TimeTableWebLauncher(Context context) {
	  this.context = context;
  }

  public final void requestTimeTableSearch(@NotNull final TimeTableData timeTableData, @NotNull final Function1<? super SearchResult, Unit> timeTableWebView) {
	  // The callback is stored before dispatching, in case the store produces the result during
	  // the dispatch call.
	  this.webViewListener = timeTableWebView;
	  AppConfigHolder.RemoteConfig strings = AppConfigHolder.LocalizedStrings;
    // The origin comes from the route, while the destination code and name come from the airports
    // field. Start and end come from the dates, then host, protocol, country site, language,
    // external id and office id from configuration, plus the current environment.
    EventBus.getInstance().dispatch(new WebSearchRequestEvent(strings.getText("tx_merciapps_timetable_search"),"DX",
    new TimeTableRequest(timeTableData.getRoute().getOrigin().getCode(),timeTableData.getAirports().getCode(),timeTableData.getAirports().getName(),timeTableData.getDates().getStart(),timeTableData.getDates().getEnd(),strings.getValue("host"),
DxRequestClient.INSTANCE.getConfigValue(this.context,"DX_SITE_NAME"),strings.getValue("protocol"),strings.getValue("countrySite"), DxRequestClient.INSTANCE.getConfigValue(this.context,"DX_SITE_CODE"), strings.getValue("language"),strings.getValue("externalId"),
strings.getValue("siteOfficeID"),AppEnvironment.getCurrent())));
  }

  @Override
  public void newState(@Nullable WebViewResult result) {
    if(result!=null){
	    Function1<? super SearchResult, Unit> listener = this.webViewListener;
	    if (listener != null) {
		    listener.invoke(result.getSearchResult());
	    }
	    // Cleared even when no callback was set, so one result is used up per request.
	    this.webViewListener = null;
    }
  }

  public final void subscribe() {
    // WebViewStreamMapper limits updates to the web view result and skips repeats, so an unchanged
    // result does not call the callback a second time.
    EventBus.getInstance().subscribe(this, WebViewStreamMapper.INSTANCE);
  }

  public final void unsubscribe() {
    EventBus.getInstance().unsubscribe(this);
  }

  static final class WebViewStreamMapper extends Lambda<Subscription<WebViewResult>> implements Function1<Subscription<StateWrapper>, Subscription<WebViewResult>> {
	  public static final TimeTableWebLauncher.WebViewStreamMapper INSTANCE = new TimeTableWebLauncher.WebViewStreamMapper();

    WebViewStreamMapper() {
      super(1);
    }

	  @NotNull
	  @Override
	  public final Subscription<WebViewResult> invoke(@NotNull final Subscription<StateWrapper> output) {
	    // Selects the web view slice of the wrapped state, then filters consecutive equal values
	    // with WebViewEquality.
	    return output.select(WebViewResultMapper.INSTANCE).skipRepeats(WebViewEquality.INSTANCE);
	  }

	  static final class WebViewResultMapper extends Lambda<WebViewResult> implements Function1<StateWrapper, WebViewResult> {
		  public static final TimeTableWebLauncher.WebViewStreamMapper.WebViewResultMapper INSTANCE = new TimeTableWebLauncher.WebViewStreamMapper.WebViewResultMapper();

		  @Override
		  public final WebViewResult invoke(@NotNull StateWrapper it) {
	      return it.getWebView();
	    }

      WebViewResultMapper() {
        super(1);
      }
    }

	  static final class WebViewEquality extends Lambda implements Function2 {
		  public static final TimeTableWebLauncher.WebViewStreamMapper.WebViewEquality INSTANCE = new TimeTableWebLauncher.WebViewStreamMapper.WebViewEquality();

		  public final boolean isSame(@Nullable WebViewResult webViewResult1, @Nullable WebViewResult webViewResult2) {
	      // Two nulls are equal, a null and a non-null differ, and otherwise equals decides. An
	      // equal result arriving twice is delivered once.
	      return webViewResult1 != null?Intrinsics.areEqual(webViewResult1, webViewResult2):  null == webViewResult2;
	    }

      @Override
      public Object invoke(Object oldState, Object newState) {
        return isSame((WebViewResult) oldState, (WebViewResult) newState);
      }

      WebViewEquality() {
        super(2);
      }
    }
  }
}
