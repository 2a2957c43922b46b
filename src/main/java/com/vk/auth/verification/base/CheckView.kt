package com.vk.auth.verification.base

import com.vk.auth.base.AuthView

/**
 * Base logic for views, responsible for checking 'some' code.
 * @see [CheckPresenter]
 */
interface CheckView : AuthView {

    /**
     * This receives the trimmed or pattern-matched code.
     */
    fun setCode(code: String)

    /**
     * Shows the view according to [codeState].
     */
    fun showByCodeState(codeState: CodeState)

    fun showCodeKeyboard()

    /**
     * This is called on every update while the entered code is non-blank.
     */
    fun unlockContinueButton()

    /**
     * View for checking the code during sign-up.
     */
    interface SignUp : CheckView
}
