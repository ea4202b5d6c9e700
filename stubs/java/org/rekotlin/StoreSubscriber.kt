// Stand-in for org.rekotlin.StoreSubscriber (rekotlin store library, not served by any registry).
package org.rekotlin

/** Receives the (selected) state of a [Store] it subscribed to, after each dispatched action. */
interface StoreSubscriber<S> {
    fun newState(state: S?)
}
