/*
 * Success consumer for the profile load that follows saveAccessToken; the loaded profile, or null,
 * is ignored.
 */
package com.vk.auth.main

import com.vk.auth.api.models.ProfileShortInfo
import io.reactivex.functions.Consumer

internal object SaveAccessTokenHandler : Consumer<ProfileShortInfo?> {
    override fun accept(result: ProfileShortInfo?) {
        /* do nothing */
    }
}
