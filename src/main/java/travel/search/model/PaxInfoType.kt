package travel.search.model

/** A passenger information option of the passenger dialog (a toggle with its info and details texts). */
class PaxInfoType @JvmOverloads constructor(
    var code: String = "",
    var labelKey: String = "",
    var infoTextKey: String = "",
    var messageKey: String = "",
    var urlKey: String = "",
) : GsonParcelable() {
    var isSelected: Boolean = false
    var paxTypeId: String = ""
    var type: String = ""

    fun name(): String = code

    fun copy(): PaxInfoType = com.google.gson.Gson().let { it.fromJson(it.toJson(this), PaxInfoType::class.java) }

    companion object {
        @JvmField val CREATOR = GsonCreator(PaxInfoType::class.java)
    }
}
