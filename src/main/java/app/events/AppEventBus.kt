package app.events

import app.state.StateWrapper
import org.rekotlin.Store

/** EventBus under the name some callers use: the same single store. */
object AppEventBus {
    @JvmStatic
    fun getInstance(): Store<StateWrapper> = EventBus.getInstance()

    @JvmStatic
    fun getDefault(): Store<StateWrapper> = EventBus.getDefault()
}
