package com.vk.superapp.core.ui

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import io.reactivex.disposables.Disposable

/**
 * A progress dialog that appears only when the work outlasts the show delay. Cancelling it
 * disposes [disposable], so backing out stops the work.
 */
class ProgressDialogHolder(private val activity: Activity, @StringRes private val messageResId: Int) {

    var disposable: Disposable? = null

    private val handler = Handler(Looper.getMainLooper())
    private var dialog: ProgressDialog? = null

    private val showRunnable = Runnable {
        if (activity.isFinishing || activity.isDestroyed) return@Runnable
        @Suppress("DEPRECATION")
        dialog = ProgressDialog(activity).apply {
            setMessage(activity.getString(messageResId))
            setCancelable(true)
            setOnCancelListener { disposable?.dispose() }
            show()
        }
    }

    fun show(delayMs: Long) {
        handler.postDelayed(showRunnable, delayMs)
    }

    fun dismiss() {
        handler.removeCallbacks(showRunnable)
        dialog?.dismiss()
        dialog = null
    }
}
