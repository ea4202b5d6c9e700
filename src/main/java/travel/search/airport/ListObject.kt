package travel.search.airport

import travel.search.model.ListItem

/** An origin of the route list with the destinations it serves. */
class ListObject(var name: String? = null, var code: String? = null) {
    var secondaryName: String? = null
    var destinations: List<ListItem> = emptyList()
    var hasRoutes: Boolean = false
}
