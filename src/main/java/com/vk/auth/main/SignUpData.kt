/*
 * Immutable snapshot of sign-up values (phone, gender, birthday, avatar and extended-auth
 * username), built by SignUpDataHolder.createSignUpData.
 */
package com.vk.auth.main

import android.net.Uri
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.enterbirthday.SimpleDate

data class SignUpData(
    val phone: String?,
    val gender: GuessUserSexCommand.Gender,
    val birthday: SimpleDate?,
    val avatarUri: Uri?,
    val extendedAuthUsername: String?
)
