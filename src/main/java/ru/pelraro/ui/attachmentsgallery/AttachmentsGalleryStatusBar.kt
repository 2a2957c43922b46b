/*
 * Supplies a light status bar style whose color depends on the constructor flag: the gallery
 * action bar color when it is set, otherwise a status bar color chosen by whether the device
 * reports Marshmallow.
 */
package ru.pelraro.ui.attachmentsgallery

import android.app.Activity
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.statusbar.StatusBarStyleProvider
import ru.pelraro.utils.DeviceUtils

class AttachmentsGalleryStatusBar(private val useGalleryActionBar: Boolean) : StatusBarStyleProvider {
    override fun isLightStyle() = true

    override fun getColor(activity: Activity): Int {
        return ContextCompat.getColor(activity, if (useGalleryActionBar) {
            R.color.attach_gallery_actionbar
        } else {
            if (DeviceUtils.isMarshmallow()) {
                R.color.leeloo_status_bar_marshmallow
            } else {
                R.color.attach_leeloo_status_bar
            }
        })
    }
}
