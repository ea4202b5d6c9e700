package com.dalrotia.mdp.reduxAppStore.models.enroll

import app.enroll.user.EnrollUserObject

data class GenderOption(val name: String = "", val code: String = "")

/** A selection of a list by its position. */
data class ListSelection(var position: Int = -1) {
    fun <T> getSelectedItem(list: List<T>?): T? = list?.getOrNull(position)
}

/** What the member has entered so far, kept while the pages change. */
data class EnrollUserData(
    var enrollData: EnrollUserObject = EnrollUserObject(),
    var titleSelection: ListSelection = ListSelection(),
    var suffixSelection: ListSelection = ListSelection()
)
