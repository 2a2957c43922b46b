/*
 * Holds the data classes that GsonCreator's Gson turns into the statistics JSON. The three
 * top-level events (product, custom and benchmark) each carry an id, a timestamp string and a type
 * enum, plus nullable payload slots that default to null. That Gson does not call serializeNulls,
 * so null slots are left out and only the filled payload appears in the output.
 */
package com.vk.stat.scheme

/**
 * Statistics event scheme. GsonCreator writes field names in snake_case and enum values in lower
 * case.
 */
object SchemeStat {

    /**
     * Written in lower case, so START_PROCEED_AS appears as start_proceed_as.
     */
    enum class EventScreen {
        NOWHERE,
        START,
        START_PROCEED_AS,
        SILENT_AUTH,
        SILENT_AUTH_PROVIDED_PHONE,
        SILENT_AUTH_MIGRATION,
        SILENT_AUTH_EXISTING_ACCOUNT,
        RESTORE_ACCOUNT,
        BANNED_ACCOUNT,
        CONSENT_SCREEN,
        CAPTCHA,
        REGISTRATION_PHONE,
        REGISTRATION_PHONE_VERIFY,
        REGISTRATION_NAME,
        REGISTRATION_BDAY,
        REGISTRATION_PASSWORD,
        REGISTRATION_EXISTENT_ACCOUNT
    }

    /**
     * A product event needs a screen. type names the payload kind, and the matching slot among
     * typeNavgo, typeView, typeClick and typeAction holds it. prevEventRef and prevNavGoRef are
     * plain Ints that the caller supplies.
     */
    data class EventProductMain(
        val id: Int,
        val timestamp: String,
        val screen: EventScreen,
        val prevEventRef: Int,
        val prevNavGoRef: Int,
        val type: Type,
        val typeNavgo: TypeNavgo? = null,
        val typeView: TypeView? = null,
        val typeClick: TypeClick? = null,
        val typeAction: TypeAction? = null
    ) {
        /**
         * Written as type_navgo, type_view, type_click and type_action.
         */
        enum class Type { TYPE_NAVGO, TYPE_VIEW, TYPE_CLICK, TYPE_ACTION }
    }

    data class EventCustomMain(
        val id: Int,
        val timestamp: String,
        val type: Type,
        val typeDevNullItem: TypeDevNullItem? = null
    ) {
        enum class Type { TYPE_DEV_NULL_ITEM }
    }

    /**
     * A benchmark event has no screen or refs. Its slot names drop the type prefix, so
     * networkCommon is written as network_common while its type value is type_network_common.
     */
    data class EventBenchmarkMain(
        val id: Int,
        val timestamp: String,
        val type: Type,
        val networkCommon: TypeNetworkCommon? = null,
        val appStarts: TypeAppStarts? = null,
        val miniAppOpen: TypeMiniAppStart? = null,
        val perfPowerConsumption: TypePerfPowerConsumption? = null,
        val transcriptItem: TypeAudioMessageTranscriptLoadingItem? = null
    ) {
        enum class Type {
            TYPE_NETWORK_COMMON,
            TYPE_APP_STARTS,
            TYPE_MINI_APP_START,
            TYPE_PERF_POWER_CONSUMPTION,
            TYPE_AUDIO_MESSAGE_TRANSCRIPT_LOADING_ITEM
        }
    }

    /**
     * A move to another screen; prevNavTimestamp is the timestamp of the previous navigation event.
     */
    data class TypeNavgo(
        val prevNavTimestamp: String? = null
    )

    /**
     * A free-form type string; when it is null, the type field is left out of the JSON.
     */
    data class TypeView(
        val type: String? = null
    )

    /**
     * Same shape as TypeView; in a product event it sits under type_click.
     */
    data class TypeClick(
        val type: String? = null
    )

    /**
     * Only one action type exists; RegistrationEventBuilder sets it to TYPE_REGISTRATION_ITEM
     * together with a registration item.
     */
    data class TypeAction(
        val type: Type,
        val typeRegistrationItem: TypeRegistrationItem? = null
    ) {
        enum class Type { TYPE_REGISTRATION_ITEM }
    }

    data class TypeRegistrationItem(
        val eventType: EventType,
        val fields: List<RegistrationFieldItem>? = null
    ) {
        /**
         * Written in lower case, for example incorrect_sms_code.
         */
        enum class EventType {
            COMMON_SERVER_ERROR,
            INCORRECT_CAPTCHA,
            INCORRECT_NAME,
            INCORRECT_PHONE_NUMBER,
            INCORRECT_SMS_CODE,
            INCORRECT_PASSWORD,
            SEND_SMS_CODE_FAILED,
            RESEND_SMS_CODE,
            RESEND_SMS_CODE_FAILED,
            SMS_CODE_DETECTED,
            SEX_DETECTED,
            SCREEN_LOADING_FAILED,
            SILENT_AUTH_INFO_OBTAIN_ERROR
        }
    }

    /**
     * Times are in ms as strings; isFilledOut is "1" or "0" as the form reports it.
     */
    data class RegistrationFieldItem(
        val field: Name,
        val firstFocusTime: String,
        val lastFocusTime: String,
        val isFilledOut: String
    ) {
        /**
         * Written in lower case, for example password_verify.
         */
        enum class Name {
            FIRST_NAME,
            LAST_NAME,
            FULL_NAME,
            SEX,
            BDAY,
            PASSWORD,
            PASSWORD_VERIFY,
            PHONE_NUMBER,
            SMS_CODE,
            CAPTCHA,
            COUNTRY,
            PHOTO
        }
    }

    data class TypeDevNullItem(
        val data: String? = null
    )

    data class TypeNetworkCommon(
        val requestUrl: String? = null,
        val responseTimeMs: Long? = null
    )

    data class TypeAppStarts(
        val startTimeMs: Long? = null
    )

    /**
     * All timings here are Strings and go out as JSON strings, unlike the Long millisecond fields
     * of the network and app-start items, which go out as numbers.
     */
    data class TypeMiniAppStart(
        val appId: Int,
        val startTime: String,
        val dnsLookupTime: String,
        val renderTime: String,
        val appInitTime: String,
        val loadTime: String
    )

    data class TypePerfPowerConsumption(
        val batteryLevel: Int? = null
    )

    /**
     * Only isCompleted is optional; when it is null, it is left out of the JSON.
     */
    data class TypeAudioMessageTranscriptLoadingItem(
        val duration: Int,
        val hasStableConnection: Boolean,
        val peerId: Int,
        val conversationMessageId: Int,
        val audioMessageId: String,
        val isCompleted: Boolean? = null
    )

    data class DeviceInfoItem(
        val deviceBrand: String? = null,
        val deviceModel: String? = null,
        val os: String? = null
    )
}
