/*
 * Hands an RxJava Disposable to a VkUiView so it is released along with that view's other
 * disposables. When an activity is involved instead, the disposable is disposed at once if the
 * activity is already finishing or destroyed; otherwise a one-shot lifecycle callback on the
 * Application disposes it when that activity is destroyed. The extension function wraps this in a
 * chainable call.
 */
package com.vk.superapp.browser.internal.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.vk.superapp.browser.internal.delegates.VkUiView
import io.reactivex.disposables.Disposable

/**
 * Provide auto disposable when activity is destroyed
 */
internal class WebAppAutoDisposable {

    fun addDisposable(view: VkUiView?, disposable: Disposable) {
        val activity = (view?.activity() as? FragmentActivity)

        if (view != null) {
            view.getDisposables().add(disposable)
        } else if (activity != null) {
            // An activity that is finishing or destroyed will not need the work, so the disposable
            // is disposed immediately rather than waiting on a callback.
            if (activity.isFinishing || activity.isDestroyed) {
                disposable.dispose()
            } else {
                activity.application.registerActivityLifecycleCallbacks(
                    object : ActivityLifecycleListenerAdapter() {
                        override fun onActivityDestroyed(destroyed: Activity) {
                            // Application callbacks fire for every activity in the process, so
                            // only the captured activity's destruction counts.
                            if (activity == destroyed) {
                                // Unregistering before disposing keeps the Application from
                                // holding this listener and the activity after it has done its
                                // job.
                                activity.application.unregisterActivityLifecycleCallbacks(this)
                                disposable.dispose()
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Base class so the anonymous listener above only has to override the destroy callback.
     */
    private open class ActivityLifecycleListenerAdapter :
        Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityDestroyed(activity: Activity): Unit = throw NullPointerException()
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
    }
}

/**
 * Returns the receiver so the call can be chained after subscribe; each call builds a fresh
 * WebAppAutoDisposable.
 */
internal fun Disposable.disposeOnDestroyOf(view: VkUiView?): Disposable {
    WebAppAutoDisposable().addDisposable(view, this)
    return this
}
