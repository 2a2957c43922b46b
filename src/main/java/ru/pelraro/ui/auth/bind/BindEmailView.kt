package ru.pelraro.ui.auth.bind

import android.os.Bundle

/**
 * The screen that offers to bind a mail address: progress, an error, and the step after it with
 * the given extras.
 */
interface BindEmailView {
    fun showProgress()

    fun hideProgress()

    fun showError()

    fun openNextScreen(extras: Bundle)
}
