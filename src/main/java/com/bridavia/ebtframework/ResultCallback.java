/*
 * Receives the list of updated tag information when a flow ends.
 */
package com.bridavia.ebtframework;

import com.bridavia.ebtlibrary.model.UpdatedEbtInfo;

import java.util.List;

public interface ResultCallback {
    void onResult(List<UpdatedEbtInfo> list);
}
