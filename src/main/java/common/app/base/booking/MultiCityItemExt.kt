package common.app.base.booking

import travel.search.model.MultiCityItem

/** A leg whose date is not chosen yet. */
fun MultiCityItem.isDatesEmpty(): Boolean = date.isEmpty()
