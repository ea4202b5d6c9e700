/*
 * Outcome of a request as screens observe it; it carries no data or message.
 */
package com.bridavia.ebtframework.model

enum class ViewState { Loading, Success, Error }
