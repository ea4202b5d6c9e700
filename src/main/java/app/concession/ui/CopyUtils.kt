package app.concession.ui

import travel.search.model.ConcessionPax
import travel.search.model.PaxInfoType
import java.util.ArrayList

/** Copies of the passenger lists, so a dialog edits its own until Done. */
object CopyUtils {
    @JvmStatic
    fun copyList(list: List<ConcessionPax>?): ArrayList<ConcessionPax> = ArrayList(list.orEmpty().map { it.copy() })
}

object PaxInfoTypeLists {
    @JvmStatic
    fun copyOf(list: List<PaxInfoType>?): ArrayList<PaxInfoType> = ArrayList(list.orEmpty().map { it.copy() })
}
