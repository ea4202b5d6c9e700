// Stand-in for org.rekotlin.Store (rekotlin store library, not served by any registry).
package org.rekotlin

/**
 * Holds the state. Each dispatched action goes through the reducer, then every subscriber gets the
 * new state through the Subscription chain it subscribed with. An action dispatched while another
 * is being handled (for example from a subscriber) waits until that one is done.
 * With [automaticallySkipRepeats] a subscriber is not called again with a value equal to its last.
 */
class Store<S : Any> @JvmOverloads constructor(
    private val reducer: (Action, S?) -> S,
    state: S?,
    private val automaticallySkipRepeats: Boolean = true
) {
    private class Entry<S>(val subscriber: StoreSubscriber<*>, val source: Subscription<S>)

    private val subscriptions = mutableListOf<Entry<S>>()
    private val pending = ArrayDeque<Action>()
    private var dispatching = false

    var state: S = state ?: reducer(Init, null)
        private set

    @Synchronized
    fun dispatch(action: Action) {
        pending.addLast(action)
        if (dispatching) return
        dispatching = true
        try {
            while (pending.isNotEmpty()) {
                state = reducer(pending.removeFirst(), state)
                for (entry in subscriptions.toList()) {
                    if (entry in subscriptions) entry.source.push(state)
                }
            }
        } catch (e: Throwable) {
            pending.clear()
            throw e
        } finally {
            dispatching = false
        }
    }

    @Synchronized
    fun <T> subscribe(subscriber: StoreSubscriber<T>, transform: (Subscription<S>) -> Subscription<out T?>) {
        unsubscribe(subscriber)
        val source = Subscription<S>()
        val selected = transform(source)
        (if (automaticallySkipRepeats) selected.skipRepeats() else selected).observe { subscriber.newState(it) }
        val entry = Entry(subscriber, source)
        subscriptions.add(entry)
        source.push(state)
    }

    @Synchronized
    fun unsubscribe(subscriber: StoreSubscriber<*>) {
        subscriptions.removeAll { it.subscriber === subscriber }
    }

    // The names some of the app's callers use for dispatch, subscribe and unsubscribe.
    fun post(action: Action) = dispatch(action)

    fun <T> register(subscriber: StoreSubscriber<T>, transform: (Subscription<S>) -> Subscription<out T?>) =
        subscribe(subscriber, transform)

    fun unregister(subscriber: StoreSubscriber<*>) = unsubscribe(subscriber)

    /** The action the initial state is reduced from when the store is made without one. */
    private object Init : Action
}
