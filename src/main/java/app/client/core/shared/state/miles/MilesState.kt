package app.client.core.shared.state.miles

/** Whether the member's miles balance is being fetched (the search page's miles row waits on it). */
data class MilesState(val isLoading: Boolean = false)
