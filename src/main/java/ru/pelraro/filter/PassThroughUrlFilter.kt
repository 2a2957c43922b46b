/*
 * Returns the given URL list unchanged, as the same list, without filtering anything.
 */
package ru.pelraro.filter

class PassThroughUrlFilter : UrlListFilter {
    override fun filter(urls: List<String>): List<String> {
        return urls
    }
}
