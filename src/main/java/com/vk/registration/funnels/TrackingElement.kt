package com.vk.registration.funnels

import com.vk.stat.scheme.SchemeStat.RegistrationFieldItem.Name

/**
 * A form element whose use the registration funnel tracks.
 */
interface TrackingElement {

    /**
     * The fields of the sign-up screens, each with the name it has in the statistics.
     */
    enum class Registration(val statName: Name) : TrackingElement {
        FIRST_NAME(Name.FIRST_NAME),
        LAST_NAME(Name.LAST_NAME),
        FULL_NAME(Name.FULL_NAME),
        SEX(Name.SEX),
        BDAY(Name.BDAY),
        PASSWORD(Name.PASSWORD),
        PASSWORD_VERIFY(Name.PASSWORD_VERIFY),
        PHONE_NUMBER(Name.PHONE_NUMBER),
        SMS_CODE(Name.SMS_CODE),
        CAPTCHA(Name.CAPTCHA),
        COUNTRY(Name.COUNTRY),
        PHOTO(Name.PHOTO)
    }
}
