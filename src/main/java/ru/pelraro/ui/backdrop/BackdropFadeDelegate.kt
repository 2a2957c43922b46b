package ru.pelraro.ui.backdrop

/**
 * The backdrop host that fades the top of the front layout (BackdropFadeController).
 */
typealias BackdropFadeDelegate = BackdropHost
