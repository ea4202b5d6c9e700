/*
 * Parses JSON image responses into maps from an image key to a single URL. parseImageUrls walks
 * data.booking, then either images or cityimg, then requestParam.images. It skips entries flagged
 * default and keeps the first URL of any size type containing "900x600". parseAirportImages reads
 * the files.format.custom2 array and maps each airportCode to its first URL. Both methods log
 * parse errors and return whatever they collected before the error, so a result may be partial.
 */
package app.client.mobile.media.images.parser

import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object ImageUrlParser  {

    /*
        Maps each non-default image entry to its 900x600 image URL
    */
    fun parseImageUrls(data: String, byRoute: Boolean): HashMap<String, String>
    {
        var cityNoConv: HashMap<String, String> = HashMap<String, String>()
        try {
            val obj = when {
                // When byRoute is true, images are read from booking.images; otherwise they are read
                // from booking.cityimg. Any missing level ends parsing with an empty map.
                byRoute -> JSONObject(data).getJSONObject("data").getJSONObject("booking").getJSONObject("images").getJSONObject("requestParam").getJSONObject("images")
                    else -> JSONObject(data).getJSONObject("data").getJSONObject("booking").getJSONObject("cityimg").getJSONObject("requestParam").getJSONObject("images")
            }

            val outerIterator: MutableIterator<String> = obj.keys()
            while(outerIterator.hasNext())
            {
                val imageKey = outerIterator.next()
                val entry = obj.getJSONObject(imageKey)
                // getBoolean throws if "default" is absent or not a boolean. That ends the whole
                // parse, keeping only entries added before it.
                if(entry.getBoolean("default")) continue
                if(entry.has("urls")){
                    val entryUrls = entry.getJSONObject("urls")
                    val innerIterator: MutableIterator<String> = entryUrls.keys()
                    while(innerIterator.hasNext())
                    {
                        val type: String = innerIterator.next()
                        when {
                            // The match ignores case, so "img_900X600" qualifies. If an entry has
                            // several matching types, the last one iterated overwrites the earlier
                            // ones.
                            type.contains("900x600", true) -> {
                                // Only the first URL of the array is kept. An empty array throws
                                // and ends parsing.
                                val urls = entryUrls.getJSONArray(type)
                                when {
                                    // With byRoute, a key like ABC###XYZ is stored as XYZ.
                                    byRoute -> cityNoConv[imageKey.split("###")[1]] = urls.getString(0)
                                    else -> cityNoConv[imageKey] = urls.getString(0)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) { Timber.e(e) }
        return cityNoConv
    }

    fun parseAirportImages(data: String): HashMap<String, String>
    {

        val airport: HashMap<String, String> = HashMap<String, String>()
        try {
            val results = JSONObject(data).getJSONObject("files").getJSONObject("format")
            when {
                // Without a custom2 array the result is an empty map, not an error.
                results.has("custom2") -> {
                    val custom2 = results.getJSONArray("custom2")
                    val nAirports = custom2.length()
                    for (i in 0 until nAirports) {
                        val currItem = custom2.getJSONObject(i)
                        val code: String = currItem.optString("airportCode")
                        val imageUrls = currItem.getJSONArray("url")
                        // A repeated airportCode overwrites the earlier item, so the last one in
                        // the array wins.
                        airport[code] = imageUrls.get(0).toString()
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e.toString())
        }
        return airport
    }
}
