/*
 * Compares two bundles only on the given keys; a null bundle reads each key as null.
 */
@file:JvmName("BundleExtKt")

package com.vk.core.extensions

import android.os.Bundle

fun Bundle?.equals(other: Bundle?, keys: Set<String>): Boolean {
    keys.forEach {
        if (this?.get(it) != other?.get(it)) {
            return false
        }
    }
    return true
}
