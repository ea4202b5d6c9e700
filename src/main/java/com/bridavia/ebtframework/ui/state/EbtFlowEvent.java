/*
 * Flow events from screen appearance and closing, through retry, NFC and transfer stages, to
 * success or error.
 */
package com.bridavia.ebtframework.ui.state;

public enum EbtFlowEvent {
    ON_APPEAR,
    EBT_CLOSE,
    TRY_AGAIN,
    ACTIVATE_NFC,
    DEVICE_FOUND,
    CONNECTING,
    SENDING,
    VERIFYING,
    SUCCESS,
    ERROR
}
