package ru.pelraro.urlmatch

/**
 * A url rule: [matches] tells whether the url is this filter's, [handle] acts on a matched url,
 * [openInCustomTab] opens it outside the web view.
 */
interface UrlFilter {
    fun matches(url: String): Boolean

    fun handle(url: String) {}

    fun openInCustomTab(url: String) {}
}
