/*
 * Builds a Lazy with no locking; with NONE, use from several threads is undefined.
 */
package com.vk.core.util

import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

fun <T> lazyUnsafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
