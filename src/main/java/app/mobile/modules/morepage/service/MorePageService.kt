package app.mobile.modules.morepage.service

import androidx.fragment.app.Fragment
import app.config.AppConfigHolder
import app.mobile.modules.shared.components.buttons.CustomButton
import app.search.parser.CustomButtonParser
import org.json.JSONArray
import java.lang.ref.WeakReference

/**
 * The More page's buttons: the config "moreButtons" (the shape of "customButtons"), in their order.
 * Those of type SOCIAL_MEDIA go to the social-media sheet, the others to the menu grid.
 */
class MorePageService(private val fragmentRef: WeakReference<Fragment>) {
    private var listener: ((List<CustomButton>) -> Unit)? = null
    private var started = false

    fun subscribe(listener: (List<CustomButton>) -> Unit) {
        this.listener = listener
    }

    /** Delivers the buttons while the page is shown. */
    fun start() {
        started = true
        AppConfigHolder.getValue("moreButtons") { value ->
            val buttons = CustomButtonParser.parse(JSONArray(value?.toString() ?: "[]")).sortedBy { it.order }
            if (started && fragmentRef.get()?.isAdded == true) listener?.invoke(buttons)
        }
    }

    fun stop() {
        started = false
    }

    /** The menu buttons first, the social-media buttons second. */
    fun partitionItems(items: List<CustomButton>): Pair<List<CustomButton>, List<CustomButton>> =
        items.partition { it.type != "SOCIAL_MEDIA" }
}
