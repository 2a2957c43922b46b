/*
 * Screen contract the name presenter drives: avatar, names, gender selection, continue lock and
 * the short-full-name error.
 */
package com.vk.auth.entername

import android.net.Uri
import com.vk.auth.base.AuthView

interface EnterNameView : AuthView {
    fun setAvatar(avatar: Uri?)
    fun updateName(firstName: String, lastName: String?)
    fun lockContinueButton(lock: Boolean)
    fun selectMale()
    fun selectFemale()
    fun unselectGender()
    fun showShortFullNameError()
}
