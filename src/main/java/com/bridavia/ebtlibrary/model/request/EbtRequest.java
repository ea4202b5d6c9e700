/*
 * Abstract base with no members, which each request type here extends.
 */
package com.bridavia.ebtlibrary.model.request;

public abstract class EbtRequest {
}
