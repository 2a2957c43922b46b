package com.vk.core.ui.bottomsheet.contract

import android.view.View
import com.vk.core.ui.image.VKImageController

/**
 * An image a modal sheet loads by url into the controller's view.
 */
data class ModalImageRequest(
    val url: String,
    val controller: VKImageController<View>
)
