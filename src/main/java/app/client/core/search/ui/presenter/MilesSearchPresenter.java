/*
 * Keeps the miles field and the search button in step with the miles slice of the shared store.
 * After register subscribes it through EventBus, each changed MilesState reaches newState, which
 * shows or hides the field's progress bar, rewrites the field label with the miles saved under the
 * "MILES" preference, and dims the button. The same preference feeds both the label and the
 * dimming rule, so they always read one value. unregister must be called to stop updates.
 */
package app.client.core.search.ui.presenter;

import android.view.View;

import app.config.AppConfigHolder;
import app.callbacks.prefs.PreferencesProvider;
import app.browser.StringExtKt;
import app.search.page.view.SearchPageView;
import app.search.helpers.AirportNames;
import app.client.core.shared.state.miles.MilesState;
import app.events.EventBus;

import com.dalrotia.mdp.uikit.milesfieldselector.MilesFieldSelector;

import kotlin.text.StringsKt;

import org.rekotlin.StoreSubscriber;

public final class MilesSearchPresenter implements StoreSubscriber<MilesState> {

    private final SearchPageView searchPageInterface;

    public MilesSearchPresenter(SearchPageView searchPageInterface) {
        this.searchPageInterface = searchPageInterface;
    }


    // Search is shown as disabled when the stored miles are "0" and the config asks for it.
    private final boolean shouldDisableSearch() {
        // All three checks must pass; a missing "MILES" entry falls back to "0", so an absent
        // value counts as zero miles, and the comparison is case-sensitive.
        return StringsKt.equals(PreferencesProvider.AppPreferences.getInstance().getString("MILES", "0"), "0", false) && StringExtKt.asBoolean(AppConfigHolder.LocalizedStrings.get("disableSearchForZeroMiles")) && AirportNames.instance.hasAirports();
    }

    private final void updateSearchButtonAlpha() {
        if (shouldDisableSearch()) {
            searchPageInterface.getSearchButton().setAlpha(0.5f);
        } else {
            searchPageInterface.getSearchButton().setAlpha(1.0f);
        }
    }

    @Override
    public void newState(MilesState item) {
        // A null state changes nothing, not even the button alpha.
        if (item != null) {
            MilesFieldSelector milesFieldSelector = searchPageInterface.getMilesFieldSelector();
            if (item.isLoading()) {
                AirportNames airportNames = AirportNames.instance;
                // While loading, the progress bar is shown only if airports exist or are still
                // loading; otherwise its visibility is left as it was.
                if (airportNames.hasAirports() || airportNames.isLoading()) {
                    milesFieldSelector.getMilesFieldSelectorProgressBar().setVisibility(View.VISIBLE);
                }
            } else if (!item.isLoading()) {
                // Hidden whatever the airport state, unlike the show step above.
                milesFieldSelector.getMilesFieldSelectorProgressBar().setVisibility(View.GONE);

                AirportNames airportNames = AirportNames.instance;
                if (airportNames.hasAirports() || airportNames.isLoading()) {
                    CharSequence milesText = searchPageInterface.getMilesFieldSelector().getFieldSelectorText().getText();

                    // Keep the label before "(" and show the stored miles in parentheses.
                    StringBuilder sb = new StringBuilder();
                    // The label must already hold "(", or indexOf returns -1 and subSequence
                    // throws; e.g. "Miles (1200)" with "3400" stored becomes "Miles (3400)".
                    StringBuilder milesText1 = sb.append(milesText.subSequence(0, StringsKt.indexOf(milesText, "(", 0, false)).toString()).append("(").append(PreferencesProvider.AppPreferences.getInstance().getString("MILES", "0")).append(")");
                    searchPageInterface.getMilesFieldSelector().getFieldSelectorText().setText(milesText1);
                }
            }

            // Runs after either branch, so the button dims or brightens on every non-null state.
            updateSearchButtonAlpha();
        }

    }

    public final void register() {
        EventBus.getInstance().subscribe(this, builder -> {
            return builder.select(result -> {
                return result.getMilesState();
            }).skipRepeats((old, current) -> {
                // Equal states are dropped, so newState runs only when the miles slice changes; a
                // null old state matches only a null current one.
                return old != null ? old.equals(current) : current == null;
            });
        });
    }

    public final void unregister() {
        EventBus.getInstance().unsubscribe(this);
    }

}
