package com.vk.auth.main

import com.vk.auth.credentials.CredentialsManager

/**
 * What the auth screens need from the host: where they go, where stats go, where logins are kept.
 */
abstract class AuthConfig<M : AuthModel, R : AuthRouter> {

    abstract val router: R

    abstract val statSender: AuthStatSender?

    abstract val credentialsManager: CredentialsManager
}
