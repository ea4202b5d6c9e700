package app.base.config.rating

import app.browser.asBoolean
import app.config.AppConfigHolder

/** Whether the app asks for a store rating: the config "enableAppRating". */
object RatingConfig {
    @JvmStatic
    fun isEnabled(): Boolean = AppConfigHolder.getValue("enableAppRating").asBoolean()
}
