/*
 * Progress stages from device found, through connecting, updating and verifying, to a final
 * success or error.
 */
package com.bridavia.ebtframework.ui.state;

public enum EbtProgressState {
    DEVICE_FOUND,
    CONNECTING,
    UPDATING,
    VERIFYING,
    SUCCESS,
    ERROR
}
