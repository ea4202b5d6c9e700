package com.bridavia.ebtframework.helpers.state

/** A value handed to observers once. */
open class Resource<out T>(val data: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else data.also { hasBeenHandled = true }
}

/** A one-time signal without a value. */
class Event : Resource<Unit>(Unit)
