package ru.pelraro.ui.fragments.adapter

import com.my.target.nativeads.banners.NativeAppwallBanner

/**
 * An app-wall banner bound in the ads list, with the name of the network that served it.
 */
interface AdBanner {
    fun content(): NativeAppwallBanner
    fun source(): String
}
