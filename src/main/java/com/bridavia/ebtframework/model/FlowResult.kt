/*
 * Eligibility lookup states; only Eligible carries data, the DCS responses.
 */
package com.bridavia.ebtframework.model

sealed class FlowResult {
    object Initial : FlowResult()
    object Loading : FlowResult()
    class Eligible(val responses: List<EligibleResponse>) : FlowResult()
}
