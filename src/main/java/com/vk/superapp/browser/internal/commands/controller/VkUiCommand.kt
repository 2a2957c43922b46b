package com.vk.superapp.browser.internal.commands.controller

/**
 * The commands VkUiCommandsController runs for the JS bridge.
 */
enum class VkUiCommand {
    EMAIL,
    PHONE,
    GEO,
    COPY_TEXT,
    OPEN_QR,
    OPEN_CODE_READER,
    OPEN_CONTACTS,
    JOIN_GROUP,
    LEAVE_GROUP,
    ALLOW_MESSAGES_FROM_GROUP,
    COMMUNITY_WIDGET_PREVIEW_BOX,
    STORAGE_GET,
    STORAGE_GET_KEYS,
    STORAGE_SET
}
