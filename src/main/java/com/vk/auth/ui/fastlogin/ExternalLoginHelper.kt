/*
 * Fills a horizontal container with one login button per external service and shows or hides a
 * header above it. configure is the only entry point. Each call with a non-empty list removes the
 * old buttons and builds new ones, so it can be called again whenever the service list changes.
 * The service count decides the layout: several services give icon-only buttons under a visible
 * header, while a single service gets a full labelled button and no header.
 */
package com.vk.auth.ui.fastlogin

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.vk.auth.client.R
import com.vk.auth.utils.AuthUtils

class ExternalLoginHelper(private val header: TextView, private val container: LinearLayout) {

    private val context = header.context
    /**
     * The cast expects the container's parent to give it margin-capable layout params. It is the
     * same object the container holds, so later topMargin writes act on the container's own
     * params.
     */
    private val containerParams = container.layoutParams as ViewGroup.MarginLayoutParams

    fun configure(services: List<VkExternalService>?) {
        if (!services.isNullOrEmpty()) {
            container.visibility = View.VISIBLE
            container.removeAllViews()

            val onlyImage: Boolean
            // With two or more services the header is shown and takes the top spacing. With
            // exactly one service the header is hidden, and the container gets the 16dp top margin
            // itself.
            if (services.size > 1) {
                header.visibility = View.VISIBLE
                containerParams.topMargin = 0
                onlyImage = true
            } else {
                header.visibility = View.GONE
                containerParams.topMargin = headerTopMargin
                onlyImage = false
            }

            services.forEachIndexed { index, service ->
                val spaceL = if (index == 0) 0 else itemSpacing
                // Inner edges get spacing and outer edges get none. With three services, the first
                // button gets 0/6dp, the middle one 6dp/6dp and the last 6dp/0, so neighbouring
                // buttons sit 12dp apart.
                val spaceR = if (index == services.lastIndex) 0 else itemSpacing
                container.addView(
                    VkExternalServiceLoginButton(context).apply {
                        val drawable: Drawable? = ContextCompat.getDrawable(context, service.icon28)
                        // An iconTint of 0 means the icon is left untinted. mutate() gives this
                        // drawable its own state, so the tint does not spread to other drawables
                        // loaded from the same resource.
                        if (service.iconTint != 0 && drawable != null) {
                            drawable.mutate()
                            drawable.setTint(ContextCompat.getColor(context, service.iconTint))
                        }
                        setIcon(drawable)
                        setText(context.getString(service.serviceName).let { serviceName ->
                            if (service.useServiceNameAsText) serviceName
                            else context.getString(R.string.vk_connect_exteranl_login, serviceName)
                        })
                        setOnlyImage(onlyImage)
                        setOnClickListener(ServiceButtonClickListener(service, onlyImage))
                    },
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    ).apply {
                        leftMargin = spaceL
                        rightMargin = spaceR
                    }
                )
            }
        } else {
            header.visibility = View.GONE
            container.visibility = View.GONE
        }
    }

    companion object {
        private val itemSpacing = AuthUtils.dp(6f)
        private val headerTopMargin = AuthUtils.dp(16f)
    }
}
