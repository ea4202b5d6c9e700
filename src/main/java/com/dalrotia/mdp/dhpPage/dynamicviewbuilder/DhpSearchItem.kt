package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

/** A section of the dynamic home page config: its type, and for custom cards their service and key. */
class DhpSearchItem(
    val type: String = "",
    val url: String = "",
    val key: String = "",
    val params: Map<String, String>? = null,
)

/** The dynamic home page config ("dynamicHomeCard": {"searchItems":[...]}). */
class DhpResponse(val searchItems: List<DhpSearchItem> = emptyList())
