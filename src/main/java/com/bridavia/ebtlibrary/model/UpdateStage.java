/*
 * Four stages in declaration order, which ordinal() and compareTo follow.
 */
package com.bridavia.ebtlibrary.model;

public enum UpdateStage {
    CONNECTING, UPDATING, VERIFYING, SUCCESS
}
