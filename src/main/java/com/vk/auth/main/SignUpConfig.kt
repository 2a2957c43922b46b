/*
 * Sign-up auth config that restores its data holder from a saved Bundle when one exists and leaves
 * the strategy to subclasses.
 */
package com.vk.auth.main

import android.os.Bundle

abstract class SignUpConfig(savedState: Bundle?) : AuthConfig<SignUpModel, SignUpRouter>() {

    /**
     * Falls back to a new SignUpDataHolder when savedState is null or lacks this key.
     */
    val dataHolder: SignUpDataHolder = savedState?.getParcelable<SignUpDataHolder>("___VkAuthLib_SignUpDataHolder___") ?: SignUpDataHolder()

    abstract val strategy: SignUpStrategy
}
