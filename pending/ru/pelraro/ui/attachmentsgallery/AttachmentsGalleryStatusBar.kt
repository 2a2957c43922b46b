package ru.pelraro.ui.attachmentsgallery

import android.app.Activity
import com.my.mail.R
import ru.pelraro.ui.fragments.view.statusbar.StatusBarStyleProvider
import ru.pelraro.utils.DeviceUtils

class AttachmentsGalleryStatusBar(private val useGalleryActionBar: Boolean) : StatusBarStyleProvider {
    override fun isEnabled() = true

    /**
     * Returns a color resource id, not a resolved color, so callers must resolve it. The activity
     * argument is never read.
     */
    override fun getStatusBarColor(activity: Activity): Int {
        return if (useGalleryActionBar) {
            R.color.attach_gallery_actionbar
        } else {
            if (DeviceUtils.isMarshmallow) {
                R.color.leeloo_status_bar_marshmallow
            } else {
                R.color.attach_leeloo_status_bar
            }
        }
    }
}
