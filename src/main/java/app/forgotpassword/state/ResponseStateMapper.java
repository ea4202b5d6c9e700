/*
 * Kotlin function object that takes the password recovery state out of the app state wrapper;
 * StateListMapper passes its single instance to select, so subscribers see only that part.
 */
package app.forgotpassword.state;

import app.core.store.states.PasswordRecoveryState;
import app.state.StateWrapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResponseStateMapper extends Lambda<PasswordRecoveryState> implements Function1<StateWrapper, PasswordRecoveryState> {

    public static final ResponseStateMapper instance = new ResponseStateMapper();

    ResponseStateMapper() {
        // Arity 1 matches Function1.
        super(1);
    }

    @Override
    public final PasswordRecoveryState invoke(StateWrapper it) {
        return it.getPasswordRecoveryState();
    }
}
