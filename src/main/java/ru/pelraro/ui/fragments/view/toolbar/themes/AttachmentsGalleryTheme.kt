/*
 * Attachments gallery toolbar configuration that changes only the menu resource;
 * ToolbarThemeFactory returns it when dark is false.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes

import android.content.Context

import com.my.mail.R

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemedLeelooToolbarConfiguration

class AttachmentsGalleryTheme(appContext: Context) : ThemedLeelooToolbarConfiguration(appContext) {

    override val menuResId: Int get() {
        return R.menu.leeloo_attachments_gallery_image_locked
    }
}
