package com.bridavia.ebtframework.helpers.state

import androidx.lifecycle.Observer

/** Runs [onEvent] with each resource's value the first time it is observed. */
class LambdaObserver<T>(private val onEvent: (T) -> Unit) : Observer<Resource<T>> {
    override fun onChanged(value: Resource<T>) {
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
