/*
 * Binds a saved search to a recent-search card and refreshes the search's own fields for the
 * current language. The setters take a DHPRecentCard and SearchData and write texts, styles, icons
 * and visibility straight into the card's views; setLowFares picks which of the earlier and latest
 * fares to show and then passes both to setFareInformation, which styles the price change or marks
 * a past departure. The other helpers rewrite SearchData in place: formatTimes splits the stored
 * times into day, month and year strings, the language helpers take airport names from the shared
 * AirportNames map and labels from AppConfigHolder.LocalizedStrings, and updateCachedData stores
 * the search as JSON. Nothing is held here; the card views, those two shared holders and the
 * stored data are the only shared state.
 */
package app.dhp.recentsearch.card;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.browser.BrowserUtilsKt;
import app.browser.CalendarFactory;
import app.browser.DateExtKt;
import app.browser.StringExtKt;
import app.cabin.ThemeColors;
import app.config.AppConfigHolder;
import app.config.AppConfigHolder.RemoteConfig;
import app.search.helpers.AirportNames;
import app.core.style.ViewStyler;
import travel.search.model.AirportSelection;
import travel.search.model.CabinInfo;
import travel.search.model.CalendarData;
import travel.search.model.FarePrice;
import travel.search.model.MultiCityItem;
import travel.search.model.SearchData;
import travel.search.model.SearchTabs;
import travel.search.model.TabViewObject;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.DateFormatter;
import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.dhpPage.dhprecentsearchcard.DHPRecentCard;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static and keeps no state. setRecentSearchSourceAndDestinationCityCodes and
 * setMultiCityUI both write the route texts and the city-count badge, so whichever runs later
 * decides what the card shows.
 */
public final class RecentSearchCardKt {
   /**
    * Both tests must hold: trip type "M" with an empty leg list gives false. A true result
    * therefore guarantees at least one leg, which setMultiCityUI reads at index 0.
    */
   public static final boolean isMultiCity(SearchData searchData) {
      boolean multiCity;
      if (Intrinsics.areEqual(searchData.getTripTab().getSelectedTrip().getTripType(), "M") && !searchData.getMultiCityItems().isEmpty()) {
         multiCity = true;
      } else {
         multiCity = false;
      }

      return multiCity;
   }

   /**
    * Applies the price-change styling after setLowFares has filled the texts; oldFare is the
    * earlier fare and newFare the latest, and either may be null. The outcome depends first on
    * whether the departure time is before the current time, then on which formatted prices are
    * non-empty.
    */
   public static final void setFareInformation(DHPRecentCard card, SearchData searchData, FarePrice oldFare, FarePrice newFare) {
      long departureMillis = CalendarFactory.toCalendar(searchData.getCalendar().getDepartureTime()).getTimeInMillis();
      long nowMillis = CalendarFactory.toCalendar(System.currentTimeMillis()).getTimeInMillis();
      CharSequence newFormattedPrice = null;
      if (departureMillis < nowMillis) {
         CharSequence oldFormattedPrice;
         if (oldFare != null) {
            oldFormattedPrice = oldFare.getFormattedPrice();
         } else {
            oldFormattedPrice = null;
         }

         // When the old price is empty the new price decides, and if both are empty the card keeps
         // whatever setLowFares wrote. When the old price is present the new price is not checked
         // at all.
         if (oldFormattedPrice == null || oldFormattedPrice.length() == 0) {
            if (newFare != null) {
               newFormattedPrice = newFare.getFormattedPrice();
            }

            // nothing to show when neither search has a price
            if (newFormattedPrice == null || newFormattedPrice.length() == 0) {
               return;
            }
         }

         // the departure date of this search has already passed
         TextView journeyDateDetailsText = card.getJourneyDateDetailsText();
         RemoteConfig config = AppConfigHolder.LocalizedStrings;
         journeyDateDetailsText.setText(config.getString("tx_merciapps_date_expired"));
         card.getOldPrice().setText(config.getString("tx_merciapps_best_price"));
         ViewStyler.applyStyle(card.getJourneyDateDetailsText(), "card3HighFareContent");
         card.getOldPrice().setVisibility(View.VISIBLE);
         // Paint flags 0 clear any strike-through left from an earlier bind, since the old-price
         // view now carries the best-price label rather than a struck fare.
         card.getOldPrice().setPaintFlags(0);
         ViewStyler.applyStyle(card.getOldPrice(), "card3LowFareContent");
      } else {
         CharSequence oldFormattedPrice;
         if (oldFare != null) {
            oldFormattedPrice = oldFare.getFormattedPrice();
         } else {
            oldFormattedPrice = null;
         }

         // A change is shown only when both prices are present; otherwise styles and icon stay as
         // they were and only the strike-through below is applied.
         if (oldFormattedPrice != null && oldFormattedPrice.length() != 0) {
            if (newFare != null) {
               newFormattedPrice = newFare.getFormattedPrice();
            }

            if (newFormattedPrice != null && newFormattedPrice.length() != 0) {
               ViewStyler.applyStyle(card.getJourneyDateDetailsText(), "card3Content");
               ViewStyler.applyStyle(card.getOldPrice(), "card3Content");
               // Difference is latest minus earlier: earlier 120.0 and latest 95.0 give -25.0, the
               // drop branch; 95.0 then 120.0 give +25.0, the rise branch. Both fares are non-null
               // here because their formatted prices were read, so the 0.0 fallbacks never apply.
               double difference = (newFare != null ? newFare.getAmount() : 0.0D) - (oldFare != null ? oldFare.getAmount() : 0.0D);
               if (difference < 0.0D) {
                  ViewStyler.applyStyle(card.getNewPrice(), "card3LowFareContent");
                  ImageView priceIndicator = card.getPriceIndicator();
                  Context context = card.getContext();
                  priceIndicator.setImageDrawable(BrowserUtilsKt.getCompatDrawable(context, Strings.priceDropIcon));
                  card.getPriceIndicator().setColorFilter(ThemeColors.resolveColor("card3LowFareContent"));
               } else if (difference > 0.0D) {
                  ViewStyler.applyStyle(card.getNewPrice(), "card3HighFareContent");
                  ImageView priceIndicator = card.getPriceIndicator();
                  Context context = card.getContext();
                  priceIndicator.setImageDrawable(BrowserUtilsKt.getCompatDrawable(context, Strings.priceRiseIcon));
                  card.getPriceIndicator().setColorFilter(ThemeColors.resolveColor("card3HighFareContent"));
               } else {
                  // Equal amounts set no indicator and hide the old price, so only the new price
                  // shows.
                  card.getOldPrice().setVisibility(View.GONE);
               }
            }
         }

         // strike through the old price
         card.getOldPrice().setPaintFlags(16);
      }
   }

   /**
    * Entry point for fares. priceList must hold at least two maps keyed by fare key, index 0 the
    * earlier prices and index 1 the latest; further entries are ignored. With a valid list it
    * stops the loading animation, fills the price, old-price and currency views by one of four
    * cases, then hands the earlier and latest fares to setFareInformation.
    */
   public static final void setLowFares(DHPRecentCard card, SearchData searchData, ArrayList<LinkedHashMap<String, FarePrice>> priceList) {
      // A null list, fewer than two maps, or any null map skips straight to the animation-listener
      // fallback at the end.
      if (priceList != null && priceList.size() > 1 && !CollectionsKt.contains(priceList, null)) {
         ImageView animationImage = card.getLottieAnimationView();
         if (animationImage != null) {
            animationImage.setVisibility(View.INVISIBLE);
         }

         LottieAnimationView animationView = card.getLottieAnimationView();
         if (animationView != null) {
            animationView.pauseAnimation();
         }

         card.getCurrencyView().setVisibility(View.VISIBLE);
         card.getOldPrice().setVisibility(View.VISIBLE);
         card.getNewPrice().setVisibility(View.VISIBLE);
         // String.valueOf does not throw on a null key; it yields the text "null", which is then
         // looked up like any other key.
         String fareKey = String.valueOf(searchData.getSelectedFareKey());
         // index 1 holds the latest prices, index 0 the earlier ones
         LinkedHashMap<String, FarePrice> latestPrices = priceList.get(1);
         LinkedHashMap<String, FarePrice> earlierPrices = priceList.get(0);
         FarePrice latestFare = latestPrices.get(fareKey);
         CharSequence latestFormattedPrice;
         if (latestFare != null) {
            latestFormattedPrice = latestFare.getFormattedPrice();
         } else {
            latestFormattedPrice = null;
         }

         // Case 1 starts here: neither map has a non-empty price for the key.
         if (latestFormattedPrice == null || latestFormattedPrice.length() == 0) {
            FarePrice earlierFare = earlierPrices.get(fareKey);
            CharSequence earlierFormattedPrice;
            if (earlierFare != null) {
               earlierFormattedPrice = earlierFare.getFormattedPrice();
            } else {
               earlierFormattedPrice = null;
            }

            if (earlierFormattedPrice == null || earlierFormattedPrice.length() == 0) {
               // Hides currency and old price and puts the unavailable text in the new-price view.
               // setFareInformation then gets two empty fares, so for a past departure it returns
               // at once, and otherwise it only sets the strike-through flag.
               card.getCurrencyView().setVisibility(View.GONE);
               card.getOldPrice().setVisibility(View.GONE);
               card.getNewPrice().setVisibility(View.VISIBLE);
               card.getNewPrice().setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_price_unavailable"));
               ViewStyler.applyStyleWithContext(card.getNewPrice(), "card3Content", card.getContext());
               card.getVerticalSeparator3().setVisibility(View.VISIBLE);
               ViewStyler.applyStyle(card.getJourneyDateDetailsText(), "card3Content");
               setFareInformation(card, searchData, earlierPrices.get(fareKey), latestPrices.get(fareKey));
               return;
            }
         }

         FarePrice latestFareAgain = latestPrices.get(fareKey);
         CharSequence latestPriceText;
         if (latestFareAgain != null) {
            latestPriceText = latestFareAgain.getFormattedPrice();
         } else {
            latestPriceText = null;
         }

         // Case 2: only the earlier price exists. It is shown as the current price with its
         // currency, and the old-price view is hidden.
         if (latestPriceText == null || latestPriceText.length() == 0) {
            FarePrice earlierFare = earlierPrices.get(fareKey);
            CharSequence earlierPriceText;
            if (earlierFare != null) {
               earlierPriceText = earlierFare.getFormattedPrice();
            } else {
               earlierPriceText = null;
            }

            if (earlierPriceText != null && earlierPriceText.length() != 0) {
               TextView newPrice = card.getNewPrice();
               FarePrice shownFare = earlierPrices.get(fareKey);
               newPrice.setText(shownFare != null ? shownFare.getFormattedPrice() : null);
               TextView currencyView = card.getCurrencyView();
               FarePrice currencyFare = earlierPrices.get(fareKey);
               currencyView.setText(currencyFare != null ? currencyFare.getCurrency() : null);
               card.getOldPrice().setVisibility(View.GONE);
               setFareInformation(card, searchData, earlierPrices.get(fareKey), latestPrices.get(fareKey));
               return;
            }
         }

         FarePrice earlierFare = earlierPrices.get(fareKey);
         CharSequence earlierPriceText;
         if (earlierFare != null) {
            earlierPriceText = earlierFare.getFormattedPrice();
         } else {
            earlierPriceText = null;
         }

         // Case 3: only the latest price exists; same layout as case 2, but taken from the latest
         // map.
         if (earlierPriceText == null || earlierPriceText.length() == 0) {
            FarePrice latestFareChecked = latestPrices.get(fareKey);
            CharSequence latestCheckedText;
            if (latestFareChecked != null) {
               latestCheckedText = latestFareChecked.getFormattedPrice();
            } else {
               latestCheckedText = null;
            }

            if (latestCheckedText != null && latestCheckedText.length() != 0) {
               card.getOldPrice().setVisibility(View.GONE);
               TextView newPrice = card.getNewPrice();
               FarePrice shownFare = latestPrices.get(fareKey);
               newPrice.setText(shownFare != null ? shownFare.getFormattedPrice() : null);
               TextView currencyView = card.getCurrencyView();
               FarePrice currencyFare = latestPrices.get(fareKey);
               currencyView.setText(currencyFare != null ? currencyFare.getCurrency() : null);
               setFareInformation(card, searchData, earlierPrices.get(fareKey), latestPrices.get(fareKey));
               return;
            }
         }

         // Case 4: both prices exist, so the latest goes in the new-price view, the earlier in the
         // old-price view, and the currency comes from the latest fare.
         TextView newPrice = card.getNewPrice();
         FarePrice newFare = latestPrices.get(fareKey);
         newPrice.setText(newFare != null ? newFare.getFormattedPrice() : null);
         TextView oldPrice = card.getOldPrice();
         FarePrice oldFare = earlierPrices.get(fareKey);
         oldPrice.setText(oldFare != null ? oldFare.getFormattedPrice() : null);
         TextView currencyView = card.getCurrencyView();
         FarePrice currencyFare = latestPrices.get(fareKey);
         currencyView.setText(currencyFare != null ? currencyFare.getCurrency() : null);
         setFareInformation(card, searchData, earlierPrices.get(fareKey), latestPrices.get(fareKey));
         return;
      }

      // no usable prices: show the unavailable text once the loading animation ends
      LottieAnimationView animationView = card.getLottieAnimationView();
      // Without an animation view nothing changes here. With one, the unavailable text and
      // separator appear only once the running animation reports its end.
      if (animationView != null) {
         animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
               card.getNewPrice().setText(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_price_unavailable"));
               ViewStyler.applyStyleWithContext(card.getNewPrice(), "card3Content", card.getContext());
               ImageView animationImage = card.getLottieAnimationView();
               if (animationImage != null) {
                  animationImage.setVisibility(View.INVISIBLE);
               }

               card.getNewPrice().setVisibility(View.VISIBLE);
               card.getVerticalSeparator3().setVisibility(View.VISIBLE);
               // Removing the listener from inside its own callback makes it fire once. Each
               // fallback call adds a fresh listener, so without this they would pile up and all
               // run again on later animation ends.
               animationView.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
         });
      }
   }

   /**
    * Shows the first leg's route and date. Needs at least one leg, which isMultiCity checks, since
    * index 0 is read without a guard.
    */
   public static final void setMultiCityUI(DHPRecentCard card, SearchData data) {
      MultiCityItem firstItem = (MultiCityItem)data.getMultiCityItems().get(0);
      card.getDhpSourceCityText().setText(firstItem.getDepartureCode());
      card.getDhpDestinationCityText().setText(firstItem.getArrivalCode());
      TextView journeyDateDetailsText = card.getJourneyDateDetailsText();
      Date date = StringExtKt.toDate(firstItem.getDate());
      String formattedDate;
      // A leg date that does not parse gives null, and the date view is then set to null text.
      if (date != null) {
         formattedDate = DateExtKt.formatDate(date, "EEE, d MMM");
      } else {
         formattedDate = null;
      }

      journeyDateDetailsText.setText(formattedDate);
      // The badge counts the legs after the first: three legs insert "2" into the localized
      // multicity template, while a single leg hides the badge.
      if (data.getMultiCityItems().size() > 1) {
         card.getCityCountView().setVisibility(View.VISIBLE);
         String cityCount = StringExtKt.formatValues(AppConfigHolder.LocalizedStrings.getString("tx_merciapps_tripcard_multicity"), CollectionsKt.arrayListOf(new String[]{String.valueOf(data.getMultiCityItems().size() - 1)}));
         card.getCityCountView().setText(cityCount);
      } else {
         card.getCityCountView().setVisibility(View.GONE);
      }

   }

   /**
    * The cabin name is read only when the appHideCabinClass config value, passed through
    * asBoolean, is false; when it is true the cabin text and its separator are hidden instead.
    */
   public static final void setRecentSearchCabinClass(DHPRecentCard card, SearchData data) {
      CabinInfo cabinInfo = data.getCabinInfo();
      if (StringExtKt.asBoolean(AppConfigHolder.LocalizedStrings.getValue("appHideCabinClass"))) {
         card.getFareFamilyText().setVisibility(View.GONE);
         card.getVerticalSeparator2().setVisibility(View.GONE);
      } else {
         card.getFareFamilyText().setText(cabinInfo.getSelected().getName());
      }

   }

   public static final void setRecentSearchPaxCount(DHPRecentCard card, SearchData data) {
      card.getPaxCount().setText(String.valueOf(data.getPaxData().getPaxCount()));
   }

   /**
    * Hiding the city count removes the badge that setMultiCityUI may have shown on the same card.
    */
   public static final void setRecentSearchSourceAndDestinationCityCodes(DHPRecentCard card, SearchData data) {
      card.getDhpSourceCityText().setText(data.getAirport().getDepartureCode());
      card.getDhpDestinationCityText().setText(data.getAirport().getArrivalCode());
      card.getCityCountView().setVisibility(View.GONE);
   }

   /**
    * Writes the departure date, or a departure-to-arrival range, in the "EEE, d MMM" pattern using
    * the default locale.
    */
   public static final void setRecentSearchTravelDates(DHPRecentCard card, SearchData data) {
      Locale locale = Locale.getDefault();
      DateFormatter formatter = new DateFormatter("EEE, d MMM", locale);
      CalendarData calendarData = data.getCalendar();
      String timeZoneId = (String)calendarData.getDepartureInfo().getSecond();
      // The time zone ID is the second value of the departure info; when it is absent the device
      // default zone is used. The arrival date below is formatted in this same zone.
      if (timeZoneId == null) {
         TimeZone defaultZone = TimeZone.getDefault();
         timeZoneId = defaultZone.getID();
      }

      formatter.setTimeZone(timeZoneId);
      long departureTime = calendarData.getDepartureTime();
      Date departureDate = new Date(departureTime);
      card.getJourneyDateDetailsText().setText(formatter.format(departureDate));
      // show a date range for return trips
      if (calendarData.getArrivalDate().length() > 0 && !Intrinsics.areEqual(calendarData.getTripType(), "O")) {
         long arrivalTime = calendarData.getArrivalTime();
         Date arrivalDate = new Date(arrivalTime);
         TextView journeyDateDetailsText = card.getJourneyDateDetailsText();
         // Departure is formatted again here, so the range replaces the single date set above: the
         // two formatted dates joined by a spaced hyphen.
         String dateRange = String.format("%s%s%s", formatter.format(departureDate), " - ", formatter.format(arrivalDate));
         journeyDateDetailsText.setText(dateRange);
      }

   }

   /**
    * Splits the stored arrival and departure millisecond times into day name, two-digit day, short
    * month and four-digit year strings and writes them back into the calendar data. Readers such
    * as setRecentSearchTravelDates then see filled fields.
    */
   public static final void formatTimes(SearchData data) {
      SimpleDateFormat dateFormatter = new SimpleDateFormat("dd", Locale.getDefault());
      SimpleDateFormat monthFormatter = new SimpleDateFormat("MMM", Locale.getDefault());
      SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy", Locale.getDefault());
      SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE", Locale.getDefault());
      CalendarData calendarData = data.getCalendar();
      String timeZoneId = (String)calendarData.getDepartureInfo().getSecond();
      // All four formatters share one zone, taken from the departure info even for the arrival
      // fields; an ID that Java does not recognise makes TimeZone.getTimeZone return GMT.
      TimeZone timeZone = timeZoneId != null ? TimeZone.getTimeZone(timeZoneId) : TimeZone.getDefault();
      dayFormatter.setTimeZone(timeZone);
      dateFormatter.setTimeZone(timeZone);
      monthFormatter.setTimeZone(timeZone);
      yearFormatter.setTimeZone(timeZone);
      // DateFormat.format accepts a Number and treats it as epoch milliseconds, which is why each
      // time is boxed as a Long.
      calendarData.setArrivalDay(dayFormatter.format(Long.valueOf(calendarData.getArrivalTime())).toString());
      calendarData.setDepartureDay(dayFormatter.format(Long.valueOf(calendarData.getDepartureTime())).toString());
      String formatted = dateFormatter.format(Long.valueOf(calendarData.getArrivalTime()));
      calendarData.setArrivalDate(formatted);
      formatted = dateFormatter.format(Long.valueOf(calendarData.getDepartureTime()));
      calendarData.setDepartureDate(formatted);
      formatted = monthFormatter.format(Long.valueOf(calendarData.getArrivalTime()));
      calendarData.setArrivalMonth(formatted);
      formatted = monthFormatter.format(Long.valueOf(calendarData.getDepartureTime()));
      calendarData.setDepartureMonth(formatted);
      formatted = yearFormatter.format(Long.valueOf(calendarData.getArrivalTime()));
      calendarData.setArrivalYear(formatted);
      formatted = yearFormatter.format(Long.valueOf(calendarData.getDepartureTime()));
      calendarData.setDepartureYear(formatted);
   }

   /**
    * Refreshes airport names in place from the shared AirportNames map. The departure and arrival
    * ends are handled independently of each other.
    */
   public static final void updateLanguageBasedAirportData(AirportSelection selection) {
      AirportNames airportNames = AirportNames.INSTANCE;
      CharSequence originName = (String)airportNames.getNames().get(selection.getDepartureCode());
      // A code with no entry or an empty entry is replaced by the localized departure placeholder,
      // and the name by the select prompt, so the form shows an unfilled field. Because the code
      // itself is overwritten, a later call looks up that placeholder text as a code.
      if (originName == null || originName.length() == 0) {
         RemoteConfig config = AppConfigHolder.LocalizedStrings;
         selection.setDepartureCode(config.getString("tx_merciapps_departure"));
         selection.setDepartureName(config.getString("tx_merciapps_select"));
      } else {
         String name = (String)airportNames.getNames().get(selection.getDepartureCode());
         if (name != null) {
            selection.setDepartureName(name);
         }
      }

      CharSequence destinationName = (String)airportNames.getNames().get(selection.getArrivalCode());
      if (destinationName == null || destinationName.length() == 0) {
         RemoteConfig config = AppConfigHolder.LocalizedStrings;
         selection.setArrivalCode(config.getString("tx_merciapps_arrival"));
         selection.setArrivalName(config.getString("tx_merciapps_select"));
      } else {
         String name = (String)airportNames.getNames().get(selection.getArrivalCode());
         if (name != null) {
            selection.setArrivalName(name);
         }
      }

   }

   /**
    * Fills each leg's display city and date text in place; the list's order and size do not
    * change.
    */
   public static final void updateLanguageBasedMultiCityData(ArrayList<MultiCityItem> items) {
      Collection<Unit> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));

      for (MultiCityItem item : items) {
         // An empty code gets the localized "from" prompt, while a code missing from the map
         // leaves the existing city untouched.
         if (item.getDepartureCode().length() == 0) {
            item.setDepartureCity(AppConfigHolder.LocalizedStrings.getString("tx_merci_from"));
         } else {
            String name = (String)AirportNames.INSTANCE.getNames().get(item.getDepartureCode());
            if (name != null) {
               // keep only the part before the first comma
               item.setDepartureCity(StringsKt.split(name, new String[]{","}, false, 0).get(0));
            }
         }

         if (item.getArrivalCode().length() == 0) {
            item.setArrivalCity(AppConfigHolder.LocalizedStrings.getString("tx_merci_text_tt_to_dest"));
         } else {
            String name = (String)AirportNames.INSTANCE.getNames().get(item.getArrivalCode());
            if (name != null) {
               // As for departure, only the text before the first comma is kept: "Springfield,
               // Main Airport" becomes "Springfield", and a name without a comma is kept whole.
               item.setArrivalCity(StringsKt.split(name, new String[]{","}, false, 0).get(0));
            }
         }

         // A date that does not parse leaves the leg's previous date text as it was.
         Date date = StringExtKt.toDate(item.getDate());
         Unit result = null;
         if (date != null) {
            item.setDateText(DateExtKt.formatDate(date, "dd MMM yyyy, EEEE"));
            result = Unit.INSTANCE;
         }

         results.add(result);
      }

   }

   /**
    * Relabels tabs by position, not by their trip type: index 0 round trip, index 1 one way, index
    * 2 multi-city. With fewer than two tabs nothing is relabelled.
    */
   public static final void updateTripTypeLabels(SearchData data) {
      SearchTabs searchTabs = data.getTripTab();
      if (searchTabs.getTabs().size() > 1) {
         TabViewObject firstTab = (TabViewObject)searchTabs.getTabs().get(0);
         RemoteConfig config = AppConfigHolder.LocalizedStrings;
         firstTab.setLabel(config.getString("tx_merci_text_tt_round_trip"));
         ((TabViewObject)searchTabs.getTabs().get(1)).setLabel(config.getString("tx_merci_text_tt_one_way"));
         // The third label needs both a third tab and the siteAllowMulticity flag; otherwise that
         // tab keeps its old label.
         if (searchTabs.getTabs().size() > 2 && StringExtKt.asBoolean(config.getValue("siteAllowMulticity"))) {
            ((TabViewObject)searchTabs.getTabs().get(2)).setLabel(config.getString("tx_merci_multiCity"));
         }
      }

   }

   /** Makes the search the form's current one, so the search page opens with it. */
   public static final void updateCachedData(SearchData data) {
      // The whole SearchData is serialized with Gson under one fixed key, so every field Gson
      // reaches is stored and each call writes to the same key.
      app.callbacks.DatabaseReader.Companion.save("search_data_key",
              com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtilsKt.gson().toJson(data), null);
   }
}
