/*
 * Final class with no fields or methods; its only member is the implicit no-argument constructor.
 */
package com.bridavia.ebtlibrary.model;

public final class ReservedModel {}
