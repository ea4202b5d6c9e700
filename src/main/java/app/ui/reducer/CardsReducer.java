/*
 * Reduces the home cards slice. It builds custom cards from parallel title, description, link and
 * action lists, a greeting title from the profile, a filtered summary or dynamic section list, and
 * a show/hide flag. Each branch builds its result with the Kotlin copy$default, where a set mask
 * bit keeps that field's current value; bits 1, 2, 4, 8 and 16 stand for cards, title, summaries,
 * flag and loading.
 */
package app.ui.reducer;

import app.ui.action.CardFlowAction;
import app.ui.action.CardListAction;
import app.ui.action.CardsClearAction;
import app.ui.action.DynamicCardsAction;
import app.ui.action.CardsHideAction;
import app.ui.action.CardsShowAction;
import app.ui.action.CardsUpdateAction;
import app.ui.state.CardsState;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import travel.card.model.CardItem;
import shared.platform.core.data.model.profile.ProfileData;
import travel.summary.model.CardSummary;

import java.util.ArrayList;

import org.json.JSONObject;
import timber.log.Timber;

public final class CardsReducer {

    public static final CardsState reduce(org.rekotlin.Action action, CardsState cardsState) {
        // Constructor mask 31 gives all five fields their defaults.
        CardsState current = cardsState != null ? cardsState : new CardsState(null, null, null, null, false, 31, null);
        // This mutates the incoming object, so any branch that keeps the loading bit carries
        // false.
        current.setLoading(false);
        if (action instanceof CardsUpdateAction) {
            ArrayList arrayList2 = new ArrayList();
            CardsUpdateAction cardsUpdateAction = (CardsUpdateAction) action;
            // Cards are built only if the first title is non-empty. Later empty titles are skipped
            // but still use up their index, so descriptions, links and actions are read at the
            // same index and need at least as many entries as titles.
            if (!cardsUpdateAction.getTitles().isEmpty() && (cardsUpdateAction.getTitles().get(0).length() > 0)) {
                int size = cardsUpdateAction.getTitles().size();
                for (int i = 0; i < size; i++) {
                    String title = cardsUpdateAction.getTitles().get(i);
                    if (title.length() > 0) {
                        CardItem cardItem = new CardItem();
                        cardItem.setTitle(title);
                        cardItem.setSubtitle(cardsUpdateAction.getDescriptions().get(i));
                        cardItem.setLink(cardsUpdateAction.getLinks().get(i));
                        // Image numbers follow list position: the third title gets
                        // img_home_custom_card_pic3 even when the second title was skipped.
                        cardItem.setImageName("img_home_custom_card_pic" + (i + 1));
                        applyCardAction(cardItem, cardsUpdateAction.getActions().get(i));
                        arrayList2.add(cardItem);
                    }
                }
            }
            // Mask 30 replaces only the cards, with an empty list when no title qualifies.
            return CardsState.copy$default(current, arrayList2, null, null, null, false, 30, null);
        } else if (action instanceof CardFlowAction) {
            CardFlowAction cardFlowAction = (CardFlowAction) action;
            ProfileData profile = cardFlowAction.getProfile();
            String title;
            // Example: prefix P and name N give "P N"; a missing profile or a blank name gives the
            // default name instead.
            if (profile != null && !kotlin.text.StringsKt.isBlank(profile.getName())) {
                title = cardFlowAction.getPrefix() + " " + profile.getName();
            } else {
                title = cardFlowAction.getDefaultName();
            }
            // Mask 29 replaces only title.
            return CardsState.copy$default(current, null, title, null, null, false, 29, null);
        } else if (action instanceof CardListAction) {
            ArrayList arrayList3 = new ArrayList();
            CardListAction cardListAction = (CardListAction) action;
            if (!cardListAction.getCards().isEmpty()) {
                for (Object obj2 : cardListAction.getCards()) {
                    CardSummary cardSummary = (CardSummary) obj2;
                    // Only summaries that have a non-empty title and are active or visible are
                    // kept.
                    if (cardSummary.getTitle().length() > 0) {
                        if (cardSummary.isActive() || cardSummary.isVisible()) {
                            arrayList3.add(obj2);
                        }
                    }
                }
            }
            // Mask 11 replaces the summaries and sets loading to true, keeping cards, title and
            // flag.
            return CardsState.copy$default(current, null, null, arrayList3, null, true, 11, null);
        } else if (action instanceof DynamicCardsAction) {
            // The dynamic home page's sections, in the place of the card summaries.
            return CardsState.copy$default(current, null, null, new ArrayList(((DynamicCardsAction) action).getViews()), null, true, 11, null);
        } else if (action instanceof CardsClearAction) {
            return CardsState.copy$default(current, null, null, null, null, false, 31, null);
        } else if (action instanceof CardsShowAction) {
            // Mask 23 replaces only the flag; the hide branch below does the same with false.
            return CardsState.copy$default(current, null, null, null, true, false, 23, null);
        } else {
            if (action instanceof CardsHideAction) {
                return CardsState.copy$default(current, null, null, null, false, false, 23, null);
            }
            // Mask 16 keeps loading and passes the current four values back in, giving an equal
            // copy.
            return CardsState.copy$default(current, current.getCards(), current.getTitle(), current.getSummaries(), current.getFlag(), false, 16, null);
        }
    }

    /**
     * Copies action, actionData and flowType from the card's JSON string; optString gives an empty
     * string for a missing key. Any exception is logged and not rethrown, so one bad action string
     * does not stop the other cards.
     */
    private static final void applyCardAction(CardItem cardItem, String str) {
        try {
            JSONObject jsonObject = JsonUtils.toJsonObject(str);
            cardItem.setAction(jsonObject.optString("action"));
            cardItem.setActionData(jsonObject.optString("actionData"));
            cardItem.setFlowType(jsonObject.optString("flowType"));
        } catch (Exception e) {
            Timber.e(e.toString());
        }
    }
}
