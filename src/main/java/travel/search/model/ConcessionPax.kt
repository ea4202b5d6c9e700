package travel.search.model

import java.util.ArrayList

/** One passenger type of the form (ADT, CHD, INF, concession types) with its count. */
class ConcessionPax @JvmOverloads constructor(
    var paxType: String = "",
    var name: String = "",
    var count: Int = 0,
    var label: String = "",
) : GsonParcelable() {
    var description: String = ""
    var min: Int = 0
    var max: Int = 9
    var disabled: Boolean = false
    var disabledReason: String = ""
    var isSelected: Boolean = false
    var isConcession: Boolean = false
    var infoSelected: Boolean = false
    var concessionSelected: Boolean = false
    var details: ArrayList<PaxDetail> = ArrayList()

    val code: String get() = paxType
    val isActive: Boolean get() = isSelected

    fun copy(): ConcessionPax = com.google.gson.Gson().let { it.fromJson(it.toJson(this), ConcessionPax::class.java) }

    companion object {
        @JvmField val CREATOR = GsonCreator(ConcessionPax::class.java)
    }
}

/** Details of one passenger of a type (an unaccompanied minor's date of birth). */
class PaxDetail(var dateOfBirth: String = "")
