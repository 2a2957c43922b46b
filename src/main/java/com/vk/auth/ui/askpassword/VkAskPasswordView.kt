/*
 * A password-entry view that creates its own presenter and connects the forgot-password action and
 * the next button to it. It shows the progress and errors the presenter asks for. The presenter's
 * router is the host activity, found by unwrapping context wrappers, and it must implement the
 * router interface. Leaving the window calls the presenter's detach, which publishes the result
 * and finishes the router.
 */
package com.vk.auth.ui.askpassword

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.vk.auth.client.R
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.ui.VkLoadingButton
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.superapp.utils.styledSak

class VkAskPasswordView @JvmOverloads constructor(
        ctx: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(ctx.styledSak(), attrs, defStyleAttr), VkAskPasswordContract.View {

    private lateinit var presenter: VkAskPasswordPresenter
    private lateinit var passwordEditText: VkAuthPasswordView
    private lateinit var loadingButton: VkLoadingButton

    fun setExtendHash(hash: String) {
        presenter.extendHash = hash
    }

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.vk_ask_password_layout, this, true)
        orientation = VERTICAL

        var ctx: Context = context
        // Walks down the base-context chain until it reaches an Activity or a context that is not
        // a ContextWrapper.
        while (ctx !is Activity && ctx is ContextWrapper) {
            ctx = ctx.baseContext
        }

        // The cast throws if no Activity was found or the activity does not implement the router.
        presenter = VkAskPasswordPresenter(context, this, (ctx as? Activity) as VkAskPasswordContract.Router)

        passwordEditText = findViewById(R.id.password_container)
        passwordEditText.setActionButtonClickListener(View.OnClickListener {
            presenter.onForgotPassword()
        }, true)
        loadingButton = findViewById(R.id.next)
        loadingButton.setOnClickListener {
            // Whatever text is in the field is passed on, an empty password included.
            presenter.onPasswordEntered(passwordEditText.getPassword())
        }
    }

    override fun showProgress() {
        loadingButton.loading = true
    }

    override fun hideProgress() {
        loadingButton.loading = false
    }

    override fun showError(text: String) {
        VkBaseAlertDialog.Builder(context)
                .setTitle(R.string.vk_auth_error)
                .setMessage(text)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    override fun onDetachedFromWindow() {
        presenter.onDetach()
        super.onDetachedFromWindow()
    }
}
