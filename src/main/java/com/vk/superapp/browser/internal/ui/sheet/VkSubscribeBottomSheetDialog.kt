/*
 * Builds the body of a confirmation sheet: a vertical, centred column holding the group's photo in
 * a round frame, its name and a fixed subtitle. create sets the group on a new dialog, and
 * createContent then requires it, so a dialog made any other way fails when its content is built.
 */
package com.vk.superapp.browser.internal.ui.sheet

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.ui.bottomsheet.VkConfirmationBottomSheetDialog
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.browser.R

/**
 * Asks the user to join a community: its photo and name above the allow and deny buttons.
 */
internal class VkSubscribeBottomSheetDialog : VkConfirmationBottomSheetDialog() {

    private var group: WebGroup? = null

    override fun createContent(context: Context): View {
        // 16 dp on every side, converted to pixels by Screen.dp.
        val padding = Screen.dp(16)
        // Throws IllegalStateException when no group was set through create.
        val group = checkNotNull(group)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            val controller = superappImage.factory.create(context)
            // A corner radius of half the side turns the 72 dp square into a circle.
            controller.load(group.photo, VKImageController.ImageParams(cornerRadius = Screen.dp(PHOTO_SIZE) / 2))
            addView(controller.view, LinearLayout.LayoutParams(Screen.dp(PHOTO_SIZE), Screen.dp(PHOTO_SIZE)))
            addView(TextView(context).apply { text = group.name; gravity = Gravity.CENTER })
            addView(TextView(context).apply {
                text = context.getString(R.string.vk_apps_join_group_subtitle)
                gravity = Gravity.CENTER
            })
        }
    }

    companion object {
        private const val PHOTO_SIZE = 72

        fun create(context: Context, group: WebGroup): VkSubscribeBottomSheetDialog =
            VkSubscribeBottomSheetDialog().apply { this.group = group }
    }
}
