package ru.pelraro.ui.fragments.adapter

/**
 * The ad surface of the read-email screen that shows a banner.
 */
class BannerSurface : ReadEmailSurface
