/*
 * Groups the client app's name with two icon drawables named for sizes 48 and 56.
 */
package com.vk.auth.main

import android.graphics.drawable.Drawable

data class VkClientUiInfo(
    val icon48: Drawable,
    val icon56: Drawable,
    val appName: String
)
