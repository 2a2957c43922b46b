/*
 * Sealed base for the stat event types, so a when over it can list each subtype; storeImmediately
 * is mutable and starts false.
 */
package com.vk.stat.model

sealed class StatEvent(
    var storeImmediately: Boolean = false
)
