package travel.search.model

/** A destination of the route list with its travel period (days, sale and flight windows). */
class ListItem(var label: String = "", var value: String = "") {
    var days: String = ""
    var flightStart: Long? = null
    var saleStart: Long? = null
    var flightEnd: Long? = null
    var saleEnd: Long? = null
}
