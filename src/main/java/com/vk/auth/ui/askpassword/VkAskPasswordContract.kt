/*
 * Groups the router, view and presenter interfaces of the ask-password screen, implemented here by
 * the activity, the custom view and the presenter.
 */
package com.vk.auth.ui.askpassword

interface VkAskPasswordContract {

    interface Router {

        fun finish()

        fun openRestore()
    }

    interface View {
        fun showProgress()

        fun hideProgress()

        fun showError(text: String)
    }

    interface Presenter {

        fun onDetach()

        fun onForgotPassword()

        fun onPasswordEntered(pass: String)
    }
}
