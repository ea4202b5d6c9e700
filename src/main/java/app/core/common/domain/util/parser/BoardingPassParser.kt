package app.core.common.domain.util.parser

import app.core.shared.model.BoardingPass
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The boarding passes a check-in page sends (sendMBPData): a JSON array of flights, each
 * {"flightCode", "departureDate", "passengers": [pass, ...]}; the REFX pages wrap that array as
 * {"boardingPasses": [...]}.
 */
object BoardingPassParser {
    private val type = object : TypeToken<ArrayList<BoardingPass>>() {}.type

    fun parse(data: String): ArrayList<BoardingPass> = JsonUtils.getGson().fromJson(data, type) ?: ArrayList()

    fun parseRefx(data: String): ArrayList<BoardingPass> = parse(JSONObject(data).optJSONArray("boardingPasses")?.toString() ?: "[]")
}
