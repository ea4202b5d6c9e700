/*
 * Kotlin function object that compares two password recovery states; StateListMapper passes its
 * single instance to skipRepeats, so a new state that equals the previous one is not delivered to
 * subscribers.
 */
package app.forgotpassword.state;

import app.core.store.states.PasswordRecoveryState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StateEquality extends Lambda<Boolean> implements Function2<PasswordRecoveryState, PasswordRecoveryState, Boolean> {

    public static final StateEquality instance = new StateEquality();

    StateEquality() {
        super(2);
    }

    @Override
    public final Boolean invoke(PasswordRecoveryState p1, PasswordRecoveryState p2) {
        return areEqual(p1, p2);
    }

    /**
     * Two nulls count as equal and null against non-null as unequal; otherwise the result comes
     * from the state's equals.
     */
    public final boolean areEqual(PasswordRecoveryState state1, PasswordRecoveryState state2) {
        if (state1 == null) {
            return null == state2;
        } else {
            return Intrinsics.areEqual(state1, state2);
        }
    }
}
