package com.vk.auth.base

import android.content.Intent
import android.os.Bundle

import com.vk.auth.main.AuthStatSender

/**
 * Интерфейс, помогающий отвечать на системные методы, поступающие от фрагментов.
 *
 * [V] - интерфейс [AuthView], к которому принадлежит презентер.
 */
interface AuthPresenter<V : AuthView> {
    val authScreen: AuthStatSender.Screen

    fun attachView(view: V)
    fun detachView()

    fun onDestroy()

    /**
     * Return true when the result was consumed. Otherwise BaseAuthFragment passes it on to the
     * Fragment superclass.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    fun onPause()
    fun onResume()
    fun onSaveState(outState: Bundle)
}
