package ru.pelraro.presenter2

import android.content.Intent
import android.os.Bundle

/**
 * Presenter of a web screen, driven by the screen's lifecycle.
 */
interface WebPresenter {
    fun onCreate()

    fun onRestoreState(savedInstanceState: Bundle?)

    fun start()

    fun onStart()

    fun onStop()

    fun onSaveState(outState: Bundle)

    fun onDestroy()

    fun handleBack()

    /**
     * The web screen as its presenter sees it.
     */
    interface WebPageView {
        fun setTitle(title: String)

        fun close()

        fun showError()

        fun openActivity(intent: Intent)

        fun openIntent(intent: Intent) = openActivity(intent)
    }
}
