package ru.pelraro.calls

/**
 * Loads the avatars the calls screens show; the calls module is handed one.
 */
interface AvatarLoader
