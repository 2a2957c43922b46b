package com.vk.auth.utils

import com.vk.auth.enterphone.choosecountry.Country

/**
 * A phone number being entered: the chosen country and the digits after its code.
 */
data class VkAuthPhone(var country: Country, var phoneWithoutCode: String) {

    val phoneWithCode: String
        get() = "+" + country.code + phoneWithoutCode
}
