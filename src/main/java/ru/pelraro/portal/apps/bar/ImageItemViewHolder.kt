/*
 * View holder for image items: bind keeps the item for the click path, which reads it through
 * item, and shows its drawable as the image view's background.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import android.widget.ImageView
import ru.pelraro.portal.apps.bar.item.ImageSuperAppItem
import ru.pelraro.portal.kit.R

internal class ImageItemViewHolder(view: View, @Suppress("UNUSED_PARAMETER") configuration: SuperAppAdapter.Configuration)
    : SuperAppViewHolder<ImageSuperAppItem>(view) {

    private lateinit var superAppItem: ImageSuperAppItem

    private val imageView: ImageView = itemView.findViewById(R.id.super_app_item_image)

    fun bind(item: ImageSuperAppItem) {
        superAppItem = item
        imageView.background = item.image
    }

    /**
     * Reading this before bind has run throws, because superAppItem is lateinit.
     */
    override val item: ImageSuperAppItem
        get() = superAppItem
}
