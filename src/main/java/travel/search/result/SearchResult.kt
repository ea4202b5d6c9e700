package travel.search.result

/** A search ready to open: page title, address, the form's query string and the page type. */
data class SearchResult(val title: String, val url: String, val query: String, val type: String)
