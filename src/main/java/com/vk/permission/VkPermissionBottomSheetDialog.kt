/*
 * Builds a centered vertical column with the icon, the title and the subtitle. The factories set
 * private fields on a new instance, and createContent reads those fields. The url factory leaves
 * iconRes at 0 and the drawable factory leaves photoUrl null, so an instance made by either
 * factory shows a single icon.
 */
package com.vk.permission

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.vk.core.ui.bottomsheet.VkConfirmationBottomSheetDialog
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.superapp.bridges.superappImage

/**
 * Asks the user for a permission of a mini app: an icon (a drawable or a photo url), a title and a
 * subtitle above the allow and deny buttons.
 */
class VkPermissionBottomSheetDialog : VkConfirmationBottomSheetDialog() {

    private var photoUrl: String? = null
    @DrawableRes private var iconRes: Int = 0
    private var title: String = ""
    private var subtitle: String = ""

    override fun createContent(context: Context): View {
        val padding = Screen.dp(16)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            // Both icon kinds share one 72 dp square, for example 189 px at density 2.625.
            val size = LinearLayout.LayoutParams(Screen.dp(ICON_SIZE), Screen.dp(ICON_SIZE))
            photoUrl?.let {
                val controller = superappImage.factory.create(context)
                // A radius of half the side shows the photo as a circle.
                controller.load(it, VKImageController.ImageParams(cornerRadius = Screen.dp(ICON_SIZE) / 2))
                addView(controller.view, size)
            }
            // 0 means no drawable was set.
            if (iconRes != 0) addView(ImageView(context).apply { setImageResource(iconRes) }, size)
            addView(TextView(context).apply { text = title; gravity = Gravity.CENTER })
            addView(TextView(context).apply { text = subtitle; gravity = Gravity.CENTER })
        }
    }

    companion object {
        private const val ICON_SIZE = 72

        fun create(photoUrl: String, title: String, subtitle: String) = VkPermissionBottomSheetDialog().apply {
            this.photoUrl = photoUrl
            this.title = title
            this.subtitle = subtitle
        }

        fun create(@DrawableRes icon: Int, title: String, subtitle: String) = VkPermissionBottomSheetDialog().apply {
            this.iconRes = icon
            this.title = title
            this.subtitle = subtitle
        }
    }
}
