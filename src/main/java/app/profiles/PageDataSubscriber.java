/*
 * Turns LoadResult updates from the store into calls on optional page callbacks, and dispatches
 * the page's fetch and clear events. After subscribe selects the LoadResult through
 * ResultStreamMapper, each non-null state fires the success or failure callback, then the title
 * callback. If the miles ledger is present, it then fires the miles callback and a flag derived
 * from the category count. Callbacks left unset are skipped.
 */
package app.profiles;

import app.mobile.core.domain.model.loyalty.MilesCategory;
import app.mobile.core.domain.model.loyalty.MilesItem;
import app.mobile.core.domain.model.loyalty.MilesKey;
import app.ui.action.ClearSessionEvent;
import app.ui.action.ClearVouchersEvent;
import app.ui.action.FetchProfileEvent;
import app.ui.action.FetchVouchersEvent;
import app.mobile.core.domain.redux.state.LoadResult;
import app.events.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.rekotlin.StoreSubscriber;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PageDataSubscriber implements StoreSubscriber<LoadResult> {
    /**
     * Receives the ledger as delivered: category to key to items, with LinkedHashMap keeping
     * insertion order.
     */
    private Function1<? super LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>>, Unit> milesListener;
    private Function0<Unit> successListener;
    private Function0<Unit> failureListener;
    private Function1<? super String, Unit> titleListener;
    private Function1<? super Boolean, Unit> emptyCheckListener;

    @Override
    public void newState(LoadResult payload) {
        // A null state is dropped without calling any callback.
        if (payload != null) {
            if (payload.isSuccess()) {
                Function0<Unit> onSuccess = this.successListener;
                if (onSuccess != null) {
                    onSuccess.invoke();
                }
            } else {
                Function0<Unit> onFailure = this.failureListener;
                if (onFailure != null) {
                    onFailure.invoke();
                }
            }
            Function1<? super String, Unit> onTitle = this.titleListener;
            if (onTitle != null) {
                onTitle.invoke(payload.getTitle());
            }
            // getMiles() must be non-null or this line throws. A null ledger skips both the miles
            // callback and the flag.
            LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>> ledger = payload.getMiles().getLedger();
            if (ledger != null) {
                // The miles callback runs before the flag is sent, so a flag listener can rely on
                // the ledger having been delivered already.
                Function1<? super LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>>, Unit> onMiles = this.milesListener;
                if (onMiles != null) {
                    onMiles.invoke(ledger);
                }
                // reports whether at least three categories were delivered
                if (ledger.size() >= 3) {
                    Function1<? super Boolean, Unit> onEmptyCheck = this.emptyCheckListener;
                    if (onEmptyCheck != null) {
                        onEmptyCheck.invoke(Boolean.TRUE);
                    }
                } else {
                    // Reached for 0, 1 or 2 categories. For example, an empty but non-null ledger
                    // reports false after the miles callback has received it, and four categories
                    // report true.
                    Function1<? super Boolean, Unit> onEmptyCheck = this.emptyCheckListener;
                    if (onEmptyCheck != null) {
                        onEmptyCheck.invoke(Boolean.FALSE);
                    }
                }
            }
        }
    }

    /**
     * Delegates to clearSessionData, which dispatches a ClearSessionEvent with a null argument.
     */
    public final void clearSession() {
        clearSessionData();
    }

    public final void subscribe() {
        EventBus.getStore().subscribe(this, ResultStreamMapper.INSTANCE);
    }

    public final void unsubscribe() {
        EventBus.getStore().unsubscribe(this);
    }

    public final void requestReset() {
        EventBus.getStore().dispatch(new ClearVouchersEvent());
    }

    /**
     * Each setter replaces the earlier callback. Passing null turns that callback off for later
     * states.
     */
    public final void setOnEmptyCheck(Function1<? super Boolean, Unit> listener) {
        this.emptyCheckListener = listener;
    }

    public final void setOnFailure(Function0<Unit> listener) {
        this.failureListener = listener;
    }

    public final void setOnTitleChanged(Function1<? super String, Unit> listener) {
        this.titleListener = listener;
    }

    public final void setOnSuccess(Function0<Unit> listener) {
        this.successListener = listener;
    }

    public final void setOnMilesLoaded(Function1<? super LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>>, Unit> listener) {
        this.milesListener = listener;
    }

    /**
     * Dispatches FetchProfileEvent; the store's handlers decide what reloads.
     */
    public final void requestRefresh() {
        EventBus.getStore().dispatch(new FetchProfileEvent());
    }

    private final void clearSessionData() {
        EventBus.getStore().dispatch(new ClearSessionEvent(null));
    }

    /**
     * Dispatches FetchVouchersEvent. FetchProfileEvent is dispatched by requestRefresh instead.
     */
    public final void fetchProfile() {
        EventBus.getStore().dispatch(new FetchVouchersEvent());
    }
}
