/*
 * Builds a vertical, centred header from an inflated layout and hides or shows its logo from the
 * vk_hide_vk_connect_logo attribute. A click on the header opens the promo page through an
 * ACTION_VIEW intent. The header intercepts every touch, so its children never get touch events.
 */
package com.vk.auth.ui.fastlogin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.vk.auth.client.R

internal class VkConnectInfoHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    internal val logo: ImageView
    private val servicesText: View

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Focus stays on the header itself rather than on its children, which fits the touch
        // interception below.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        LayoutInflater.from(context).inflate(R.layout.vk_connect_info_header_layout, this, true)
        logo = findViewById(R.id.logo)
        findViewById<View>(R.id.expand_indicator)
        servicesText = findViewById(R.id.services_text)

        // The typed array is recycled in finally, so it is released even if reading the attribute
        // throws.
        val array = context.obtainStyledAttributes(attrs, R.styleable.VkConnectInfoHeader, defStyleAttr, 0)
        try {
            // The attribute defaults to false, so the logo is visible unless
            // vk_hide_vk_connect_logo is set to true.
            setVkConnectLogoVisible(!array.getBoolean(R.styleable.VkConnectInfoHeader_vk_hide_vk_connect_logo, false))
        } finally {
            array.recycle()
        }

        setOnClickListener {
            try {
                // Any exception, for example when no activity can handle the URL, is swallowed,
                // and the click then does nothing.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://connect.vk.com/promo")))
            } catch (e: Exception) { }
        }
        logo.setOnClickListener {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://connect.vk.com/terms")))
            } catch (e: Exception) { }
        }
    }

    /**
     * The argument is passed straight to the View, so it should be one of VISIBLE, INVISIBLE or
     * GONE.
     */
    fun setServicesInfoVisibility(visibility: Int) {
        servicesText.visibility = visibility
    }

    fun setVkConnectLogoVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden logo gives up its space in the vertical layout.
        logo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Children never get touches; the header handles clicks as a whole.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
