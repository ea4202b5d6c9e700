package app.rules

import org.json.JSONObject

/** One rule's outcome: the result the rule gives and whether its condition held. */
data class RuleResult(val result: JSONObject, val isTruthy: Boolean)
