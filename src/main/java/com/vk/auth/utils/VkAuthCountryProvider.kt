/*
 * Starts predicting the user's country on an IO thread as soon as an instance is made. country
 * stays DEFAULT until that prediction succeeds and is set back to DEFAULT on error.
 */
package com.vk.auth.utils

import android.annotation.SuppressLint
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.internal.AuthLibBridge
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
internal class VkAuthCountryProvider {

    var country: Country = Country.DEFAULT
        private set

    init {
        AuthLibBridge.signUpModel
            .predictCountry()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { this.country = it },
                { country = Country.DEFAULT })
    }

}
