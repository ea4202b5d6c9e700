/*
 * Keeps a ConfirmPasswordView in step with the PasswordState part of the shared store. subscribe
 * registers with the store from EventBus.getStore through StateMapper, which selects the password
 * state with StateExtractor and then drops updates equal to the previous one with StateEquality.
 * unsubscribe removes the registration, so the two calls should be paired. Each delivered state is
 * applied by newState to the view's loading dialog and to its input and button visibility.
 */
package app.password.state;

import android.content.Context;
import android.view.View;

import java.util.Collections;

import app.config.AppConfigHolder;
import app.events.EventBus;
import app.password.view.ConfirmPasswordView;
import org.rekotlin.StoreSubscriber;

import app.ui.state.PasswordState;

import app.state.StateWrapper;

import org.rekotlin.Subscription;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ConfirmPasswordStateHandler implements StoreSubscriber<PasswordState> {
    private final ConfirmPasswordView view;

    public ConfirmPasswordStateHandler(ConfirmPasswordView view, Context context) {
        this.view = view;
    }

    public void subscribe() {
        // Because of StateMapper, newState only receives PasswordState values, and only when one
        // differs by equals from the last delivered.
        EventBus.getStore().subscribe(this, StateMapper.INSTANCE);
    }

    public void unsubscribe() {
        EventBus.getStore().unsubscribe(this);
    }

    /** Loading while the change runs; once changed, the inputs give way to the way to sign in. */
    @Override
    public void newState(PasswordState state) {
        // A null state is treated as not loading, so the dialog is hidden.
        if (state != null && state.isLoading()) {
            view.getLoadingDialog().show(AppConfigHolder.localized.getString("tx_merci_loading"), Collections.emptyMap());
        } else {
            view.getLoadingDialog().hide();
        }
        // Only the changed case touches visibility; a later state with isChanged false does not
        // show the inputs again.
        if (state != null && state.isChanged()) {
            view.getConfirmPageDescription().setText(AppConfigHolder.localized.getString("tx_merciapps_loyalty_password_changed"));
            view.getConfirmPageDescription().setVisibility(View.VISIBLE);
            view.getPasswordInput().setVisibility(View.GONE);
            view.getRepeatPasswordInput().setVisibility(View.GONE);
            view.getConfirmPasswordButton().setVisibility(View.GONE);
            view.getGoToLoginButton().setVisibility(View.VISIBLE);
        }
    }

    static final class StateExtractor extends Lambda<PasswordState> implements Function1<StateWrapper, PasswordState> {
        public static final StateExtractor INSTANCE = new StateExtractor();

        StateExtractor() {
            super(1);
        }

        @Override
        public final PasswordState invoke(StateWrapper stateWrapper) {
            Intrinsics.checkNotNullParameter(stateWrapper, "it");
            return stateWrapper.getPasswordState();
        }
    }

    static final class StateEquality extends Lambda implements Function2 {
        public static final StateEquality INSTANCE = new StateEquality();

        StateEquality() {
            super(2);
        }

        // Two null states count as equal.
        public final boolean invoke(PasswordState password, PasswordState passwordState) {
            return password != null ? Intrinsics.areEqual(password, passwordState) : passwordState == null;
        }

        @Override
        public Object invoke(Object first, Object second) {
            // Untyped entry point used through Function2; it casts both arguments and delegates,
            // so a non-PasswordState argument throws ClassCastException.
            return invoke((PasswordState) first, (PasswordState) second);
        }
    }

    static final class StateMapper extends Lambda<Subscription<PasswordState>> implements Function1<Subscription<StateWrapper>, Subscription<PasswordState>> {
        public static final StateMapper INSTANCE = new StateMapper();

        StateMapper() {
            super(1);
        }

        @Override
        @NotNull
        public final Subscription<PasswordState> invoke(@NotNull Subscription<StateWrapper> source) {
            Intrinsics.checkNotNullParameter(source, "it");
            // select runs before skipRepeats, so repeats are judged on the password state alone:
            // an update that changes only other parts of the root state is not delivered.
            return source.select(StateExtractor.INSTANCE).skipRepeats(StateEquality.INSTANCE);
        }
    }
}
