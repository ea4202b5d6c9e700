/*
 * Single-instance one-argument function that turns a Boolean into password events on the shared
 * EventBus: true posts a ResetPasswordEvent followed by a ShowPasswordEvent, false posts only the
 * ShowPasswordEvent.
 */
package app.password.logic;

import app.ui.action.ResetPasswordEvent;
import app.ui.action.ShowPasswordEvent;

import app.events.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LoginToggleLambda extends Lambda implements Function1 {
    public static final LoginToggleLambda INSTANCE = new LoginToggleLambda();

    LoginToggleLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // Unboxes the argument, so null or a non-Boolean throws; the result is always Unit.
        postLoginEvents(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void postLoginEvents(boolean enabled) {
        if (enabled) {
            EventBus.getInstance().post(new ResetPasswordEvent());
            EventBus.getInstance().post(new ShowPasswordEvent());
            return;
        }
        EventBus.getInstance().post(new ShowPasswordEvent());
    }
}
