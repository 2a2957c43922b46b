package ru.pelraro.ui.fragments

import ru.pelraro.auth.request.VkTokenRequest.AccountInfo

/**
 * What the sign-up form tells its presenter: the VK registration button, an account chosen from
 * the ones VK found, and the form's create and destroy.
 */
interface SignupActions {

    fun onVkRegisterClick()

    fun onAccountSelected(eAccount: AccountInfo)

    fun onCreate()

    fun onDestroy()
}
