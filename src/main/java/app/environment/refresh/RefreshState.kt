package app.environment.refresh

/** Whether a trip refresh is running (its spinner shows until it ends or 30 s have passed). */
object RefreshState {
    @Volatile private var refreshing = false

    @JvmStatic fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    @JvmStatic fun isRefreshing(): Boolean = refreshing
}
