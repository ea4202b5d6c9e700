package app.network.request

import android.content.Context
import botprotection.TokenProvider
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the app's one request queue, the status of the requests sent under each tag, and the
 * bot-protection token providers of the three protected domains (main host, DC, REFX).
 */
object NetworkState {

    @JvmField val instance: NetworkState = this

    /** Responses are not cached (ApiRequests turns caching off for every request). */
    private val queue: RequestQueue by lazy {
        RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }
    }

    /** Tag -> status of the requests sent and not finished yet. */
    val requests: MutableMap<String, String> = ConcurrentHashMap()

    /** Drops the finished requests, so [requests] holds only those still pending. */
    private val statusObserver = RequestStatusObserver { statuses ->
        statuses.values.removeAll { it == "REQ_FINISHED" }
    }

    private var sessionProvider: TokenProvider? = null
    private var dcProvider: TokenProvider? = null
    private var refxProvider: TokenProvider? = null

    fun interface RequestStatusObserver {
        fun onStatusesChanged(statuses: MutableMap<String, String>)
    }

    fun <T> addToRequestQueue(request: Request<T>, tag: String) {
        request.tag = tag
        requests[tag] = "REQ_STARTED"
        queue.add(request)
    }

    fun cancel(tag: String) {
        queue.cancelAll(tag)
        requests.remove(tag)
    }

    fun requestStatuses(): MutableMap<String, String> = requests

    fun requestStatusObserver(): RequestStatusObserver = statusObserver

    /** Provider for the main host, whose token goes with every ApiRequests request. */
    fun sessionTokenProvider(): TokenProvider? = sessionProvider

    /** Provider for the DC domain. */
    fun authTokenProvider(): TokenProvider? = dcProvider

    /** Provider for the REFX domain. */
    fun refreshTokenProvider(): TokenProvider? = refxProvider

    fun initDistil(context: Context, url: URL) {
        sessionProvider = TokenProvider(context, url)
    }

    fun initDcDistil(context: Context, url: URL) {
        dcProvider = TokenProvider(context, url)
    }

    fun initRefxDistil(context: Context, url: URL) {
        refxProvider = TokenProvider(context, url)
    }
}
