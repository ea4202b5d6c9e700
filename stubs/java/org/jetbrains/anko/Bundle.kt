// Stand-in for Anko's bundleOf (org.jetbrains.anko, not served by Maven Central).
package org.jetbrains.anko

import android.os.Bundle

fun bundleOf(vararg params: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*params)
