package travel.search.model

/** A cabin (or commercial fare family) the form offers; disabled with a reason by the rules. */
class CabinClass @JvmOverloads constructor(
    var code: String = "",
    var name: String = "",
) : GsonParcelable() {
    var disabled: Boolean = false
    var disabledReason: String = ""

    fun isRestricted(): Boolean = disabled
    fun getRestriction(): String = disabledReason

    /** The passenger types this cabin is closed to (paxTypeRestriction), comma-separated. */
    fun getPaxType(): String = app.search.helpers.getPaxTypeRestrictions()[code].orEmpty().joinToString(",")

    companion object {
        @JvmField val CREATOR = GsonCreator(CabinClass::class.java)
    }
}
