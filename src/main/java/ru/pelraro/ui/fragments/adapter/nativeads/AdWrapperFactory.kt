package ru.pelraro.ui.fragments.adapter.nativeads

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner

/**
 * Makes the wrapper of a Facebook native ad (full or banner format) for a list banner's placement.
 */
interface AdWrapperFactory {
    fun create(context: Context, banner: AdvertisingBanner, placementId: String): NativeAdWrapper
}
