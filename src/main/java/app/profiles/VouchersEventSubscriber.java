/*
 * Connects the store's voucher state to a screen. After subscribe, it receives VouchersDataEvent
 * values through VouchersStreamMapper and forwards them to two optional listeners. Its request
 * methods dispatch the events that load the claim, request vouchers and submit voucher data. Each
 * non-null event first reports its loading flag, and the voucher list is passed on only when
 * loading is false.
 */
package app.profiles;

import app.mobile.core.domain.model.loyalty.Voucher;
import app.ui.action.LoadClaimEvent;
import app.ui.action.RequestVouchersEvent;
import app.ui.action.SubmitVoucherEvent;
import app.mobile.core.domain.redux.state.VouchersDataEvent;
import app.events.EventBus;

import java.util.ArrayList;

import org.rekotlin.StoreSubscriber;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VouchersEventSubscriber implements StoreSubscriber<VouchersDataEvent> {
    private Function1<? super Boolean, Unit> emptyChangedListener;
    private Function1<? super ArrayList<Voucher>, Unit> vouchersLoadedListener;

    @Override
    public void newState(VouchersDataEvent payload) {
        if (payload != null) {
            Function1<? super Boolean, Unit> onEmptyChanged = this.emptyChangedListener;
            if (onEmptyChanged != null) {
                onEmptyChanged.invoke(payload.isLoading());
            }
            if (!payload.isLoading()) {
                Function1<? super ArrayList<Voucher>, Unit> onVouchersLoaded = this.vouchersLoadedListener;
                if (onVouchersLoaded != null) {
                    onVouchersLoaded.invoke(payload.getVouchers());
                }
            }
        }
    }

    public final void subscribe() {
        EventBus.getStore().subscribe(this, VouchersStreamMapper.INSTANCE);
    }

    public final void unsubscribe() {
        EventBus.getStore().unsubscribe(this);
    }

    public final void requestVouchers() {
        EventBus.getStore().dispatch(new RequestVouchersEvent());
    }

    /**
     * Setting a listener replaces the earlier one. Passing null disables it.
     */
    public final void setOnEmptyChanged(Function1<? super Boolean, Unit> listener) {
        this.emptyChangedListener = listener;
    }

    public final void setOnVouchersLoaded(Function1<? super ArrayList<Voucher>, Unit> listener) {
        this.vouchersLoadedListener = listener;
    }

    public final void requestClaimLoad() {
        EventBus.getStore().dispatch(new LoadClaimEvent());
    }

    public final void submitVoucher(String voucherJson) {
        Intrinsics.checkNotNullParameter(voucherJson, "voucherJson");
        EventBus.getStore().dispatch(new SubmitVoucherEvent(voucherJson));
    }
}
