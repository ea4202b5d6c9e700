package upcoming.boardingpass.presenter

import app.callbacks.DatabaseReader
import app.core.shared.model.BoardingPass
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The stored boarding passes (DB_SSCI_BOARDINGPASS, written when the check-in page sends them),
 * split into upcoming and past by the departure of each flight ("ddMMMyyyy HHmm"): a flight is
 * past a day after it left.
 */
internal object BoardingPassStore {
    private const val DAY = 24 * 60 * 60 * 1000L

    fun load(upcoming: Boolean, callback: (List<BoardingPass>) -> Unit) {
        DatabaseReader.read("DB_SSCI_BOARDINGPASS") { json ->
            val type = object : TypeToken<ArrayList<BoardingPass>>() {}.type
            val all: List<BoardingPass> = if (json.isNullOrEmpty()) emptyList() else JsonUtils.getGson().fromJson(json, type)
            val now = System.currentTimeMillis()
            callback(all.filter { (departure(it) + DAY >= now) == upcoming })
        }
    }

    private fun departure(pass: BoardingPass): Long {
        val text = pass.departureDate ?: pass.passengers.firstOrNull()?.departureDate ?: return 0L
        return try {
            SimpleDateFormat("ddMMMyyyy HHmm", Locale.ENGLISH).parse(text)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
}
