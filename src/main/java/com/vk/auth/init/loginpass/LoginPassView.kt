/*
 * View contract adding a keyboard prompt and a credential-confirmation dialog.
 */
package com.vk.auth.init.loginpass

import com.vk.auth.base.LoginView

internal interface LoginPassView : LoginView {

    fun showLoginKeyboard()

    fun showUserConfirmCredentialDialog(callback: () -> Unit)

}
