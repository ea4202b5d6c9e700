package app.network.request

/**
 * Receives the outcome of a request sent through ApiRequests: the response text on success, the
 * error text on failure, each with the request's tag and its properties map.
 */
interface RequestCallback {
    fun onSuccess(reqTag: String, data: String, originalRequest: Map<ApiRequests.RequestKey, Any>)
    fun onError(reqTag: String, error: String, originalRequest: Map<ApiRequests.RequestKey, Any>)
}
