package core.app.base.feature.model.list

/** A row of a picker list (an airport, a country, a language): name, code and how it is shown. */
class ListObject {
    var name: String? = null
    var code: String? = null
    var country: String? = null
    var details: String? = null
    var category: String? = null
    var searchTerms: String? = null
    var isRecent = false
    var isFavorite = false
    var isHeader = false
}
