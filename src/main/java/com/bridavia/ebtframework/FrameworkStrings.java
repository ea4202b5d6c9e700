/*
 * Gives the framework's string resource ids constant names, so callers refer to texts through this
 * class rather than through R.string directly. Each constant holds the same id as the R.string
 * field it is set from. The private constructor keeps the class from being instantiated.
 */
package com.bridavia.ebtframework;

/** The framework's texts, as string resource ids. */
public final class FrameworkStrings {
    public static final int DEVICE_FOUND = R.string.bridavia_update_nfc_detected;
    public static final int ACQUIRING_DEVICE = R.string.bridavia_update_connecting;
    public static final int UPDATING_TAG = R.string.bridavia_update_sending;
    public static final int VERIFYING_TAG = R.string.bridavia_update_verify;
    public static final int SUCCEEDING = R.string.update_success;
    public static final int ERROR = R.string.update_error;
    public static final int RETRY_TOAST = R.string.bridavia_retry_toast;
    public static final int WIRELESS_TITLE = R.string.bridavia_wireless_title;
    public static final int WIRELESS_MESSAGE = R.string.bridavia_wireless_message;
    public static final int WIRELESS_SETTINGS_BUTTON = R.string.bridavia_wireless_settings;
    public static final int WIRELESS_CANCEL_BUTTON = R.string.bridavia_wireless_cancel;

    private FrameworkStrings() {
    }
}
