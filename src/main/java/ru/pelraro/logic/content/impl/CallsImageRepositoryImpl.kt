/*
 * Declares an AvatarLoader built from an ImageLoader2 and a Context.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.calls.AvatarLoader
import ru.pelraro.imageloader.ImageLoader2

class CallsImageRepositoryImpl(
        repository: ImageLoader2,
        context: Context
) : AvatarLoader
