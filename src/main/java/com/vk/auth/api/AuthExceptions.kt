/*
 * Exception types carrying what the caller needs to continue: the auth state and server answer for
 * validation, a wrong login or a bad request, the answer for a rejected exchange token, ban
 * details, or the fields and sid for a needed sign-up.
 */
package com.vk.auth.api

import com.vk.auth.main.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpField

/**
 * What a sign-in command throws when the server gives no token.
 */
object AuthExceptions {

    class NeedValidationException(val authState: VkAuthState, val authAnswer: AuthAnswer) : Exception()

    class IncorrectLoginDataException(val authState: VkAuthState, val authAnswer: AuthAnswer) : Exception()

    class InvalidRequestException(val authState: VkAuthState, val authAnswer: AuthAnswer) : Exception()

    class ExchangeTokenException(val authAnswer: AuthAnswer) : Exception()

    class BannedUserException(val banInfo: BanInfo) : Exception()

    class NeedSignUpException(
        val username: String,
        val signUpFields: List<SignUpField>,
        val sid: String
    ) : Exception()
}
