/*
 * Lets a holder ask for its fragments to be dismissed.
 */
package ru.pelraro.portal.kit.apps2

interface ServiceHost {
    fun dismissFragments()
}
