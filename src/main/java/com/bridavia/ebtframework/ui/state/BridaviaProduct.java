/*
 * Enumerates three product identities; their order fixes each constant's ordinal.
 */
package com.bridavia.ebtframework.ui.state;

public enum BridaviaProduct {
    RIMOWA,
    BRIDAVIA,
    BRIDAVIA_FLEX
}
