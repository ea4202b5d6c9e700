/*
 * Shows a calendar dialog for picking one departure date or a departure/return range, and hands
 * the choice to the target fragment as an Intent carrying FROM_DATE and, for ranges, TO_DATE and
 * MAX_DATE. The nested Factory builds the argument Bundle, moving a range that starts in the past
 * so it starts today and clearing a pre-selection that falls before it. onViewCreated reads those
 * arguments, binds the views, starts the picker in RANGE or SINGLE mode and installs the
 * listeners. With instant search on, low fares are reused from preferences and a local store while
 * still fresh, or else requested through DxApiController, and the resulting lowFareData drives the
 * price footer. The selection listener, reset icon, close and Done buttons and fare callbacks all
 * read and write the same flags: pricesLoaded, returnSelectionPending, firstLoad and requestId.
 */
package app.calendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import dapi.sdk.model.CalendarReply;
import travel.search.model.LowFareData;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import com.dalrotia.mdp.androidLibs.R;
import com.dalrotia.mdp.androidLibs.binding.CalendarBinding;
import com.dalrotia.mdp.calendarkit.calendar.CalendarPickerView;
import com.dalrotia.mdp.uiKitCommon.actionbutton.ActionButton;
import com.dalrotia.mdp.uikit.datepicker.DatePicker;
import com.dalrotia.mdp.uikit.pageheader.PageHeader;
import com.google.gson.Gson;

import app.browser.BrowserUtilsKt;
import app.browser.CalendarUtil;
import app.browser.StringExtKt;
import app.calendar.dialog.util.DateChecks;
import app.calendar.dialog.util.ErrorAnimator;
import app.checkin.params.DxApiController;
import app.config.AppConfigHolder.RemoteConfig;
import app.callbacks.DatabaseReader;
import app.callbacks.prefs.AppPreferences;
import app.core.style.ViewStyler;
import app.cabin.ThemeColors;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;
import app.checkin.AppEnvironment;
import app.shared.base.callbacks.FragmentCallbacks;
import es.dmoral.toasty.Toasty;

import okhttp3.Call;

import org.jetbrains.anko.AsyncKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public final class CalendarDialogFragment extends DialogFragment {

    /**
     * Footer that holds the price; setupViews makes it visible, and hides the date picker header,
     * only when instant search is enabled.
     */
    public ConstraintLayout calendarBottomBar;
    /**
     * Cash/miles switch for the footer price; its listener re-reads the fare for the current date
     * and tells the picker whether to show miles.
     */
    public RadioGroup priceInfoRadioGroup;

    /**
     * The miles button is made visible only by setupViews, when three remote flags are on and the
     * user is logged in.
     */
    public RadioButton milesRadioButton, currencyRadioButton;
    /**
     * Bound to the binding's firstLabel view; it shows the fare for the selected date, or stays
     * blank until a date exists.
     */
    private TextView priceTextView;
    private TextView fromLabel;
    private TextView oneWayPriceView;

    /**
     * Shown only for round trips with instant search; a tap clears both dates and requests fares
     * again from scratch.
     */
    public ImageView resetIcon;

    public ConstraintLayout priceContainer;

    private FragmentCallbacks callbacks;
    public ActionButton doneButton;
    public PageHeader pageHeaderView;
    /**
     * Day of the chosen return; cleared together with returnDate whenever the return is reset.
     */
    private Calendar returnCalendar;
    private Calendar departureCalendar;
    /**
     * Starts true in the constructor, then onViewCreated sets it from the trip type; the listener
     * needs it to tell whether a tap completes a range.
     */
    private boolean rangeMode;
    /**
     * Trip code read from the arguments; the code compares it with "O", "R" and "M", and a null
     * value is treated as "O" when fares are requested.
     */
    private String tripType;
    private RelativeLayout calendarLayout;
    public ImageView closeButton;
    public CalendarPickerView calendarPickerView;
    private Date minDate;
    private Date maxDate;
    /**
     * True only when the trip type equals "R" ignoring case; a tap on a departure then clears the
     * return instead of posting the result.
     */
    private boolean roundTrip;
    /**
     * Formats the date labels in the argument time zone and the app locale.
     */
    private DateFormatter dateFormat;
    public DatePicker datePicker;
    private TextView returnDateView;
    public TextView title;
    /**
     * Captured in onCreateView and used to load the close icon drawable in onViewCreated.
     */
    private Context safeContext;
    /**
     * Title from the arguments, kept so the reset icon can put it back after the header showed
     * dates.
     */
    private String dialogTitle;

    /**
     * Null unless the trip type is round trip, because only then does onViewCreated take it from
     * the date picker.
     */
    public final TextView getReturnDateView() {
        return returnDateView;
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws outside that window.
     */
    private CalendarBinding _binding;
    private Date departureDate;
    private Date returnDate;
    /**
     * Epoch milliseconds from the arguments; 0 means no pre-selected date, which is why later
     * checks test these times instead of the dates.
     */
    private long departureTime;
    private long arrivalTime;
    /**
     * Decides per tap whether the tapped day is a return (true) or a new departure (false).
     */
    private boolean selectionMade;
    /**
     * Sent to the callbacks in onActivityCreated and onViewCreated so the host can tell which
     * dialog reported.
     */
    private final String dialogTag = "calendar_dialog";
    /**
     * True between picking a departure and picking a return in an instant-search round trip; Done
     * is dimmed to half opacity and only shows a toast while it holds.
     */
    private boolean returnSelectionPending;
    private String depCode;
    private String arrCode;
    /**
     * Handle returned by the latest searchInspirationCalendar call.
     */
    private Call lowFareRequest;
    /**
     * Replaced in onViewCreated from the arguments before setupCalendarListener reads it; when
     * true, the picker starts with no selection.
     */
    private Boolean clearSelectedDates;
    // Tag of the latest low-fare request; failures carrying another tag are ignored
    private String requestId;
    /**
     * Fares are only requested while this is non-empty, in addition to both codes differing from
     * the configured default strings.
     */
    private String commercialFareFamilies;
    /**
     * A value of "DealCard" turns instant search off.
     */
    private String flow;
    /**
     * True once a round trip shows a full range with prices; close, Done and failed requests use
     * it to decide whether to drop the cached fares.
     */
    private boolean pricesLoaded;
    /**
     * Starts as an empty placeholder, then is replaced by a search reply, by the cached JSON, or
     * by a new placeholder after a failed request.
     */
    private LowFareData lowFareData;
    public static final Factory factory = new Factory();
    /**
     * Set false when a fare request starts and true again when it answers, so close and Done
     * cancel and discard fares only while a request is in flight.
     */
    private boolean firstLoad;

    /**
     * Computed in onViewCreated from a remote flag, and forced off for trip type "M" and for the
     * "DealCard" flow; most fare and footer logic runs only when it is true.
     */
    private boolean instantSearchEnabled;
    private TextView returnTitleView;
    private TextView departureDateView;
    private TextView departureTitleView;

    public final boolean isSelectionMade() {
        return selectionMade;
    }

    /**
     * Holder for the bounds that computeDateRange returns; onViewCreated copies them into minDate
     * and maxDate.
     */
    public static final class DateRange {
        private Date minDate;
        private Date maxDate;

        public final Date getMaxDate() {
            return maxDate;
        }

        public final Date getMinDate() {
            return minDate;
        }

        public final void setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
        }

        public final void setMinDate(Date minDate) {
            this.minDate = minDate;
        }
    }

    /**
     * Defaults in place before the arguments are read in onViewCreated; the strings start empty so
     * length checks and comparisons don't meet null.
     */
    public CalendarDialogFragment() {
        rangeMode = true;
        dialogTitle = "";
        pricesLoaded = false;
        requestId = "";
        depCode = "";
        arrCode = "";
        clearSelectedDates = Boolean.FALSE;
        commercialFareFamilies = "";
        flow = "";
        firstLoad = true;
        lowFareData = new LowFareData(null, null, null, null, 15, null);
    }

    /**
     * Private constructor, so the static factory field is the only instance.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Builds the allowed range. It defaults to now through 361 days from now, and each
         * non-null argument replaces its default on its own.
         */
        public final DateRange computeDateRange(Date minDate, Date maxDate) {
            final DateRange dateRange = new DateRange();
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, 361);
            dateRange.setMinDate(new Date());
            dateRange.setMaxDate(cal.getTime());
            if (minDate != null) {
                dateRange.setMinDate(minDate);
            }
            // Example: a maxDate of 00:00:00.000 on the 10th becomes 23:59:59.999 on the 10th, so
            // any time on that day still falls inside the range.
            if (maxDate != null) {
                // Include the whole last day
                dateRange.setMaxDate(new Date(maxDate.getTime() + 86400000L - 1L));
            }
            return dateRange;
        }

        /**
         * Fills in defaults from the bit mask n: 128 makes acceptedDates null, 256 makes
         * clearSelectedDates FALSE, 512 uses the device time zone id, 1024 to 8192 make depCode,
         * arrCode, the fare family and flow "", and 16384 makes skipCheck false. For example, n =
         * 128 | 1024 passes no accepted dates and an empty departure code, and keeps every other
         * argument as given.
         */
        public static CalendarDialogFragment newInstanceWithDefaults$default(final Factory receiver,
                                                                            String dialogTitle,
                                                                            long departureTime,
                                                                            long arrivalTime,
                                                                            String tripType,
                                                                            Date minDate,
                                                                            Date maxDate,
                                                                            FragmentCallbacks callbacks,
                                                                            long[] acceptedDates,
                                                                            Boolean clearSelectedDates,
                                                                            String timeZone,
                                                                            String depCode,
                                                                            String arrCode,
                                                                            String commercialFareFamily,
                                                                            String flow,
                                                                            boolean skipCheck,
                                                                            int n,
                                                                            Object o) {
            return receiver.newInstance(
                    dialogTitle,
                    departureTime,
                    arrivalTime,
                    tripType,
                    minDate,
                    maxDate,
                    callbacks,
                    (n & 128) != 0 ? (long[]) null : acceptedDates,
                    (n & 256) != 0 ? Boolean.FALSE : clearSelectedDates,
                    (n & 512) != 0 ? TimeZone.getDefault().getID() : timeZone,
                    (n & 1024) != 0 ? "" : depCode,
                    (n & 2048) != 0 ? "" : arrCode,
                    (n & 4096) != 0 ? "" : commercialFareFamily,
                    (n & 8192) != 0 ? "" : flow,
                    (n & 16384) != 0 ? false : skipCheck
            );
        }

        /**
         * Builds the dialog and its argument Bundle. Unless skipCheck is set, it moves a past
         * range so it starts at today and drops a pre-selection that falls before today or before
         * the new minimum.
         */
        public final CalendarDialogFragment newInstance(String dialogTitle,
                                                        long departureTime,
                                                        long arrivalTime,
                                                        String tripType,
                                                        Date minDate,
                                                        Date maxDate,
                                                        FragmentCallbacks callbacks,
                                                        long[] acceptedDates,
                                                        Boolean clearSelectedDates,
                                                        String timeZone,
                                                        String depCode,
                                                        String arrCode,
                                                        String commercialFareFamily,
                                                        String flow,
                                                        boolean skipCheck) {

            CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
            Bundle dialogBundle = new Bundle();
            // Moves a non-zero arrival back one minute; for example an arrival at 00:00 on the
            // 11th becomes 23:59 on the 10th, so when it is later reduced to a calendar day it
            // counts on the 10th.
            if (arrivalTime != 0L) {
                arrivalTime -= 60000L;
            }
            Date adjustedMinDate;
            Date adjustedMaxDate;

            if (!skipCheck) {

                final Calendar now = Calendar.getInstance();
                // Start of today in the device zone, the lower limit for both the range and the
                // pre-selection.
                final long todayMillis = CalendarUtil.startOfDay(now).getTimeInMillis();
                // A missing minDate counts as today, so it never causes a shift.
                final long requestedMin = minDate != null
                        ? minDate.getTime()
                        : todayMillis;

                // Example: min three days ago and max seven days after that (a 7-day range)
                // becomes min today and max today plus seven days.
                if (requestedMin < todayMillis) {
                    // Shift the range so that it starts today, keeping its length
                    adjustedMinDate = new Date(todayMillis);
                    if (maxDate != null && minDate != null) {
                        long rangeLength = maxDate.getTime() - minDate.getTime();
                        adjustedMaxDate = new Date(todayMillis + rangeLength);
                    } else {
                        adjustedMaxDate = maxDate;
                    }
                } else {
                    adjustedMinDate = minDate;
                    adjustedMaxDate = maxDate;
                }

                // A null minimum gives 0, so only the today check can clear the pre-selection.
                long minTime = adjustedMinDate != null ? adjustedMinDate.getTime() : 0L;
                // A departure of 0, meaning no pre-selection, also passes here; resetting it to 0
                // changes nothing.
                if ((departureTime < todayMillis) || (departureTime < minTime)) {
                    // Pre-selection is invalid → clear dates
                    departureTime = 0L;
                    arrivalTime = 0L;
                }
            } else {
                adjustedMinDate = minDate;
                adjustedMaxDate = maxDate;
            }

            // onViewCreated reads these keys back; a renamed key would silently fall back to null
            // or 0 there.
            dialogBundle.putString("TITLE", dialogTitle);
            dialogBundle.putString("TRIP_TYPE", tripType);
            dialogBundle.putLong("DEP_TIME", departureTime);
            dialogBundle.putString("TIME_ZONE", timeZone);
            dialogBundle.putString("DEP_CODE", depCode);
            dialogBundle.putString("ARR_CODE", arrCode);
            dialogBundle.putString("COMMERCIAL_FARE_FAMILY", commercialFareFamily);
            dialogBundle.putString("FLOW", flow);
            dialogBundle.putLong("ARR_TIME", arrivalTime);
            dialogBundle.putLongArray("acceptedDateList", acceptedDates);

            // Bounds are stored only when the caller gave them; onViewCreated then falls back to
            // the computeDateRange defaults.
            if (minDate != null) {
                dialogBundle.putSerializable("MIN_DATE", adjustedMinDate);
            }
            if (maxDate != null) {
                dialogBundle.putSerializable("MAX_DATE", adjustedMaxDate);
            }

            // When the flag is left out, getBoolean later returns false and the pre-selection is
            // kept.
            if (clearSelectedDates != null) {
                dialogBundle.putBoolean("clearSelectedDates", clearSelectedDates);
            }

            calendarDialogFragment.setArguments(dialogBundle);
            // The callbacks go into a field rather than the Bundle, so only this instance receives
            // them.
            calendarDialogFragment.setCallbacks(callbacks);
            return calendarDialogFragment;
        }
    }

    /**
     * Posts the chosen dates to the target fragment 500 ms after a selection, with result code -1.
     * A round trip with no return yet shakes the return field instead; departureDate must be set
     * before this runs.
     */
    private final void postResult() {
        // The Handler is bound to the calling thread's looper, which is the UI thread for the
        // picker listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                final Intent resultIntent = new Intent();
                final Date departureDateValue = departureDate;
                // TO_DATE and MAX_DATE are only added once a return exists, so a one-way result
                // carries FROM_DATE alone.
                resultIntent.putExtra("FROM_DATE", departureDateValue.getTime());
                if (returnDate != null) {
                    final Date returnDateValue = returnDate;
                    resultIntent.putExtra("TO_DATE", returnDateValue.getTime());
                    if (maxDate != null) {
                        final Date maxDateValue = maxDate;
                        resultIntent.putExtra("MAX_DATE", maxDateValue.getTime());
                    }
                }

                if ("R".equals(tripType) && (returnDate == null)) {
                    ErrorAnimator.Companion.shake(getDatePicker().getReturnDate(), 50, requireContext());
                } else {
                    final Dialog dialog = getDialog();
                    if (dialog != null) {
                        final Fragment targetFragment = getTargetFragment();
                        targetFragment.onActivityResult(getTargetRequestCode(), -1, resultIntent);
                        // With instant search the dialog stays open after the result is sent, and
                        // it is closed through Done or the close icon.
                        if (!instantSearchEnabled) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        }, 500L);
    }

    /**
     * The close icon dismisses the dialog. For round trips it first cancels a fare request still
     * in flight after prices had been shown, and drops the cached fares with it.
     */
    private final void setupCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!firstLoad && pricesLoaded && "R".equals(tripType)) {
                    DatabaseReader.Companion.remove("LOW_FARE_DATA", removed -> Unit.INSTANCE);
                    DxApiController.instance.cancelPending();
                }
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Installs the picker listener, which sorts each tap into one of three cases: a new departure,
     * a return that completes the range, or a tap that follows an unselection.
     */
    private final void setupCalendarListener() {

        // Set when an unselection already reset the return date, so the following selection is skipped
        final boolean[] ignoreNext = {false};
        Boolean clearDates = this.clearSelectedDates;

        // onViewCreated sets this from the arguments right before calling here, so a requested
        // clear empties both the picker and the labels before any tap.
        if (clearDates) {
            calendarPickerView.clearSelection();
            clearDateSelection();
        }

        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                final SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                getCalendarPickerView().getSelectedDates();
                // True only in range mode, when the picker already holds more than one date or the
                // tapped day equals the current departure. For example, with the 5th as departure,
                // a tap on the 9th makes the picker hold the 5th to the 9th, so the tap counts as
                // a return; in single mode every tap counts as a departure.
                setSelectionMade(rangeMode
                        && (getCalendarPickerView().getSelectedDates().size() > 1 || date.equals(departureDate)));
                // New departure: stores it, updates the header and fares for instant search, then
                // either clears the return (round trip) or posts the result (one way).
                if (!isSelectionMade()) {
                    departureDate = date;
                    if (instantSearchEnabled) {
                        getTitleView().setText(df.format(date));
                        getCalendarPickerView().setRangeSelected(false);
                        pricesLoaded = false;
                        if ("R".equals(tripType)) {
                            // Requests fares again for the new departure without resetting the
                            // selection, then waits for a return with Done dimmed.
                            loadLowFares(false, false);
                            returnSelectionPending = true;
                            getDoneButton().setAlpha(0.5F);
                            Context context = getContext();
                            if (context != null) {
                                Toasty.normal(context, RemoteConfig.Companion.getString("tx_merciapps_cal_select_return")).show();
                            }
                        }

                        refreshPriceText();
                    }

                    departureCalendar = cal;

                    // In a round trip the return is cleared and the date picker focus moves to the
                    // return field; a one-way choice is final and posted right away.
                    if (roundTrip) {
                        resetDateSelection();
                    } else {
                        postResult();
                    }

                    TextView departureView = getDepartureDateView();
                    if (departureView != null) {
                        departureView.setText(dateFormat.format(Long.valueOf(date.getTime()), AppEnvironment.getLocale()));
                    }

                    // Cleared so the next tap is judged again from the picker's state.
                    setSelectionMade(false);
                } else if (!ignoreNext[0]) {
                    returnCalendar = cal;
                    returnDate = date;

                    if (instantSearchEnabled && "R".equals(tripType) && departureDate != null && returnDate != null) {
                        getTitleView().setText(df.format(departureDate) + "-" + df.format(returnDate));
                        getCalendarPickerView().setRangeSelected(true);
                        pricesLoaded = true;
                        // Only a non-empty fare list is written to the local store, so an empty
                        // reply never overwrites earlier cached fares.
                        if (!lowFareData.getFares().isEmpty()) {
                            DatabaseReader.Companion.save("LOW_FARE_DATA",
                                    new Gson().toJson(lowFareData), null);
                        }

                        returnSelectionPending = false;
                        getDoneButton().setAlpha(1.0F);
                        getCalendarPickerView().setReturnDate(returnDate.getTime());
                        refreshPriceText();
                    }

                    TextView returnView = getReturnDateView();
                    if (returnView != null) {
                        returnView.setText(dateFormat.format(Long.valueOf(date.getTime()), AppEnvironment.getLocale()));
                    }

                    // Focus goes back to the departure field so the next tap starts a new range.
                    getDatePicker().selectDeparture();
                    setSelectionMade(true);
                    postResult();
                } else {
                    if (instantSearchEnabled && "R".equals(tripType) && departureDate != null) {
                        getTitleView().setText(df.format(departureDate));
                        Context context = getContext();
                        if (context != null) {
                            Toasty.normal(context, RemoteConfig.Companion.getString("tx_merciapps_cal_select_return")).show();
                        }

                        getCalendarPickerView().setRangeSelected(false);

                        pricesLoaded = false;
                        returnSelectionPending = true;
                        getDoneButton().setAlpha(0.5F);
                    }
                }

                // Reset after every tap, so an unselection skips only the one selection that
                // follows it.
                ignoreNext[0] = false;
            }

            @Override
            public void onDateUnselected(Date date) {
                if (roundTrip) {
                    resetDateSelection();
                    ignoreNext[0] = true;
                }
            }
        });
    }

    /**
     * Shows the reset icon only for instant-search round trips. A tap empties both dates, the
     * header and the price, and then requests fares with the selection reset.
     */
    private final void setupResetIcon() {
        if ("R".equals(tripType) && instantSearchEnabled) {
            resetIcon.setVisibility(View.VISIBLE);
            resetIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    getCalendarPickerView().clearSelection();
                    clearDateSelection();
                    getTitleView().setText(dialogTitle);
                    returnSelectionPending = false;
                    getDoneButton().setAlpha(1.0F);
                    getCalendarPickerView().setRangeSelected(false);
                    pricesLoaded = false;
                    TextView priceView = getPriceTextView();
                    if (priceView != null) {
                        priceView.setText("");
                    }
                    loadLowFares(true, false);
                }
            });
        } else {
            resetIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the radio group and price container on the UI thread; nothing happens once the
     * fragment has no context.
     */
    private final void hidePriceViews() {
        final Context context = getContext();
        if (context != null) {
            AsyncKt.runOnUiThread(context, new HidePriceViewsAction());
        }
    }

    /**
     * Styles the footer texts with theme keys and tints both radio buttons with the same colour as
     * their text; the three label views may be missing from the layout, so they are null-checked.
     */
    private final void applyFooterStyles() {
        if (priceTextView != null) {
            ViewStyler.applyTextStyle(priceTextView, "datePickerFooterContent", getContext());
        }
        if (fromLabel != null) {
            ViewStyler.applyTextStyle(fromLabel, "datePickerFooterLabel", getContext());
        }
        ViewStyler.applyTextStyle(currencyRadioButton, "datePickerFooterRadioText", getContext());
        ViewStyler.applyTextStyle(milesRadioButton, "datePickerFooterRadioText", getContext());
        if (oneWayPriceView != null) {
            ViewStyler.applyTextStyle(oneWayPriceView, "datePickerFooterLabel", getContext());
        }
        milesRadioButton.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("datePickerFooterRadioText")));
        currencyRadioButton.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("datePickerFooterRadioText")));
    }

    /**
     * Rebuilds the currency label and price text on the UI thread from lowFareData and the current
     * dates.
     */
    private final void refreshPriceText() {
        final Context context = getContext();
        if (context != null) {
            AsyncKt.runOnUiThread(context, new RefreshPriceTextAction());
        }
    }

    /**
     * Switching between cash and miles tells the picker which figure to show, and updates the
     * footer price for the departure (one way) or the return (other trips).
     */
    private final void setupPriceRadioGroup() {
        priceInfoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.currency_radio_button) {
                    getCalendarPickerView().setIsMilesEnabled(false);
                    TextView priceView = getPriceTextView();
                    if (priceView != null) {
                        // The value is only non-null for one-way trips, and that picks
                        // departureDate; every other trip type falls through to returnDate with
                        // the same fare kind.
                        String price = "O".equals(tripType) ? "price" : null;
                        String priceText;
                        if (price != null) {
                            priceText = FAreCalendarHelper.getFareText(price, instantSearchEnabled, departureDate, lowFareData);
                        } else {
                            priceText = FAreCalendarHelper.getFareText("price", instantSearchEnabled, returnDate, lowFareData);
                        }

                        priceView.setText(priceText);
                    }
                } else {

                    getCalendarPickerView().setIsMilesEnabled(true);
                    TextView priceView = getPriceTextView();
                    if (priceView != null) {
                        String price = "O".equals(tripType) ? "miles" : null;
                        String text;
                        if (price != null) {
                            text = FAreCalendarHelper.getFareText(price, instantSearchEnabled, departureDate, lowFareData);
                        } else {
                            text = FAreCalendarHelper.getFareText("miles", instantSearchEnabled, returnDate, lowFareData);
                        }

                        priceView.setText(text);
                    }
                }

            }
        });
    }

    /**
     * With instant search, the header shows the pre-selected dates: one date for one way, a range
     * for round trip. It does so only when the matching times are non-zero, because the dates
     * themselves are never null after parsing.
     */
    private final void updateTitle() {
        if (instantSearchEnabled) {
            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            String type = tripType;
            if (type != null) {
                switch (type) {
                    case "O":
                        if (departureDate != null && departureTime != 0L) {
                            title.setText(df.format(departureDate));
                        }
                        break;
                    case "R":
                        if ("R".equals(tripType) && departureDate != null && returnDate != null && departureTime != 0L
                                && arrivalTime != 0L) {
                            title.setText(df.format(departureDate) + "-" + df.format(returnDate));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fills in the localized button and label texts; a trip type other than "O" or "R" leaves the
     * price label empty.
     */
    private final void setLabels() {
        RemoteConfig.Companion localizedStrings = RemoteConfig.Companion;

        milesRadioButton.setText(localizedStrings.getString("tx_merci_miles"));

        currencyRadioButton.setText(localizedStrings.getString("tx_merciapps_cal_cash"));

        doneButton.setText(localizedStrings.getString("tx_merciapps_cal_done"));
        if (oneWayPriceView != null) {
            String type = tripType;
            String firstLabel = "";
            if (type != null) {
                switch (type) {
                    case "O":
                        firstLabel = localizedStrings.getString("tx_merciapps_cal_one_way_price");
                        break;
                    case "R":
                        firstLabel = localizedStrings.getString("tx_merciapps_cal_round_trip_price");
                        break;
                    default:
                        break;
                }
            }

            oneWayPriceView.setText(firstLabel);
        }

        if (fromLabel != null) {
            fromLabel.setText(localizedStrings.getString("tx_merciapps_cal_from"));
        }

    }

    /**
     * Sets fixed, non-localized content descriptions on the footer views and buttons; the label
     * views are checked for null because the layout may lack them.
     */
    private final void setContentDescriptions() {
        if (priceTextView != null) {
            priceTextView.setContentDescription("Fare");
        }

        if (oneWayPriceView != null) {
            oneWayPriceView.setContentDescription("cal_one_way_price");
        }

        doneButton.setContentDescription("cal_done");

        if (fromLabel != null) {
            fromLabel.setContentDescription("cal_from");
        }

        milesRadioButton.setContentDescription("miles");

        currencyRadioButton.setContentDescription("cal_cash");

    }

    /**
     * Only instant search changes anything here: it swaps the header picker for the price footer,
     * styles and labels it, and wires Done and the cash/miles switch.
     */
    private final void setupViews() {
        if (instantSearchEnabled) {
            datePicker.setVisibility(View.GONE);
            calendarBottomBar.setVisibility(View.VISIBLE);
            RemoteConfig.Companion localizedStrings = RemoteConfig.Companion;
            // All three remote flags must read true and the user must be logged in; otherwise the
            // miles button keeps its layout visibility.
            if (StringExtKt.asBoolean(localizedStrings.getValue("showMilesInInstantSearch")) &&
                    StringExtKt.asBoolean(localizedStrings.getValue("enablePayWithMiles")) &&
                    StringExtKt.asBoolean(localizedStrings.getValue("enableLogin")) && AppEnvironment.isLoggedIn()) {

                milesRadioButton.setVisibility(View.VISIBLE);

            }

            applyFooterStyles();
            setContentDescriptions();
            refreshPriceText();
            setLabels();
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Done refuses to close while a departure waits for its return, and shows the
                    // same prompt as a departure tap does.
                    if (returnSelectionPending) {
                        Context context = getContext();
                        if (context != null) {
                            Toasty.normal(context, RemoteConfig.Companion.getString("tx_merciapps_cal_select_return")).show();
                        }
                    } else {
                        // Same rule as the close icon: a request still in flight after prices were
                        // shown is cancelled and the cached fares are dropped.
                        if (!firstLoad && pricesLoaded && "R".equals(tripType)) {
                            DatabaseReader.Companion.remove("LOW_FARE_DATA", removed -> Unit.INSTANCE);
                            DxApiController.instance.cancelPending();
                        }
                        Dialog dialog = getDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                }
            });
            setupPriceRadioGroup();
        }
    }

    /**
     * Requests low fares for the route. resetSelection is passed through to the search start, the
     * request and the reply conversion; searchLowFareEligible allows caching a round-trip reply
     * before a range is complete.
     */
    private final void loadLowFares(final boolean resetSelection, final boolean searchLowFareEligible) {
        if (instantSearchEnabled) {
            hidePriceViews();
            RemoteConfig.Companion localizedStrings = RemoteConfig.Companion;

            // Runs only when both codes differ from the configured default departure and arrival
            // strings and fare families are set; otherwise nothing is requested and the price
            // views stay hidden.
            if (!Objects.equals(depCode, localizedStrings.getString("tx_merciapps_departure"))
                    && !Objects.equals(arrCode, localizedStrings.getString("tx_merciapps_arrival"))
                    && commercialFareFamilies.length() > 0) {
                final DxApiController controller = DxApiController.instance;
                // Any earlier pending request is cancelled first, so only one search is active at
                // a time.
                controller.cancelPending();
                calendarPickerView.setLoading(true);

                if ("R".equals(tripType)) {
                    calendarPickerView.setLowFaresEnabled(true);
                }

                if ("O".equals(tripType)) {
                    // A one-way search drops the cached fares at once, and the reply stores fresh
                    // ones.
                    DatabaseReader.Companion.remove("LOW_FARE_DATA", removed -> Unit.INSTANCE);
                }

                Date startDate = minDate;
                String tripTypeBasics = tripType;
                Calendar calendar = FAreCalendarHelper.getLowFareSearchStart(startDate,
                        tripTypeBasics == null ? "O" : tripTypeBasics, departureDate, resetSelection);

                // The timestamp tags this request; the failure branch compares the returned tag
                // with it and ignores stale failures.
                requestId = String.valueOf(System.currentTimeMillis());
                firstLoad = false;
                Context context = requireContext();
                String departureCode = depCode;
                String arrivalCode = arrCode;
                String fareFamilies = commercialFareFamilies;
                Date searchStart = calendar.getTime();
                String trip = tripType;

                lowFareRequest = controller.searchInspirationCalendar(context, departureCode, arrivalCode,
                        fareFamilies, searchStart, trip != null ? trip : "O", false, resetSelection, requestId,
                        new Function3<CalendarReply, Boolean, String, Unit>() {
                            @Override
                            public Unit invoke(CalendarReply airBestPrices, Boolean success, String tagValue) {
                                // On success, the search key and time are stored in preferences,
                                // which is what checkCachedLowFares compares later to reuse these
                                // fares.
                                if (success) {
                                    getCalendarPickerView().setLoading(false);
                                    firstLoad = true;
                                    SharedPreferences.Editor editor = AppPreferences.INSTANCE.getPreferences().edit();
                                    editor.putString("DEP_CODE", depCode);
                                    editor.putString("ARR_CODE", arrCode);
                                    editor.putString("LOW_FARE_APP_COUNTRY", AppEnvironment.getCountry());
                                    editor.putString("COMMERCIAL_FARE_FAMILIES", commercialFareFamilies);
                                    editor.putString("INSTANT_SEARCH_TRIP_TYPE", tripType);
                                    editor.putLong("LOW_FARE_REQUEST_TIME", System.currentTimeMillis());
                                    editor.apply();

                                    String currentTrip = tripType;
                                    lowFareData = FAreCalendarHelper.toLowFareData(
                                            currentTrip == null ? "O" : currentTrip, airBestPrices, resetSelection);

                                    getCalendarPickerView().setLowFareDataDepartureList(lowFareData);

                                    // Example: a round-trip search started by checkCachedLowFares
                                    // passes true and is cached at once, while a departure tap
                                    // passes false with pricesLoaded false, so its fares are only
                                    // saved when the return is picked.
                                    if (!lowFareData.getFares().isEmpty()
                                            && ("O".equals(tripType) || searchLowFareEligible || pricesLoaded)) {
                                        DatabaseReader.Companion.save("LOW_FARE_DATA",
                                                new Gson().toJson(lowFareData), null);
                                    }

                                    showPriceViews();
                                    refreshPriceText();
                                } else {
                                    // Only the latest request's failure clears the fares and ends
                                    // loading; older failures just hide the price views.
                                    if (Objects.equals(tagValue, requestId)) {
                                        firstLoad = true;
                                        getCalendarPickerView().setLoading(false);
                                        lowFareData = new LowFareData(null, null, null, null, 15, null);
                                        getCalendarPickerView().setLowFareDataDepartureList(lowFareData);

                                        if ("R".equals(tripType) && pricesLoaded) {
                                            DatabaseReader.Companion.remove("LOW_FARE_DATA", removed -> Unit.INSTANCE);
                                        }
                                    }
                                    hidePriceViews();
                                }
                                return Unit.INSTANCE;
                            }
                        });
            }
        }
    }

    /**
     * Runs once from onViewCreated. For a valid route it reuses cached fares when the stored
     * route, trip type, fare families and country match and the last request is within the
     * configured interval; otherwise it requests new fares.
     */
    private final void checkCachedLowFares() {
        if (instantSearchEnabled) {
            hidePriceViews();
            RemoteConfig.Companion localizedStrings = RemoteConfig.Companion;

            if (!Objects.equals(depCode, localizedStrings.getString("tx_merciapps_departure"))
                    && !Objects.equals(arrCode, localizedStrings.getString("tx_merciapps_arrival"))
                    && commercialFareFamilies.length() > 0) {
                // For a round trip this marks the range as priced before the cache check, so a tap
                // then saves or drops fares using the pricesLoaded rule.
                enableRangeSelection();
                AppPreferences preferences = AppPreferences.INSTANCE;
                // Reuse the cached fares when the same search was made within the refresh interval
                if (Objects.equals(depCode, preferences.getPreferences().getString("DEP_CODE", ""))
                        && Objects.equals(arrCode, preferences.getPreferences().getString("ARR_CODE", ""))
                        && Objects.equals(tripType, preferences.getPreferences().getString("INSTANT_SEARCH_TRIP_TYPE", ""))
                        && Objects.equals(commercialFareFamilies,
                                preferences.getPreferences().getString("COMMERCIAL_FARE_FAMILIES", ""))
                        && Objects.equals(AppEnvironment.getCountry(),
                                preferences.getPreferences().getString("LOW_FARE_APP_COUNTRY", ""))
                        && System.currentTimeMillis() - preferences.getPreferences().getLong("LOW_FARE_REQUEST_TIME", 0L)
                        <= StringExtKt.toIntOrZero(localizedStrings.getValue("lowFaresRefreshInterval")) * 60000) {
                    DatabaseReader.Companion.get("LOW_FARE_DATA", new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String cached) {
                            // An empty cached value falls back to a fresh request, with
                            // eligibility set so a round-trip reply is cached at once.
                            if (cached != null && cached.length() != 0) {
                                lowFareData = new Gson().fromJson(cached, LowFareData.class);
                                getCalendarPickerView().setLowFareDataDepartureList(lowFareData);
                                refreshPriceText();
                                showPriceViews();
                            } else {
                                loadLowFares(false, true);
                            }
                            return Unit.INSTANCE;
                        }
                    });
                } else {
                    loadLowFares(false, true);
                }
            } else {
                // An invalid route turns the low-fare display off in the picker, and no request is
                // made.
                hidePriceViews();
                calendarPickerView.setLowFaresEnabled(false);
            }
        }
    }

    private final void showPriceViews() {
        final Context context = getContext();
        if (context != null) {
            AsyncKt.runOnUiThread(context, new ShowPriceViewsAction());
        }
    }

    /**
     * Round trips only: shows the picker range as priced, re-enables Done, and passes the current
     * return to the picker.
     */
    private final void enableRangeSelection() {
        if ("R".equals(tripType)) {
            calendarPickerView.setRangeSelected(true);
            pricesLoaded = true;
            returnSelectionPending = false;
            doneButton.setAlpha(1.0F);
            if (returnDate != null) {
                calendarPickerView.setReturnDate(returnDate.getTime());
            }
        }
    }

    /**
     * Empties both dates, their day calendars and both header labels; callers clear the picker
     * selection separately.
     */
    private final void clearDateSelection() {
        DatePicker picker = datePicker;

        picker.getDepartureDate().setText(RemoteConfig.Companion.getString("tx_merciapps_select_date"));

        picker.getReturnDate().setText(RemoteConfig.Companion.getString("tx_merciapps_select_date"));

        departureDate = null;

        returnDate = null;

        departureCalendar = null;

        returnCalendar = null;

    }

    /**
     * Empties only the return and moves the date picker focus to the return field; the departure
     * stays.
     */
    private final void resetDateSelection() {
        DatePicker picker = datePicker;

        picker.selectReturn();

        picker.getReturnDate().setText(RemoteConfig.Companion.getString("tx_merciapps_select_date"));

        returnDate = null;

        returnCalendar = null;

    }

    /**
     * Installs one decorator with the accepted days, or with null when none were given, and uses
     * now as the lower bound when minDate is missing.
     */
    private final void decorateCalendar(long[] acceptedDates, Date minDate) {
        LinkedHashSet<Date> dates = new LinkedHashSet<>();
        if (acceptedDates != null && acceptedDates.length != 0) {
            for (long acceptedDate : acceptedDates) {
                dates.add(new Date(acceptedDate));
            }
        }

        if (!dates.isEmpty()) {
            CalendarPickerView calendarView = getBinding().calendarView;
            calendarView.setDecorators(Collections.singletonList(
                    new AcceptedDatesDecorator(dates, minDate == null ? new Date() : minDate)));
        } else {
            CalendarPickerView calendarView = getBinding().calendarView;
            calendarView.setDecorators(Collections.singletonList(
                    new AcceptedDatesDecorator(null, minDate == null ? new Date() : minDate)));
        }
    }

    /**
     * Throws once onDestroyView has cleared the binding, so callbacks that arrive late must not
     * reach views through this.
     */
    private final CalendarBinding getBinding() {
        return Objects.requireNonNull(_binding);
    }

    public final TextView getTitleView() {
        return title;
    }

    /**
     * Adds a window flag, colours the status bar and then tells the callbacks the dialog is ready,
     * which happens after onViewCreated has already reported.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getDialog() != null) {
            Dialog dialog = getDialog();
            Window window = dialog != null ? dialog.getWindow() : null;
            window.addFlags(Integer.MIN_VALUE);
        }

        Context context = getContext();
        if (context != null) {
            BrowserUtilsKt.setStatusBarColor(context, getDialog(), R.color.calendar_status_bar);
        }

        FragmentCallbacks fragmentCallbacks = this.callbacks;
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onDialogReady(this.dialogTag);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle must come before the dialog is created; 0 is the normal style and the calendar
        // theme supplies the look.
        setStyle(0, R.style.CalendarDialogTheme);
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs a dialog with a window, so it may only be called once the dialog exists, as
     * onViewCreated does.
     */
    public final void setWindowAnimations(int animationStyle) {
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        window.getAttributes().windowAnimations = animationStyle;
    }

    /**
     * Keeps a context for later drawable loading and inflates the binding that every view
     * reference comes from.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        if (context != null) {
            this.safeContext = context;
        }

        this._binding = CalendarBinding.inflate(inflater, container, false);
        RelativeLayout root = getBinding().getRoot();
        return root;
    }

    public final void setCallbacks(FragmentCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public final void setSelectionMade(boolean selectionMade) {
        this.selectionMade = selectionMade;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._binding = null;
    }

    /**
     * The order matters: bounds and arguments first, then views and instantSearchEnabled, then
     * setupViews and picker init, then cached fares, and the clear flag just before the listener
     * reads it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.dateFormat = new DateFormatter("dd MMM yyyy", Locale.getDefault());
        // English month names make the formatted day readable by the Date(String) parse below, and
        // the time zone set later gives the day in the requested zone.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable minValue = arguments.getSerializable("MIN_DATE");
            Date requestedMin = minValue instanceof Date ? (Date) minValue : null;
            Serializable maxValue = arguments.getSerializable("MAX_DATE");
            // Missing or non-Date values fall back to today and 361 days ahead; a given max is
            // extended to the end of its day.
            DateRange dateRange = factory.computeDateRange(requestedMin,
                    maxValue instanceof Date ? (Date) maxValue : null);
            this.minDate = dateRange.getMinDate();
            this.maxDate = dateRange.getMaxDate();
        }

        long[] acceptedDateList = arguments != null ? arguments.getLongArray("acceptedDateList") : null;
        this.pageHeaderView = getBinding().pageHeader;
        this.calendarPickerView = getBinding().calendarView;
        this.priceTextView = getBinding().firstLabel;
        this.fromLabel = getBinding().titleText;
        this.oneWayPriceView = getBinding().secondLabel;
        this.currencyRadioButton = getBinding().firstRadioButton;
        this.milesRadioButton = getBinding().secondRadioButton;
        this.title = pageHeaderView.getPageHeaderText();
        this.resetIcon = pageHeaderView.getResetIcon();

        this.title.setContentDescription("text_booking_selectdate");
        ImageView pageHeaderIcon = pageHeaderView.getPageHeaderIcon();
        this.closeButton = pageHeaderIcon;
        pageHeaderIcon.setImageDrawable(BrowserUtilsKt.getCompatDrawable(safeContext, R.drawable.ic_close));

        ViewStyler.applyTextStyle(pageHeaderView.getPageHeaderText(), "headerText", getContext());

        if (arguments != null) {
            String timeZone = arguments.getString("TIME_ZONE");
            if (timeZone != null) {
                dateFormat.setTimeZone(timeZone);
                df.setTimeZone(TimeZone.getTimeZone(timeZone));
            }

            this.departureTime = arguments.getLong("DEP_TIME");
            this.arrivalTime = arguments.getLong("ARR_TIME");
            String titleText = arguments.getString("TITLE");
            dialogTitle = titleText == null ? "" : titleText;
            this.title.setText(dialogTitle);

            // Re-parse the times as calendar days in the requested time zone
            this.departureDate = new Date(df.format(Long.valueOf(this.departureTime)));
            // A zero time still formats to a day near the epoch, so neither date ends up null;
            // later code therefore tests departureTime and arrivalTime for 0.
            this.returnDate = new Date(df.format(Long.valueOf(this.arrivalTime)));
            this.tripType = arguments.getString("TRIP_TYPE");

            String departureCode = arguments.getString("DEP_CODE");
            depCode = departureCode == null ? "" : departureCode;
            String arrivalCode = arguments.getString("ARR_CODE");
            arrCode = arrivalCode == null ? "" : arrivalCode;
            String fareFamily = arguments.getString("COMMERCIAL_FARE_FAMILY");
            commercialFareFamilies = fareFamily == null ? "" : fareFamily;

            calendarPickerView.setTripType(this.tripType);

            String flowValue = arguments.getString("FLOW");
            flow = flowValue != null ? flowValue : "";

            // Instant search needs the remote flag, and is never used for trip type "M" or the
            // "DealCard" flow.
            instantSearchEnabled = StringExtKt.asBoolean(RemoteConfig.Companion.getValue("enableInstantSearch"))
                    && !"M".equals(this.tripType) && !"DealCard".equals(flow);
            calendarPickerView.setInstantSearchEnabled(instantSearchEnabled);
            updateTitle();
        }

        this.datePicker = getBinding().datePicker;
        this.doneButton = getBinding().actionButton;
        this.priceInfoRadioGroup = getBinding().radioGroup;
        this.priceContainer = getBinding().optionsLayout;
        this.calendarBottomBar = getBinding().constraintLayout;

        // Must run after the footer views are bound and instantSearchEnabled is known, since
        // setupViews reads both.
        setupViews();
        setupResetIcon();
        datePicker.setBackground(new ButtonBackground("headerBg", 2, null, null, "", 0.0F, 44, null));
        this.calendarLayout = getBinding().contentLayout;

        ViewStyler.applyBackground(this.calendarLayout, "pageBg");

        String type = this.tripType;
        if (type != null) {
            // Round trip: the header picker supplies the date and title views; for any other type
            // it is hidden.
            if (type.equalsIgnoreCase("R")) {
                DatePicker picker = this.datePicker;
                returnDateView = picker.getReturnDate();
                returnTitleView = picker.getReturnTitle();
                departureDateView = picker.getDepartureDate();
                departureTitleView = picker.getDepartureTitle();
                roundTrip = true;
            } else {
                datePicker.setVisibility(View.GONE);
            }

            decorateCalendar(acceptedDateList, this.minDate);

            if (type.equalsIgnoreCase("R")) {
                // Only days whose time is non-zero are pre-selected and shown in the header; zero
                // times give an empty range.
                ArrayList<Date> selectedDates = new ArrayList<>();
                Date departure = this.departureDate;
                if (departure != null) {
                    Date returnValue = this.returnDate;
                    if (returnValue != null) {
                        if (departureTime != 0L) {
                            selectedDates.add(departure);
                            if (departureDateView != null) {
                                departureDateView.setText(dateFormat.format(Long.valueOf(departureTime), AppEnvironment.getLocale()));
                            }
                        }

                        if (this.arrivalTime != 0L) {
                            selectedDates.add(returnValue);
                            if (this.returnDateView != null) {
                                this.returnDateView.setText(dateFormat.format(Long.valueOf(arrivalTime), AppEnvironment.getLocale()));
                            }
                        }
                    }
                }

                calendarPickerView.init(this.minDate, this.maxDate)
                        .inMode(CalendarPickerView.SelectionMode.RANGE)
                        .withSelectedDates(selectedDates);
                rangeMode = true;
            } else {
                // One way: the departure is pre-selected when it is inside the range or falls on
                // today; otherwise the picker opens with nothing selected.
                Date departure = Objects.requireNonNull(this.departureDate);
                Date earliest = Objects.requireNonNull(this.minDate);
                Date latest = Objects.requireNonNull(this.maxDate);

                if (DateChecks.isInRange(departure, earliest, latest)) {
                    calendarPickerView.init(this.minDate, this.maxDate)
                            .inMode(CalendarPickerView.SelectionMode.SINGLE)
                            .withSelectedDate(this.departureDate);
                } else if (DateChecks.isSameDay(Objects.requireNonNull(this.departureDate), new Date())) {
                    calendarPickerView
                            .init(this.minDate, this.maxDate)
                            .inMode(CalendarPickerView.SelectionMode.SINGLE)
                            .withSelectedDate(this.departureDate);
                } else {
                    calendarPickerView
                            .init(this.minDate, this.maxDate)
                            .inMode(CalendarPickerView.SelectionMode.SINGLE);
                }
                rangeMode = false;
            }
        }

        // Runs after the picker is initialized, because both the cached and the fetched fares are
        // handed to it.
        checkCachedLowFares();

        // Without arguments this becomes null, and setupCalendarListener unboxes it.
        this.clearSelectedDates = arguments != null
                ? Boolean.valueOf(arguments.getBoolean("clearSelectedDates"))
                : null;

        setupCalendarListener();

        setupCloseButton();

        // Needs the dialog's window, so the dialog must exist by this point.
        setWindowAnimations(R.style.CalendarDialogAnimation);

        FragmentCallbacks fragmentCallbacks = this.callbacks;
        if (fragmentCallbacks != null) {
            fragmentCallbacks.onDialogViewCreated(this.dialogTag);
        }

    }

    /**
     * Run on the UI thread by showPriceViews; shows the cash/miles switch and the price container.
     */
    private final class ShowPriceViewsAction implements Function1<Context, Unit> {
        @Override
        public Unit invoke(Context receiver) {
            getPriceRadioGroup().setVisibility(View.VISIBLE);
            getPriceContainer().setVisibility(View.VISIBLE);
            return Unit.INSTANCE;
        }
    }

    /**
     * Run on the UI thread by hidePriceViews; hides the switch and container while fares load or
     * are missing.
     */
    private final class HidePriceViewsAction implements Function1<Context, Unit> {
        @Override
        public Unit invoke(Context receiver) {
            getPriceRadioGroup().setVisibility(View.GONE);
            getPriceContainer().setVisibility(View.GONE);
            return Unit.INSTANCE;
        }
    }

    private final class RefreshPriceTextAction implements Function1<Context, Unit> {
        @Override
        public Unit invoke(Context receiver) {
            // An empty currency in the fare data falls back to the localized cash label.
            if (lowFareData.getCurrency().length() > 0) {
                getCurrencyRadioButton().setText(lowFareData.getCurrency());
            } else {
                getCurrencyRadioButton().setText(RemoteConfig.Companion.getString("tx_merciapps_cal_cash"));
            }

            // The checked button picks between price and miles; with neither available date the
            // text becomes empty.
            boolean checked = getCurrencyRadioButton().isChecked();
            String fareText = "";
            if (checked) {
                TextView priceView = getPriceTextView();
                if (priceView != null) {
                    // One-way prices follow departureDate and stay blank until one is chosen.
                    // Round-trip prices follow returnDate and stay blank until one is chosen.
                    if ("O".equals(tripType) && departureDate != null) {
                        fareText = FAreCalendarHelper.getFareText("price", instantSearchEnabled,
                                Objects.requireNonNull(departureDate), lowFareData);
                    } else if (!"O".equals(tripType) && returnDate != null) {
                        fareText = FAreCalendarHelper.getFareText("price", instantSearchEnabled, returnDate, lowFareData);
                    }
                    priceView.setText(fareText);
                }
            } else {
                TextView priceView = getPriceTextView();
                if (priceView != null) {
                    if ("O".equals(tripType) && departureDate != null) {
                        fareText = FAreCalendarHelper.getFareText("miles", instantSearchEnabled,
                                Objects.requireNonNull(departureDate), lowFareData);
                    } else if (!"O".equals(tripType) && returnDate != null) {
                        fareText = FAreCalendarHelper.getFareText("miles", instantSearchEnabled, returnDate, lowFareData);
                    }
                    priceView.setText(fareText);
                }
            }
            return Unit.INSTANCE;
        }
    }

    public final TextView getDepartureDateView() {
        return departureDateView;
    }

    public final ConstraintLayout getPriceContainer() {
        return priceContainer;
    }

    public final CalendarPickerView getCalendarPickerView() {
        return calendarPickerView;
    }

    public final RadioGroup getPriceRadioGroup() {
        return priceInfoRadioGroup;
    }

    public final RadioButton getCurrencyRadioButton() {
        return currencyRadioButton;
    }

    public final DatePicker getDatePicker() {
        return datePicker;
    }

    public final ActionButton getDoneButton() {
        return doneButton;
    }

    public final TextView getPriceTextView() {
        return priceTextView;
    }
}
