/*
 * Supplies the list of eligible flights as responses.
 */
package com.bridavia.ebtframework;

import com.bridavia.ebtframework.model.EligibleResponse;

import java.util.List;

public interface FlightProvider {
    List<EligibleResponse> getFlights();
}
