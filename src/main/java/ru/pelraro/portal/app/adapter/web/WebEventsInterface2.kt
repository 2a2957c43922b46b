package ru.pelraro.portal.app.adapter.web

/**
 * Bridge through which a page sends named events to the app.
 */
interface WebEventsInterface2 {
    fun addListener(event: String, callback: (data: String) -> Unit)
}
