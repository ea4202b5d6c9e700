package travel.search.model

import java.io.Serializable

/**
 * One tab of a tab row: its code (the trip type "R", "O" or "M" on the search page), the label
 * shown, an optional line below it, and whether it can be picked. tripType is the code and label
 * the title under the names the search code uses.
 */
data class TabViewObject @JvmOverloads constructor(
    var code: String = "",
    var title: String = "",
    var subtitle: String = "",
    var isDisabled: Boolean = false
) : Serializable {
    var tripType: String
        get() = code
        set(value) { code = value }

    var label: String
        get() = title
        set(value) { title = value }
}
