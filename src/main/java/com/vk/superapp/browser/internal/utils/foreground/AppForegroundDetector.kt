/*
 * Tracks whether the app is in the background using activity lifecycle callbacks that init
 * registers on the Application. Any activity pause sets the flag, and the next resume clears it.
 */
package com.vk.superapp.browser.internal.utils.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class AppForegroundDetector {

    @Volatile
    private var inBackground = false

    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleListenerAdapter() {
            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                inBackground = true
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                // After any resume the flag is false: it is either cleared here or was already
                // false.
                if (isInBackground || activity.isTaskRoot) {
                    inBackground = false
                }
            }
        })
    }

    val isInBackground
        get() = inBackground

    /**
     * The empty bodies let the listener above override only pause and resume.
     */
    private open class ActivityLifecycleListenerAdapter : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}
