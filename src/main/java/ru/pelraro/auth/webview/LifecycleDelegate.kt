package ru.pelraro.auth.webview

import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import ru.pelraro.auth.AuthCallback

/**
 * A sign-in flow that lives with the sign-in screen: attached to its activity with the callback
 * that hears the outcome, told of the activity's resume, destroy and results, and kept in the
 * screen's saved state.
 */
interface LifecycleDelegate : Parcelable {
    fun attach(context: FragmentActivity, callback: AuthCallback)

    fun onResume()

    fun onDestroy()

    fun onActivityResult(intent: Intent)
}
