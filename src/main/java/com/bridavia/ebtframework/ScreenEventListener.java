/*
 * Receives screen analytics callbacks: state changes, user actions and views appearing, each with
 * an optional map from AnalyticsKey to String. Both the one-argument default methods and the
 * static $default helpers end in the two-argument method with null data, so an implementation only
 * needs to supply the three two-argument methods.
 */
package com.bridavia.ebtframework;

import com.bridavia.ebtframework.model.analytics.ActionEvent;
import com.bridavia.ebtframework.model.analytics.AnalyticsEvent;
import com.bridavia.ebtframework.model.analytics.AnalyticsKey;
import com.bridavia.ebtframework.model.analytics.DeregisterEventType;

import java.util.Map;

public interface ScreenEventListener {
    void onStateChange(AnalyticsEvent event, Map<AnalyticsKey, String> data);

    void onAction(ActionEvent event, Map<AnalyticsKey, String> data);

    void onViewAppear(DeregisterEventType event, Map<AnalyticsKey, String> data);

    /** The same calls without data. */
    default void onStateChange(AnalyticsEvent event) {
        onStateChange(event, null);
    }

    default void onAction(ActionEvent event) {
        onAction(event, null);
    }

    default void onViewAppear(DeregisterEventType event) {
        onViewAppear(event, null);
    }

    /**
     * Helpers that apply a bit mask of defaults to the listener calls.
     */
    public static final class ListenerDefaults {
        /**
         * A non-null marker is rejected with UnsupportedOperationException before the listener is
         * called. Otherwise bit value 2 in the mask replaces data with null, and all other bits
         * are ignored.
         */
        public static void onAction$default(ScreenEventListener listener, ActionEvent event, Map data, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onAction");
            } else {
                if ((mask & 2) != 0) {
                    data = null;
                }

                listener.onAction(event, data);
            }
        }

        /**
         * Same rule as onAction$default: a non-null marker throws, and mask bit 2 sends null data.
         */
        public static void onStateChange$default(ScreenEventListener listener, AnalyticsEvent event, Map data, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onStateChange");
            } else {
                if ((mask & 2) != 0) {
                    data = null;
                }

                listener.onStateChange(event, data);
            }
        }

        /**
         * Same rule again: a non-null marker throws, and mask bit 2 sends null data to
         * onViewAppear.
         */
        public static void onViewAppear$default(ScreenEventListener listener, DeregisterEventType event, Map data, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onViewAppear");
            } else {
                if ((mask & 2) != 0) {
                    data = null;
                }

                listener.onViewAppear(event, data);
            }
        }
    }
}
