package app.rules

import app.logging.AppLog
import org.json.JSONException
import org.json.JSONObject

class Rule(rule: JSONObject) {
    /**
     * Stays -1 if parsing fails before the priority is read. The value goes through toString, so a
     * number or a numeric string is accepted; any other value gives -1.
     */
    var priority = -1
        private set
    private var ruleName: String? = null
    private lateinit var condition: JSONObject
    /**
     * Read this only after parsing succeeded, since otherwise it is uninitialized and access
     * throws.
     */
    lateinit var result: JSONObject
    private var conditionNode: ConditionNode? = null

    init {
        try {
            ruleName = rule["rule"] as String
            priority = rule["priority"].toString().toIntOrNull() ?: -1
            condition = rule["condition"] as JSONObject
            result = rule["result"] as JSONObject
            conditionNode = ConditionNode(condition)
        } catch (e: JSONException) {
            AppLog.error( e)
        }
    }

    fun evaluate(): Boolean {
        // False when the condition could not be parsed.
        return conditionNode?.evaluate() ?: false
    }
}
