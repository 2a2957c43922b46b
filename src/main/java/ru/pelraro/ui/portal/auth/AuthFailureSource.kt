/*
 * Declares a source of auth failure state, where each value may carry an access callback and a
 * mailbox profile.
 */
package ru.pelraro.ui.portal.auth

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.arch.state.StateHolder

interface AuthFailureSource {

    data class AuthFailureData(val callback: AccessCallBack? = null, val profile: MailboxProfile? = null)

    fun failures(): StateHolder<AuthFailureData>
}
