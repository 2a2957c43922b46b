package com.vk.superapp.core.api

/**
 * Gives the API manager that the superapp requests run through.
 */
sealed class ApiProvider {

    abstract fun provide(): SuperappApiManager

    /**
     * Asks [provider] on each call, so a manager bound after the config was built is still found.
     */
    class Manager(private val provider: () -> SuperappApiManager) : ApiProvider() {
        override fun provide(): SuperappApiManager = provider()
    }
}
