package com.vk.auth.utils

import android.annotation.SuppressLint
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.internal.AuthLibBridge
import io.reactivex.schedulers.a

@SuppressLint("CheckResult")
internal class VkAuthCountryProvider {

    var country: Country = Country.DEFAULT
        private set

    /**
     * country stays DEFAULT until the prediction arrives, and an error resets it to DEFAULT.
     */
    init {
        AuthLibBridge.getSignUpModel()
            .predictCountry()
            .s(a.a())
            .subscribe(
                { this.country = it },
                { country = Country.DEFAULT })
    }

}
