/*
 * Auth listener with no-op defaults; two-argument onSignUp delegates to onSignUp().
 */
package com.vk.auth.main

import com.vk.auth.api.models.AuthResult

interface AuthCallback {

    fun onAuth(authResult: AuthResult) = Unit

    fun onSignUp() = Unit

    fun onSignUp(userId: Int, signUpData: SignUpData) = onSignUp()

}
