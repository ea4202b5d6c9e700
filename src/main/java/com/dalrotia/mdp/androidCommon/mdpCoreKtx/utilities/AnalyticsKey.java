/*
 * Pairs each analytics key constant with the string that getValue returns. Callers need getValue
 * rather than name(), because the two differ for most constants; for example, TRIPTYPE gives
 * "trip_type".
 */
package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities;

public enum AnalyticsKey {
   /**
    * The first nine constants have values identical to their names.
    */
   MAppBooking("MAppBooking"),
   MAppSearch("MAppSearch"),
   MAppCheckin("MAppCheckin"),
   MAppRetrieval("MAppRetrieval"),
   MAppNavigation("MAppNavigation"),
   MAppPaxInfoIconTapped("MAppPaxInfoIconTapped"),
   MAppCustomCard("MAppCustomCard"),
   MAppShareTrip("MAppShareTrip"),
   MAppTripRefresh("MAppTripRefresh"),
   /**
    * From here on, the values are lowercase snake_case strings that differ from the constant
    * names.
    */
   TRIPTYPE("trip_type"),
   INPUTMODE("input_mode"),
   FLOWTYPE("flow_type"),
   MILEBALANCE("miles_balance"),
   FLOW_SOURCE("flow_source"),
   FLOW_ORIGIN("flow_origin"),
   FLOW_DESTINATION("flow_destination"),
   PAXTYPE("pax_type"),
   COUNTRY("country"),
   APPLANGUAGE("language"),
   LOCATION_AUTHORIZATION_STATUS("location_authorization_status"),
   PUSH_NOTIFICATION_STATUS("pushnotification_status"),
   LOGIN_STATUS("login_status"),
   /**
    * The value keeps a capital "I" ("app_user_Id"), and consumers must match its exact case.
    */
   USERID("app_user_Id"),
   USERDOB("dob"),
   GENDER("gender"),
   FFTIER_STATUS("fftier_status"),
   INSTANCE_ID("instance_id"),
   CARD_POSITION("card_position"),
   TOTAL_CARDS("total_cards"),
   NUMBEROF_UPCOMINGTRIPS("number_of_upcomingtrips"),
   EMBEDDEDMODE("embedded_mode"),
   DEVICEOS("device_os"),
   DEVICEMODEL("device_model"),
   NETWORK_STATUS("network_status"),
   NETWORK_INFO("network_info"),
   CURRENT_DATE("date"),
   CURRENT_TIME("time"),
   STATUS("status"),
   SEARCH_BUTTON_STATUS("search_button_status"),
   TOTAL_TRIPS("total_number_of_trips"),
   SELF_REACCOMODATION("self_reaccomodation");

   private final String value;

   private AnalyticsKey(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }
}
