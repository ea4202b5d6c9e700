package travel.header.model

import com.google.gson.annotations.SerializedName

/** A web page's header request ({"pageData":{"header":{...}}}), as the page posts it to the app. */
class HeaderData(@SerializedName("pageData") val body: HeaderBody? = null)

/** The same request from the pages that post it as an extended (fx) header. */
class HeaderXData(@SerializedName("pageData") val body: HeaderBody? = null)

class HeaderBody(@SerializedName("header") val info: HeaderInfo? = null)

/** The header's title, the page's id, which of back and close it shows, and whether it hides. */
class HeaderInfo(
    val title: String? = null,
    @SerializedName("id") val pageName: String? = null,
    @SerializedName("backButtonForApp") val showBack: Boolean? = null,
    @SerializedName("cancelButtonForApp") val showClose: Boolean? = null,
    val hidden: Boolean? = null
)
