package ru.pelraro.pin.image

/**
 * The loader of a PIN screen's background picture, as its implementers name it.
 */
typealias BackgroundImageLoader = ImageLoader
