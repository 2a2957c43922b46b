package com.vk.superapp.bridges.dto

import androidx.annotation.Keep

/**
 *
 * appName - Name of app \
 * appIcon - Icon of app \
 * groupName - Name of community \
 * appId - appId \
 * groupId - groupId \
 * type - type of widget \
 * code - Javascript code for web_view to get params \
 */
@Keep
data class CommunityWidget(
    @Keep
    val name: String,
    @Keep
    val appName: String,
    @Keep
    val appIcon: String,
    @Keep
    val groupName: String,
    @Keep
    val appId: Long,
    @Keep
    val groupId: Long,
    @Keep
    val code: String,
    @Keep
    val type: String
)
