/*
 * Predicate accepting only keys contained in VKAccessToken.KEYS.
 */
package com.vk.auth

import com.vk.api.sdk.auth.VKAccessToken

internal object MigrationKeyFilter : (String) -> Boolean {

    override fun invoke(k: String): Boolean = VKAccessToken.KEYS.contains(k)
}
