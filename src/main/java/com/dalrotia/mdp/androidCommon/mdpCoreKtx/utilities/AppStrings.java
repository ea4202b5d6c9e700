/*
 * Holds two process-wide mutable strings, both starting empty, read and replaced through static
 * accessors with no synchronization.
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

public final class AppStrings {
   private static String primaryValue = "";
   private static String secondaryValue = "";

   public static final String getPrimaryValue() {
      return primaryValue;
   }

   public static final String getSecondaryValue() {
      return secondaryValue;
   }

   /**
    * Any value replaces the old one unchecked, null included.
    */
   public static final void setPrimaryValue(String value) {
      primaryValue = value;
   }

   public static final void setSecondaryValue(String value) {
      secondaryValue = value;
   }
}
