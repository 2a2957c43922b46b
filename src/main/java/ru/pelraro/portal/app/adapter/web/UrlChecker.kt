/*
 * Tells whether a url fits this checker's rule.
 */
package ru.pelraro.portal.app.adapter.web

interface UrlChecker {
    fun matches(url: String): Boolean
}
