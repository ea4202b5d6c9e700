package travel.search.model

import java.util.ArrayList

/** The passengers of the form: one ConcessionPax a passenger type with its count, and the labels. */
class PaxData(
    var count: String = "1",
    var paxList: ArrayList<ConcessionPax> = ArrayList(),
    var typeHeading: String = "",
    var travellerName: String = "",
) {
    var paxLabel: String = count
    var paxInfoTypes: ArrayList<PaxInfoType> = ArrayList()
    /** Concession types an adult can travel under (one at most is active). */
    var adultPaxList: ArrayList<ConcessionPax> = ArrayList()

    /** Passengers of all types. */
    val paxCount: Int get() = paxList.sumOf { it.count }
}
