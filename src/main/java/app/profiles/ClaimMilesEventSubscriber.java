/*
 * Holds the data of a miles-claim form and connects it to the shared store. subscribe registers it
 * with ClaimStreamMapper, so newState receives only the LoadResult part of the state. Each
 * non-null LoadResult passes the first profile's id to the initializeUI callback. submitClaim
 * dispatches a SubmitClaimEvent with the given claim. The remaining members are getters and
 * setters for form values.
 */
package app.profiles;

import android.app.DatePickerDialog;

import app.mobile.core.domain.cache.AirportListStore;
import app.loyalty.common.model.ClaimMilesObject;
import shared.platform.core.data.model.profile.ProfileData;
import app.ui.action.SubmitClaimEvent;
import app.mobile.core.domain.redux.state.LoadResult;
import app.events.EventBus;

import java.util.ArrayList;

import org.rekotlin.StoreSubscriber;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ClaimMilesEventSubscriber implements StoreSubscriber<LoadResult> {
    /**
     * Must be set through setOnInitialize before any non-null state arrives. Otherwise newState
     * throws UninitializedPropertyAccessException.
     */
    public Function1<? super String, Unit> initializeUI;
    /**
     * Has no default value. getDatePicker throws until setDatePicker has been called.
     */
    public DatePickerDialog datePicker;
    private ClaimMilesObject claimMilesObject = new ClaimMilesObject();
    private ArrayList<JSONObject> jsonItems = new ArrayList<>();
    /**
     * Created once per subscriber and never replaced. It is exposed only through getClaimState.
     */
    private final AirportListStore claimState = new AirportListStore();
    private Object extraData;
    private Object extraData2;
    /**
     * The three claim strings start empty and their setters reject null, so their getters never
     * return null.
     */
    private String claimId = "";
    private String claimCode = "";
    private String claimDescription = "";

    @Override
    public void newState(LoadResult payload) {
        // Null states are ignored. A non-null state must carry at least one profile, because only
        // the entry at index 0 is read and cast to ProfileData.
        if (payload != null) {
            Function1<? super String, Unit> onInitialize = this.initializeUI;
            if (onInitialize == null) {
                Intrinsics.throwUninitializedPropertyAccessException("initializeUI");
            }
            onInitialize.invoke(((ProfileData) payload.getProfiles().get(0)).getId());
        }
    }

    public final AirportListStore getClaimState() {
        return this.claimState;
    }

    public final String getClaimId() {
        return this.claimId;
    }

    public final DatePickerDialog getDatePicker() {
        DatePickerDialog datePickerDialog = this.datePicker;
        if (datePickerDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("datePicker");
        }
        return datePickerDialog;
    }

    public final String getClaimDescription() {
        return this.claimDescription;
    }

    public final Object getExtraData() {
        return this.extraData;
    }

    public final ArrayList<JSONObject> getJsonItems() {
        return this.jsonItems;
    }

    public final String getClaimCode() {
        return this.claimCode;
    }

    public final Object getExtraData2() {
        return this.extraData2;
    }

    public final ClaimMilesObject getClaimMilesObject() {
        return this.claimMilesObject;
    }

    /**
     * Pair each subscribe with an unsubscribe; the store keeps this instance as a subscriber until
     * then.
     */
    public final void subscribe() {
        EventBus.getStore().subscribe(this, ClaimStreamMapper.INSTANCE);
    }

    public final void unsubscribe() {
        EventBus.getStore().unsubscribe(this);
    }

    public final void setClaimId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.claimId = str;
    }

    public final void setDatePicker(DatePickerDialog datePickerDialog) {
        Intrinsics.checkNotNullParameter(datePickerDialog, "<set-?>");
        this.datePicker = datePickerDialog;
    }

    public final void setClaimDescription(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.claimDescription = str;
    }

    /**
     * Both extra data fields accept null and any type.
     */
    public final void setExtraData(Object obj) {
        this.extraData = obj;
    }

    public final void setOnInitialize(Function1<? super String, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.initializeUI = listener;
    }

    public final void setClaimCode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.claimCode = str;
    }

    public final void setExtraData2(Object obj) {
        this.extraData2 = obj;
    }

    public final void setClaimMilesObject(ClaimMilesObject claimMilesObject) {
        Intrinsics.checkNotNullParameter(claimMilesObject, "<set-?>");
        this.claimMilesObject = claimMilesObject;
    }

    /**
     * Only dispatches the event; the claim is not stored in claimMilesObject.
     */
    public final void submitClaim(ClaimMilesObject dalnoZoMilesObject) {
        Intrinsics.checkNotNullParameter(dalnoZoMilesObject, "dalnoZoMilesObject");
        EventBus.getStore().dispatch(new SubmitClaimEvent(dalnoZoMilesObject));
    }
}
