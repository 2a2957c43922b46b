/*
 * Supplies the standard native ad wrapper for each banner and placement, as opposed to the native
 * banner variant.
 */
package ru.pelraro.ui.fragments.adapter.nativeads

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner

class NativeAdFactory : AdWrapperFactory {
    override fun create(context: Context, banner: AdvertisingBanner, placementId: String): NativeAdWrapper =
            StandardNativeAdWrapper(context, banner, placementId)

}
