package com.vk.auth.internal

import android.content.Context
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkClientUiInfo

/**
 * Holds the config the host app gave at start for the auth screens; reading before init throws.
 * The users store and trusted hash provider stay null unless the host sets them.
 */
object AuthLibBridge {

    private var config: VkConnectCommonConfig? = null

    private val requireConfig: VkConnectCommonConfig
        get() = config ?: error("AuthLibBridge wasn't initialized")

    var usersStore: UsersStore? = null

    var trustedHashProvider: TrustedHashProvider? = null

    fun init(config: VkConnectCommonConfig) {
        this.config = config
    }

    val appContext: Context
        get() = requireConfig.appContext

    val signUpModel: SignUpModel
        get() = requireConfig.signUpModel

    val uiManager: AuthUiManager
        get() = requireConfig.uiManager

    val libverifyControllerProvider: LibverifyControllerProvider?
        get() = requireConfig.libverifyControllerProvider

    fun getClientInfo(): VkClientUiInfo? = config?.clientInfo
}
