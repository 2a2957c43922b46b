package com.vk.auth.utils

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import java.util.Locale

object VkPhoneFormatUtils {

    /**
     * The phone as it is shown to the user, formatted for the SIM's country (else the locale's);
     * a number that cannot be formatted is returned as is.
     */
    fun formatPhone(context: Context, phone: String): String {
        val simCountry = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso
        val countryIso = if (simCountry.isNullOrEmpty()) Locale.getDefault().country else simCountry.uppercase(Locale.US)
        return PhoneNumberUtils.formatNumber(phone, countryIso) ?: phone
    }
}
