package ru.pelraro.utils

import android.content.Context
import android.content.res.Configuration

/** Whether the context's screen is in landscape orientation now. */
fun isLandscape(context: Context): Boolean =
    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
