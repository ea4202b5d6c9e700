/*
 * Declares how a list of boarding-pass strings becomes a check-in response.
 */
package com.bridavia.ebtframework;

import com.bridavia.ebtframework.model.CheckInResponse;

import java.util.List;

public interface BcbpParser {
    CheckInResponse parseBcbps(List<String> list);
}
