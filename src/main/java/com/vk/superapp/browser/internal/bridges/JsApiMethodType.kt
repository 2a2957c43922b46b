/*
 * Names the JS bridge methods a mini app can call. JsVkBrowserBridge passes an entry to
 * onJsApiCalled before it acts on a call. fullName is spelled the same as the method the page
 * invokes.
 */
package com.vk.superapp.browser.internal.bridges

/**
 * Methods the mini app calls through the JS bridge; fullName is the name the page calls.
 */
enum class JsApiMethodType(val fullName: String) {
    JOIN_GROUP("VKWebAppJoinGroup"),
    LEAVE_GROUP("VKWebAppLeaveGroup"),
    ALLOW_MESSAGES_FROM_GROUP("VKWebAppAllowMessagesFromGroup"),
    GET_GROUP_INFO("VKWebAppGetGroupInfo"),
    SHOW_STORY_BOX("VKWebAppShowStoryBox"),
    SET_LOCATION("VKWebAppSetLocation"),
    GET_GEODATA("VKWebAppGetGeodata"),
    FLASH_GET_INFO("VKWebAppFlashGetInfo"),
    FLASH_SET_LEVEL("VKWebAppFlashSetLevel"),
    ADD_TO_HOME_SCREEN("VKWebAppAddToHomeScreen"),
    OPEN_CONTACTS("VKWebAppOpenContacts"),
    /**
     * OPEN_QR and OPEN_CODE_READER are separate entries, and each is reached through its own
     * bridge method.
     */
    OPEN_QR("VKWebAppOpenQR"),
    OPEN_CODE_READER("VKWebAppOpenCodeReader"),
    ALLOW_NOTIFICATIONS("VKWebAppAllowNotifications"),
    DENY_NOTIFICATIONS("VKWebAppDenyNotifications"),
    STORAGE_GET("VKWebAppStorageGet"),
    STORAGE_GET_KEYS("VKWebAppStorageGetKeys"),
    STORAGE_SET("VKWebAppStorageSet"),
    GET_EMAIL("VKWebAppGetEmail"),
    GET_PHONE_NUMBER("VKWebAppGetPhoneNumber"),
    COPY_TEXT("VKWebAppCopyText"),
    SHOW_COMMUNITY_WIDGET_PREVIEW_BOX("VKWebAppShowCommunityWidgetPreviewBox")
}
