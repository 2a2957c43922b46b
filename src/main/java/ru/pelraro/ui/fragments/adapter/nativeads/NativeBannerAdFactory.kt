/*
 * Supplies the native banner ad wrapper; the class is open so subclasses can change which wrapper
 * is created.
 */
package ru.pelraro.ui.fragments.adapter.nativeads

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner

open class NativeBannerAdFactory : AdWrapperFactory {
    override fun create(context: Context, banner: AdvertisingBanner, placementId: String): NativeAdWrapper =
            NativeBannerAdWrapper(context, banner, placementId)

}
