/*
 * Opens URLs through CustomTabOpener with FLAG_ACTIVITY_NEW_TASK and holds the context only
 * weakly. Once that context has been collected, open silently does nothing.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference

class CustomTabUrlOpener(context: Context) : CustomTabDelegate {

    private val contextRef: WeakReference<Context> = WeakReference(context)

    override fun open(url: String) {
        val context = contextRef.get()
        context?.let { CustomTabOpener(url).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).open(it) }
    }

}
