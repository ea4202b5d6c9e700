/*
 * Parses a JSON string whose "rules" array holds one object per rule and builds a Rule from each.
 * It then sorts the rules by ascending priority. evaluate runs each rule in that order and pairs
 * its result with whether it held.
 */
package app.rules;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public final class RuleList {

    private JSONObject ruleObject;
    private ArrayList<Rule> rules;
    private ArrayList<RuleResult> results;


    /**
     * A JSONException from bad JSON, a missing "rules" array or a failing entry is only logged.
     * The list keeps the rules built before it, unsorted, and may be empty.
     */
    public RuleList(@NotNull String ruleJsonString) {
        ruleObject = new JSONObject();
        rules = new ArrayList<Rule>();
        results = new ArrayList<RuleResult>();

        try {
            ruleObject = JsonUtils.toJsonObject(ruleJsonString);
            JSONArray rulesList = ruleObject.getJSONArray("rules");
            int ruleCount = rulesList.length();

            for (int rule = 0; rule < ruleCount; rule++) {
                JSONObject ruleJson = rulesList.getJSONObject(rule);
                Rule temp = new Rule(ruleJson);
                rules.add(temp);
            }

            // The order is ascending priority and the sort is stable: priorities 3, 1, 1 become 1,
            // 1, 3, with the two 1s kept in their JSON order.
            if (rules.size() > 1) {
                kotlin.collections.CollectionsKt.sortWith(rules, new RuleComparator());
            }

            Timber.d("Rule List Created");
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    /**
     * This function evaluates all the rules within the RuleList and returns the results.
     */
    @NotNull
    public final List<RuleResult> evaluate() throws JSONException {
        // Starts a fresh list on each call so earlier results are not mixed in; a JSONException
        // from a rule stops the loop and leaves this list partly filled.
        this.results = new ArrayList<RuleResult>();
        int size = rules.size();
        for (int rule = 0; rule < size; rule++) {
            boolean truthy = rules.get(rule).evaluate();
            Timber.d("Rule truthyness : " + truthy);
            RuleResult result = new RuleResult(rules.get(rule).getResult(), truthy);
            results.add(result);
        }
        return results;
    }

    /**
     * Orders rules by their priority
     */
    public static final class RuleComparator<T> implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            return kotlin.comparisons.ComparisonsKt.compareValues(((Rule) o1).getPriority(), ((Rule) o2).getPriority());
        }
    }


}
