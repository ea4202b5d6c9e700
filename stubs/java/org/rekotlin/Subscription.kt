// Stand-in for org.rekotlin.Subscription (rekotlin store library, not served by any registry).
package org.rekotlin

/**
 * One step of the chain a subscriber sees the store's state through: [select] narrows the value,
 * [skipRepeats] drops a value that counts as a repeat of the one before it.
 */
class Subscription<S> internal constructor() {
    private var observer: ((S) -> Unit)? = null

    internal fun observe(block: (S) -> Unit) {
        observer = block
    }

    internal fun push(value: S) {
        observer?.invoke(value)
    }

    fun <T> select(selector: (S) -> T): Subscription<T> {
        val next = Subscription<T>()
        observe { next.push(selector(it)) }
        return next
    }

    fun skipRepeats(isRepeat: (S, S) -> Boolean): Subscription<S> {
        val next = Subscription<S>()
        var last: Any? = NONE
        observe { value ->
            @Suppress("UNCHECKED_CAST")
            val repeat = last !== NONE && isRepeat(last as S, value)
            last = value
            if (!repeat) next.push(value)
        }
        return next
    }

    fun skipRepeats(): Subscription<S> = skipRepeats { old, new -> old == new }

    private object NONE
}
