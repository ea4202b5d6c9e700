/*
 * Builds the subscription the forgot-password screen uses on the app store: it narrows the full
 * state to the password recovery state and drops consecutive equal values, using
 * ResponseStateMapper and StateEquality.
 */
package app.forgotpassword.state;

import app.core.store.states.PasswordRecoveryState;
import app.state.StateWrapper;

import org.rekotlin.Subscription;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StateListMapper extends Lambda<Subscription<PasswordRecoveryState>> implements Function1<Subscription<StateWrapper>, Subscription<PasswordRecoveryState>> {

    public static final StateListMapper instance = new StateListMapper();

    StateListMapper() {
        super(1);
    }

    // Selects the forgot-password state and skips values equal to the previous one.
    @Override
    public final Subscription<PasswordRecoveryState> invoke(Subscription<StateWrapper> it) {
        // select runs before skipRepeats, so repeats are judged on the recovery state alone;
        // changes elsewhere in the wrapper do not reach subscribers.
        return it.select(ResponseStateMapper.instance).skipRepeats(StateEquality.instance);
    }
}
