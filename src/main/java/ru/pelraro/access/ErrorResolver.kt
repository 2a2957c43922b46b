package ru.pelraro.access

/**
 * The completed command listener as the network access handler names it: errors.ErrorResolver.
 */
typealias ErrorResolver = ru.pelraro.errors.ErrorResolver
