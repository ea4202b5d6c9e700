// Stand-in for org.rekotlin.Action (rekotlin store library, not served by any registry).
package org.rekotlin

/** Marks a value that can be dispatched to a [Store]. */
interface Action
