/*
 * Sealed base for every bar entry variant, exposing a shared id, availability and a mutable
 * selection flag.
 */
package ru.pelraro.portal.apps.bar.item

sealed class SuperAppItem {

    abstract val itemId: String

    /**
     * App state
     */

    abstract val isAvailable: Boolean

    /**
     * This is a var, so the selection can be changed in place after an item is built.
     */
    abstract var isSelected: Boolean
}
