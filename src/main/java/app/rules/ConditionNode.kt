/*
 * Builds a tree of conditions from JSON. An "and" or "or" key turns into child nodes, and any
 * other key turns the node into a leaf that wraps the whole object in a ConditionLeaf. evaluate
 * visits children in order and stops once the outcome is settled, returning the result of the last
 * child it evaluated.
 */
package app.rules

import app.logging.AppLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class ConditionNode(condition: JSONObject) {

    private var parent: ConditionNode? = null
    private val children = ArrayList<ConditionNode>()
    private var result = false
    private var hasAnd = false
    private var hasOr = false
    private var isLeaf = false
    private var leaf: ConditionLeaf? = null

    init {
        try {
            val keys = condition.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Keys are handled in JSONObject iteration order. A node holding both "and" and
                // "or" sets both flags and keeps all children in one list. The first other key
                // ends parsing.
                when (key.lowercase(Locale.getDefault())) {
                    "and" -> {
                        hasAnd = true
                        parseChildren(condition.get(key) as JSONArray)
                    }
                    "or" -> {
                        hasOr = true
                        parseChildren(condition.get(key) as JSONArray)
                    }
                    else -> {
                        isLeaf = true
                        parseLeaf(condition)
                        break
                    }
                }
            }
        } catch (e: JSONException) {
            AppLog.error( e)
        }
    }

    private fun addChild(child: ConditionNode) {
        children.add(child)
        child.parent = this
    }

    // True while evaluation must go on: an OR child failed or an AND child passed
    private fun combineResults(childResult: Boolean): Boolean {
        return (hasOr && !childResult) || (hasAnd && childResult)
    }

    private fun parseLeaf(obj: JSONObject) {
        leaf = ConditionLeaf(obj)
    }

    private fun parseChildren(array: JSONArray) {
        val count = array.length()
        for (i in 0 until count) {
            addChild(ConditionNode(array.getJSONObject(i)))
        }
    }

    fun evaluate(): Boolean {
        if (!isLeaf) {
            // With no children the result stays false. Under hasAnd, [true,false,true] stops at
            // the second child and gives false; under hasOr, [false,true,false] stops at the
            // second child and gives true. With both flags set, every child runs and the last one
            // decides.
            var childResult = false
            for (child in children) {
                childResult = child.evaluate()
                if (!combineResults(childResult)) break
            }
            result = childResult
        } else {
            try {
                result = leaf!!.evaluate()
            } catch (e: NumberFormatException) {
                AppLog.error( e)
                return false
            }
        }
        return result
    }
}
