package com.dalrotia.mdp.searchpage.multicity

/** The rounded corners a config value names ("TR,BR,TL,BL"); empty means all four (null). */
fun cornerTypeOf(value: String): String? = value.ifEmpty { null }
