/*
 * One comparison in a rule's condition tree. The constructor reads the fact key, the comparison
 * source and the operator from JSON. evaluate then looks the fact up in JsonDataStore and compares
 * it, through ValueComparator, with a constant, a site parameter or a system property. The outcome
 * is stored in result as well as returned.
 */
package app.rules

import app.logging.AppLog
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class ConditionLeaf(baseCondition: JSONObject) {
    private var result = false
    private var uiFact = ""
    private var operator = ""
    private var siteParameter: String? = null
    private var constant: String? = null
    private var systemProperty: String? = null
    private var uiValue = ""
    private var comparedValue = ""

    init {
        try {
            // A missing uiFact throws JSONException, which is only logged, so the fields after it
            // keep their defaults and evaluate meets an empty operator and returns false.
            this.uiFact = baseCondition["uiFact"] as String
            if (baseCondition.has("siteParameterKey") && baseCondition.getString("siteParameterKey") != null) {
                siteParameter = baseCondition["siteParameterKey"].toString()
            }
            if (baseCondition.has("constant") && baseCondition["constant"] != null) {
                constant = baseCondition["constant"].toString()
            }
            if (baseCondition.has("systemProperty") && baseCondition["systemProperty"] != null) {
                systemProperty = baseCondition["systemProperty"].toString().lowercase(Locale.ROOT)
            }
            if (baseCondition.has("operator") && baseCondition["operator"] != null) {
                // Lower-cased with the root locale so operator matching is case-insensitive:
                // "GreaterThan" becomes "greaterthan".
                operator = baseCondition["operator"].toString().lowercase(Locale.ROOT)
            }
        } catch (e: JSONException) {
            AppLog.error( e)
        }
    }

    /**
     * A non-empty site parameter wins over a system property. Empty values are skipped, and with
     * neither set the fact is compared with "".
     */
    private fun resolveCompareValue(): String {
        siteParameter?.takeIf { it.isNotEmpty() }?.let {
            return JsonDataStore.instance.getString(it)
        }
        systemProperty?.takeIf { it.isNotEmpty() }?.let {
            return SystemPropertyResolver.resolve(it)
        }
        return ""
    }

    fun evaluate(): Boolean {
        uiValue = JsonDataStore.instance.getString(uiFact)
        // A non-empty constant takes precedence over both lookups.
        comparedValue = if (constant.isNullOrEmpty()) resolveCompareValue() else constant!!

        // An unknown or missing operator makes the leaf false.
        result = when (operator) {
            "equal" -> ValueComparator.equal(uiValue, comparedValue)
            "notequal" -> ValueComparator.notEqual(uiValue, comparedValue)
            "lesserthan" -> ValueComparator.lessThan(uiValue, comparedValue)
            "lesserthaninclusive" -> ValueComparator.lessThanOrEqual(uiValue, comparedValue)
            "greaterthan" -> ValueComparator.greaterThan(uiValue, comparedValue)
            "greaterthaninclusive" -> ValueComparator.greaterThanOrEqual(uiValue, comparedValue)
            else -> false
        }
        return result
    }
}
