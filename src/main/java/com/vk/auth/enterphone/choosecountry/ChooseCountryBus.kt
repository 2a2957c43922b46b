package com.vk.auth.enterphone.choosecountry

import com.vk.auth.main.AuthEventsBus

/**
 * The country a user picks on the country choice screen, for the screens that asked for it.
 */
internal val chooseCountryBus = AuthEventsBus<Country>()
