package com.bridavia.ebtframework;

/**
 * Ids of the bindable properties of this module's data-binding layouts; 0 stands for "all".
 */
public class BR {
  public static final int text = 1;

  public static final int nfcEnabled = 2;

  public static final int subtitle = 3;

  public static final int title = 4;
}
