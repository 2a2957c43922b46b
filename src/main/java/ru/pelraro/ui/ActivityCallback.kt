package ru.pelraro.ui

import androidx.fragment.app.FragmentActivity
import java.io.Serializable

/**
 * Сохраняем код для выполнения в нужной активити
 */
interface ActivityCallback : Serializable {

    fun perform(activity: FragmentActivity)

    companion object {

        const val EXTRA_CALLBACK = "extra_callback"

        /**
         * Called by a screen when it is created: runs the callback its intent carries.
         */
        fun register(activity: FragmentActivity) = performFromIntent(activity)

        fun performFromIntent(activity: FragmentActivity) {
            activity.intent?.let { intent ->
                val callback = intent.getSerializableExtra(EXTRA_CALLBACK) as? ActivityCallback
                // The extra is removed before perform runs, so handling the same intent again does
                // not repeat the callback.
                callback?.let {
                    // удаляем callback из интента
                    intent.removeExtra(EXTRA_CALLBACK)
                    // выполняем его
                    it.perform(activity)
                }
            }
        }

    }

}
