/*
 * Inline, non-sheet form of the migration screen. It inflates a layout that hosts the fast-login
 * view on a card background and records a registration-funnel step when it is created.
 * setVkUserIsLinked switches the embedded login view to its no-data mode.
 */
package com.vk.auth.ui.migration

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.vk.auth.client.R
import com.vk.auth.ui.fastlogin.VkFastLoginView
import com.vk.palette.VkThemeHelperBase
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.utils.styledSak

class VkMigrationView @JvmOverloads constructor(
    ctx: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(ctx.styledSak(), attributeSet, defStyle) {

    private val fastLoginView: VkFastLoginView

    fun setVkUserIsLinked() {
        fastLoginView.setNoNeedData()
    }

    init {
        // The funnel event fires on every construction, so each inflation of this view counts as a
        // separate proceed-to-migration step.
        RegistrationFunnel.onProceedToMigration()
        LayoutInflater.from(context).inflate(R.layout.vk_migration_layout, this, true)
        fastLoginView = findViewById(R.id.fast_login_view)
        val container = findViewById<View>(R.id.fast_login_view_container)
        // The background is mutated before the color filter so that multiplying it by the modal
        // card color does not change other users of the same drawable.
        container.background = ContextCompat.getDrawable(context, R.drawable.vk_bg_card_elevation16_top)?.apply {
            mutate()
            setColorFilter(VkThemeHelperBase.resolveColor(context, R.attr.vk_modal_card_background), PorterDuff.Mode.MULTIPLY)
        }
    }
}
