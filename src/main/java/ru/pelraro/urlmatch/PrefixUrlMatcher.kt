/*
 * Matches a URL when it starts with any prefix from getPrefixes(); an empty prefix list matches
 * nothing.
 */
package ru.pelraro.urlmatch

abstract class PrefixUrlMatcher<T>(protected val value: T) : UrlFilter {
    protected abstract fun getPrefixes(): List<String>

    override fun matches(url: String): Boolean =
        getPrefixes().any { prefix -> url.startsWith(prefix) }

}
