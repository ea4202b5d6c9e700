package app.forgotpassword.state;

import app.core.store.states.PasswordRecoveryState;
import app.state.StateWrapper;

import k.e.f_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless mapper from a stream of store wrappers to a stream of recovery states, shared through
 * instance.
 */
final class StateListMapper extends Lambda<f_2<PasswordRecoveryState>> implements Function1<f_2<StateWrapper>, f_2<PasswordRecoveryState>> {

    public static final StateListMapper instance = new StateListMapper();

    StateListMapper() {
        // Arity 1 matches the Function1 contract.
        super(1);
    }

    // Selects the forgot-password state and skips values equal to the previous one.
    @Override
    public final f_2<PasswordRecoveryState> invoke(f_2<StateWrapper> it) {
        return it.d(ResponseStateMapper.instance).f(StateEquality.instance);
    }
}
