/*
 * Reduces the buttons slice of the store. A ButtonsUpdateAction sets its buttons directly, and a
 * CustomButtonsAction reads the "customButtons" config value, parses it as a JSON array and stores
 * the capped list. A null state starts as a fresh ButtonsState, and other actions return the state
 * unchanged.
 */
package app.ui.reducer;

import app.config.AppConfigHolder;
import app.search.parser.CustomButtonParser;
import app.ui.action.ButtonsUpdateAction;
import app.ui.action.CustomButtonsAction;
import app.ui.state.ButtonsState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONException;

public final class ButtonsReducer {

    public static final ButtonsState reduce(org.rekotlin.Action action, ButtonsState buttonsState) {
        // A reference cell lets the config callback replace the result; reduce returns whatever
        // the cell holds when getValue returns.
        Ref.ObjectRef<ButtonsState> stateRef = new Ref.ObjectRef<>();
        if (buttonsState == null) {
            buttonsState = new ButtonsState();
        }
        stateRef.element = buttonsState;
        if (action instanceof ButtonsUpdateAction) {
            stateRef.element = buttonsState.withButtons(((ButtonsUpdateAction) action).getButtons());
        } else if (action instanceof CustomButtonsAction) {
            AppConfigHolder.getValue("customButtons", value -> {
                try {
                    // A null config value leaves the buttons as they were.
                    if (value != null) {
                        List list = CustomButtonParser.Companion.parse(new JSONArray(value.toString()));
                        int size = list.size();
                        // Example: 7 parsed buttons exceed 5, so the limit drops to 4 and 4 are
                        // kept; exactly 5 are kept whole, and fewer pass untouched.
                        int limit = 5;
                        if (size > limit) {
                            limit--;
                            list = kotlin.collections.CollectionsKt.take(list, limit);
                        } else if (list.size() == 5) {
                            list = kotlin.collections.CollectionsKt.take(list, 5);
                        }
                        stateRef.element = stateRef.element.withButtons(list);
                    }
                } catch (JSONException e) {
                    throw rethrow(e);
                }
                return Unit.INSTANCE;
            });
        }
        return stateRef.element;
    }

    // Lets the checked JSONException leave the callback unchanged, as an unchecked throw
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
