/*
 * Shows a login button for an external service, either as an icon with text or as the icon alone,
 * with a progress wheel while loading. setOnlyImage and setLoading store their flag and call
 * updateState. updateState derives the visibility of the icon, text and progress wheel, the icon
 * gravity and whether the button is clickable from the two flags together.
 */
package com.vk.auth.ui.fastlogin

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pnikosis.materialishprogress.ProgressWheel
import com.vk.auth.client.R
import com.vk.auth.utils.AuthUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.superapp.utils.styledSak

internal class VkExternalServiceLoginButton @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(ctx.styledSak(), attrs, defStyleAttr) {

    private var onlyImage: Boolean = false
    private var loading: Boolean = false

    private val icon: ImageView
    private val text: TextView
    private val progress: ProgressWheel

    /**
     * Returns before updateState when the value is unchanged, so repeating the same value,
     * including the initial false, does no work.
     */
    fun setOnlyImage(onlyImage: Boolean) {
        if (this.onlyImage == onlyImage) return
        this.onlyImage = onlyImage
        updateState()
    }

    fun setLoading(loading: Boolean) {
        if (this.loading == loading) return
        this.loading = loading
        updateState()
    }

    private fun updateState() {
        // The icon's existing LayoutParams object is edited in place, not replaced.
        val params = icon.layoutParams as FrameLayout.LayoutParams
        when {
            // Only the progress wheel shows. The icon gravity is left alone because the icon is
            // gone.
            loading && onlyImage -> {
                icon.setGone()
                text.setGone()
                progress.setVisible()
                // Clickability is turned off whenever loading is true, so taps are not handled
                // until loading ends.
                isClickable = false
            }
            // The icon stays at the start, and the text is swapped for the progress wheel.
            loading && !onlyImage -> {
                icon.setVisible()
                text.setGone()
                progress.setVisible()
                params.gravity = Gravity.START
                isClickable = false
            }
            !loading && onlyImage -> {
                icon.setVisible()
                text.setGone()
                progress.setGone()
                // With no text beside it, the icon is centred in the button.
                params.gravity = Gravity.CENTER
                isClickable = true
            }
            !loading && !onlyImage -> {
                icon.setVisible()
                text.setVisible()
                progress.setGone()
                params.gravity = Gravity.START
                isClickable = true
            }
        }
    }

    fun setIcon(icon: Drawable?) {
        this.icon.setImageDrawable(icon)
    }

    fun setText(text: String?) {
        this.text.text = text
    }

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.vk_external_service_login_layout, this, true)
        icon = findViewById(R.id.external_service_login_icon)
        text = findViewById(R.id.external_service_login_text)
        progress = findViewById(R.id.external_service_login_progress)
        // The same padding is applied on all four sides. It is computed once in the companion
        // object.
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.vk_bg_external_service)
        setOnlyImage(false)
        setLoading(false)
    }

    companion object {
        /**
         * 8 dp converted by AuthUtils.dp, shared by every button instance.
         */
        private val padding = AuthUtils.dp(8f)
    }
}
