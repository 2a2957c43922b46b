package ru.pelraro.ui.fragments.adapter

/**
 * What a banner row asks of its list: the list's BackPressHandler (closing the banner, showing its
 * details), under the name the myTarget rows use.
 */
typealias BannerCallbacks = BackPressHandler
