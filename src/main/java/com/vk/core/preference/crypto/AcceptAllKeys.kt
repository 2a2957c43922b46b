/*
 * A key filter, callable as a function, that returns true for every name.
 */
package com.vk.core.preference.crypto

internal object AcceptAllKeys : (String) -> Boolean {
    override fun invoke(name: String) = true
}
