package com.vk.auth.utils

import android.annotation.SuppressLint
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.internal.AuthLibBridge
import io.reactivex.schedulers.Schedulers as a

@SuppressLint("CheckResult")
internal class VkAuthCountryProvider {

    var country: Country = Country.DEFAULT
        private set

    /**
     * country stays DEFAULT until the prediction arrives, and an error resets it to DEFAULT.
     */
    init {
        AuthLibBridge.signUpModel
            .predictCountry()
            .subscribeOn(a.io())
            .subscribe(
                { this.country = it },
                { country = Country.DEFAULT })
    }

}
