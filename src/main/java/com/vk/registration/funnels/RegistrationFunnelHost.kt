package com.vk.registration.funnels

import com.vk.stat.scheme.SchemeStat

/**
 * A screen of the registration funnel, named as the statistics know it.
 */
interface RegistrationFunnelHost {
    val eventScreen: SchemeStat.EventScreen
}
