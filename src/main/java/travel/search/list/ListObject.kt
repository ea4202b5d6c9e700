package travel.search.list

/** A row of a plain value/label list. */
class ListObject(var value: String = "", var label: String = "")
