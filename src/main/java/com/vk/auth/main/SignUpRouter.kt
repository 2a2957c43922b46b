/*
 * Navigation contract for the sign-up flow, adding openers for the phone, name, birthday,
 * password, avatar-picker and phone-confirmation screens to AuthRouter. DataScreen groups
 * SignUpFields by the screen that collects them.
 */
package com.vk.auth.main

import androidx.fragment.app.Fragment
import com.vk.auth.api.models.ProfileInfo
import com.vk.superapp.core.api.models.SignUpField

interface SignUpRouter : AuthRouter {

    fun openAvatarPicker(fragment: Fragment, requestCode: Int)

    fun openEnterBirthday()
    fun openEnterPassword()
    fun openEnterName(needLastName: Boolean, needGender: Boolean, needTerms: Boolean)

    fun openEnterPhone(sid: String? = null)
    fun openAccountUnavailable(profileInfo: ProfileInfo, phone: String)
    fun openExistingProfile(phone: String, profileInfo: ProfileInfo, askPassword: Boolean)
    fun openSmsConfirmNumber(phone: String, validationSid: String)
    fun openLibverifyConfirmNumber(phone: String, validationSid: String)

    enum class DataScreen(val fields: Collection<SignUpField>) {
        PHONE(emptySet()),
        NAME(setOf(SignUpField.NAME, SignUpField.FIRST_LAST_NAME, SignUpField.AVATAR, SignUpField.GENDER)),
        BIRTHDAY(setOf(SignUpField.BIRTHDAY)),
        PASSWORD(setOf(SignUpField.PASSWORD));

        companion object {
            /**
             * Returns the first screen in declaration order whose set contains the field, or null
             * if none does. For example, GENDER maps to NAME; PHONE has an empty set and is never
             * returned.
             */
            fun getScreen(signUpField: SignUpField): DataScreen? {
                return values().find { it.fields.contains(signUpField) }
            }
        }
    }

}
