package com.vk.superapp.bridges

/**
 * The analytics bridge the host app hands to SuperappKitCommon.init.
 */
lateinit var superappAnalytics: SuperappAnalyticsBridge
