/*
 * Drives the miles statement page through calls made in order: setUp fills the labels and
 * registers the statement service's callbacks, start subscribes and fetches the last year of
 * activities, stop unsubscribes, and release clears the service session. The fetched reply fills
 * the balance fields and rebuilds the ledger, the page's one record of activities grouped by
 * month. Each change to the list is dispatched on the bus as a MilesLoadedEvent. The service's
 * callback then hands back the months to show, and the adapter flattens them into rows. Load more
 * and show less both publish from the same ledger, so neither fetches again.
 */
package app.dalnozo.miles

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfigHolder
import app.events.EventBus
import app.loyalty.rewards.ActivitiesService
import app.mobile.core.domain.model.loyalty.MilesCategory
import app.mobile.core.domain.model.loyalty.MilesItem
import app.mobile.core.domain.model.loyalty.MilesKey
import app.mobile.core.domain.model.loyalty.MilesObject
import app.mobile.core.loyalty.CredentialsHelper
import app.ui.action.MilesLoadedEvent
import app.voucher.view.ClaimFormView
import c.a.b.v.a.miles.MilesUtilsKt
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Months in order of first appearance, each mapping an activity's date and description to its
 * award and tier miles.
 */
private typealias Ledger = LinkedHashMap<MilesCategory, LinkedHashMap<MilesKey, ArrayList<MilesItem>>>

/**
 * Runs the miles statement page: balances and tier progress of the member, and the monthly
 * activities of the last year (ActivitiesService) in the store's statement, shown first in short
 * (show less) and in full after load more.
 */
class MilesStatementAssistant(
    private val context: Context,
    private val fragment: Fragment,
    private val activity: AppCompatActivity,
    private val view: ClaimFormView
) {
    // Replaced whole by each successful reply and empty until then, so the buttons publish an
    // empty statement before the first load.
    private var ledger: Ledger = LinkedHashMap()
    private val adapter = MonthsAdapter()
    // Read from config on each use, so the header, the activities label and every published event
    // carry the same text.
    private val title get() = AppConfigHolder.getString("tx_merciapps_miles_activities")

    fun setUp() {
        view.milesStatementPageHeader.pageHeaderText.text = title
        view.milesStatementPageHeader.pageHeaderIcon.setOnClickListener { activity.onBackPressed() }
        view.memberBalanceLabel.text = AppConfigHolder.getString("tx_merciapps_loyalty_member_balance")
        view.awardMilesLabel.text = AppConfigHolder.getString("tx_merciapps_loyalty_award_miles")
        view.tierMilesLabel.text = AppConfigHolder.getString("tx_merciapps_loyalty_tier_miles")
        view.tierSectorLabel.text = AppConfigHolder.getString("tx_merciapps_loyalty_tier_sectors")
        view.tierLabel.text = AppConfigHolder.getString("tx_merciapps_tier")
        view.milesActivitiesLabel.text = title
        view.expiringMilesCard.visibility = View.GONE
        // Without a profile the fields stay as laid out; a profile with no miles value shows "0".
        view.profileData?.let {
            view.memberBalanceValue.text = it.miles ?: "0"
            view.tierValue.text = it.loyaltyTier ?: ""
        }
        view.recyclerViewMonthList.layoutManager = LinearLayoutManager(context)
        view.recyclerViewMonthList.adapter = adapter
        view.loadMoreButton.text = AppConfigHolder.getString("tx_merciapps_load_more")
        view.showLessButton.text = AppConfigHolder.getString("tx_merciapps_show_less")
        // Passes the ledger itself, not a copy, with an empty MilesObject.
        view.loadMoreButton.setOnClickListener { publish(MilesUtilsKt.mergeMiles(MilesObject(LinkedHashMap()), ledger)) }
        // Ledger(ledger) copies only the outer map, so removing months from the copy leaves the
        // ledger whole; the month maps inside are still shared.
        view.showLessButton.setOnClickListener { publish(MilesUtilsKt.trimMilesCategories(MilesObject(Ledger(ledger)))) }
        view.loadMoreButton.visibility = View.GONE
        view.showLessButton.visibility = View.GONE
        view.milesStatementService.setOnMilesLoaded { shown ->
            adapter.show(shown)
            // Compares month counts: with 12 months read and 3 shown, load more appears; once all
            // 12 are shown it hides.
            view.loadMoreButton.visibility = if (shown.size < ledger.size) View.VISIBLE else View.GONE
        }
        // The service decides fullness; show less appears only while it reports the full list.
        view.milesStatementService.setOnEmptyCheck { full -> view.showLessButton.visibility = if (full) View.VISIBLE else View.GONE }
    }

    fun start() {
        view.milesStatementService.subscribe()
        view.loadingDialog.show(AppConfigHolder.getString("tx_merci_loading"))
        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device language.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val end = Calendar.getInstance()
        // Cloned so that end keeps the current time while start moves one year back.
        val start = (end.clone() as Calendar).apply { add(Calendar.YEAR, -1) }
        CredentialsHelper.withCredentials(context) { id, pin, _ ->
            ActivitiesService(context).fetchActivities(id, pin, format.format(start.time), format.format(end.time)) { ok, json ->
                view.loadingDialog.hide()
                // A reply that comes after the page's view is gone (its widgets are dropped) is left.
                if (fragment.view == null) return@fetchActivities
                // The ledger is rebuilt before publishing because the short form is taken from it.
                if (ok) {
                    readStatement(JSONObject(json))
                    publish(MilesUtilsKt.trimMilesCategories(MilesObject(Ledger(ledger))))
                } else {
                    // A failure still dispatches an event, marked false with an empty statement,
                    // so listeners learn that the load ended.
                    EventBus.getBus().dispatch(MilesLoadedEvent(false, title, MilesObject()))
                }
            }
        }
    }

    fun stop() {
        view.milesStatementService.unsubscribe()
    }

    fun release() {
        view.milesStatementService.clearSession()
    }

    // Every successful load, load more and show less goes through here, marked true.
    private fun publish(miles: MilesObject) = EventBus.getBus().dispatch(MilesLoadedEvent(true, title, miles))

    /** {"balance": {awardMiles, tierMiles, tierSectors, currentTier, nextTier, tierProgress}, "activities": [{month, date, description, awardMiles, tierMiles}]} */
    private fun readStatement(json: JSONObject) {
        json.optJSONObject("balance")?.let {
            view.awardMilesValue.text = it.optString("awardMiles")
            view.tierMilesValue.text = it.optString("tierMiles")
            view.tierSectorValue.text = it.optString("tierSectors")
            view.currentTier.text = it.optString("currentTier")
            view.nextTier.text = it.optString("nextTier")
            view.tierProgressBar.progress = it.optInt("tierProgress")
        }
        // Reset before the activities are read, so a reply without an "activities" array leaves an
        // empty list rather than the previous one.
        ledger = Ledger()
        val activities = json.optJSONArray("activities") ?: return
        for (i in 0 until activities.length()) {
            val item = activities.getJSONObject(i)
            // A new month opens a group; an equal date and description key within a month replaces
            // the earlier entry.
            ledger.getOrPut(MilesCategory(item.optString("month"))) { LinkedHashMap() }[MilesKey(item.optString("date"), item.optString("description"))] =
                arrayListOf(MilesItem("awardMiles", item.optString("awardMiles")), MilesItem("tierMiles", item.optString("tierMiles")))
        }
    }

    /** One row a month title and one an activity ("date description: award / tier"). */
    private inner class MonthsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var rows: List<String> = emptyList()

        fun show(shown: Ledger) {
            // Two months with 3 and 1 activities give 6 rows: each month title followed by its
            // lines, such as "date description: 500 / 200".
            rows = shown.flatMap { (month, items) ->
                listOf(month.title) + items.map { (key, miles) -> "${key.date} ${key.description}: " + miles.joinToString(" / ") { it.value } }
            }
            notifyDataSetChanged()
        }

        /**
         * Every row is a bare TextView built in code, and titles and activities share one view
         * type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = rows[position]
        }

        override fun getItemCount() = rows.size
    }
}
