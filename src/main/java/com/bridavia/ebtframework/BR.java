package com.bridavia.ebtframework;

/**
 * Ids of the bindable properties of this module's data-binding layouts; 0 stands for "all".
 */
public class BR {
  public static final int text = 1;
}
