/*
 * Can be made only through Builder, which collects the optional client info and libverify provider
 * and the required sign-up model and ui manager. build throws when a required value is missing, so
 * every built config has both. AuthLibBridge.init stores the config, and the bridge's getters read
 * from it.
 */
package com.vk.auth.internal

import android.content.Context
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.VkClientUiInfo

/**
 * What the auth screens share with the host app: its context, model, look and libverify.
 */
class VkConnectCommonConfig private constructor(
    val appContext: Context,
    val clientInfo: VkClientUiInfo?,
    val signUpModel: SignUpModel,
    val uiManager: AuthUiManager,
    val libverifyControllerProvider: LibverifyControllerProvider?
) {

    class Builder(context: Context) {
        /**
         * Only the application context is kept, so the config does not hold the activity or view
         * that was passed in.
         */
        private val appContext = context.applicationContext
        private var clientInfo: VkClientUiInfo? = null
        private var signUpModel: SignUpModel? = null
        private var uiManager: AuthUiManager? = null
        private var libverifyControllerProvider: LibverifyControllerProvider? = null

        /**
         * Each setter returns the builder for chaining. Passing null clears a value set earlier.
         */
        fun setClientInfo(clientInfo: VkClientUiInfo?) = apply { this.clientInfo = clientInfo }

        fun setSignUpModel(signUpModel: SignUpModel) = apply { this.signUpModel = signUpModel }

        fun setUiManager(uiManager: AuthUiManager) = apply { this.uiManager = uiManager }

        fun setLibverifyControllerProvider(provider: LibverifyControllerProvider?) =
            apply { libverifyControllerProvider = provider }

        /** Throws when the model or the ui manager was not set. */
        fun build() = VkConnectCommonConfig(
            appContext,
            clientInfo,
            signUpModel ?: error("signUpModel is not set"),
            uiManager ?: error("uiManager is not set"),
            libverifyControllerProvider
        )
    }
}
