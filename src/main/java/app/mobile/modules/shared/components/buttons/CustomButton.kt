package app.mobile.modules.shared.components.buttons

/**
 * A page button from the config "customButtons" (tabs, More page, shortcuts, home cards):
 * type names the page it opens, action how a link opens ("openURLInner"), actionData is JSON
 * text ({url, image, ...}), order its place in the bar (above 4 it sits in More).
 * Aliases: position = order, data = actionData, label = name = title, id = type.
 */
data class CustomButton(
    val type: String? = null,
    val action: String? = null,
    val title: String? = null,
    val actionData: String? = null,
    val text: String? = null,
    val order: Int = 0
) {
    val position: Int get() = order
    val data: String? get() = actionData
    val label: String? get() = title
    val name: String? get() = title
    val id: String? get() = type
}
