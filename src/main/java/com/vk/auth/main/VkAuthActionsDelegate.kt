package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import io.reactivex.Observable

/**
 * Runs a sign-in or a finished sign-up on behalf of the sign-up strategy, so the screen that
 * started it shows the progress and the outcome.
 */
interface VkAuthActionsDelegate {

    fun runAuth(authState: VkAuthState, authObservable: Observable<AuthResult>)

    fun runSignUp(sid: String, signUpData: SignUpData, signUpObservable: Observable<AuthResult>)
}
