/*
 * Shows a progress dialog while an Observable is subscribed and dismisses it on completion, error
 * or disposal. When the context does not resolve to an Activity, the stream is returned unchanged
 * and nothing is shown.
 */
package com.vk.superapp.core.extensions

import android.content.Context
import androidx.annotation.StringRes
import com.vk.core.extensions.toActivitySafe
import com.vk.superapp.core.R
import com.vk.superapp.core.ui.ProgressDialogHolder
import io.reactivex.Observable

@JvmOverloads
fun <T> Observable<T>.wrapProgress(
    context: Context?,
    showDelay: Long = 300L,
    @StringRes messageResId: Int = R.string.vk_apps_loading
): Observable<T> {
    val loader = context?.toActivitySafe()?.let { ProgressDialogHolder(it, messageResId) } ?: return this
    // Nothing appears until subscription; one holder is created per wrapProgress call, so every
    // subscriber hands its Disposable to that same holder.
    return doOnSubscribe { disposable ->
        loader.disposable = disposable
        loader.show(showDelay)
    }
        .doOnComplete(loader::dismiss)
        .doOnError { loader.dismiss() }
        .doOnDispose(loader::dismiss)
}
