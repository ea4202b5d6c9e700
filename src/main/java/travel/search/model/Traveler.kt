package travel.search.model

/** A traveller of a search request, by passenger type. */
class Traveler(var passengerTypeCode: String = "") : GsonParcelable() {
    companion object {
        @JvmField val CREATOR = GsonCreator(Traveler::class.java)
    }
}
