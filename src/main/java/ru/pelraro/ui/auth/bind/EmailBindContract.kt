package ru.pelraro.ui.auth.bind

/**
 * What the bind-email screen asks of its presenter.
 */
interface EmailBindContract {
    fun onRegister()

    fun onCancel()

    fun onLogin()

    fun onShow()
}
