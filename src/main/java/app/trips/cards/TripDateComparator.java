/*
 * Orders TripObjects by the date TripDateSorter gives each one, using compareValues. If
 * getSortDate returns null, that trip sorts before any dated trip.
 */
package app.trips.cards;

import app.checkin.trip.TripObject;
import app.data.util.dates.TripDateSorter;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class TripDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        TripObject trip = (TripObject) first;
        TripDateSorter sorter = TripDateSorter.INSTANCE;
        return ComparisonsKt.compareValues(sorter.getSortDate(trip), sorter.getSortDate((TripObject) second));
    }
}
