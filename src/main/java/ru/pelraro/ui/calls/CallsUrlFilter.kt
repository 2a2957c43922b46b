/*
 * Returns a copy of the list with the first exact match of one fixed URL removed.
 */
package ru.pelraro.ui.calls

import ru.pelraro.filter.UrlFilter

class CallsUrlFilter : UrlFilter {

    override fun filter(urls: List<String>): List<String> {
        return urls.toMutableList().apply {
            remove("https://calls.example/")
        }
    }
}
