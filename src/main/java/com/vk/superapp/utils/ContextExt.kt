@file:JvmName("ContextExtKt")

package com.vk.superapp.utils

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import com.vk.superapp.core.R

/**
 * The context under the superapp kit theme.
 */
fun Context.styledSak(): Context = ContextThemeWrapper(this, R.style.VkSuperappkit)
