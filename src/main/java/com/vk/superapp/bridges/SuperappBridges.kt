package com.vk.superapp.bridges

import com.vk.superapp.bridges.features.SuperappVoiceAssistantBridge
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge

/*
 * The bridges that SuperappKitCommon.init and initFeatures hand to the superapp code. Reading a
 * lateinit one before init throws UninitializedPropertyAccessException; the feature bridges stay
 * null until a host sets them.
 */

lateinit var superappApi: SuperappApiBridge

lateinit var superappAuth: SuperappAuthBridge

lateinit var superappAnalytics: SuperappAnalyticsBridge

lateinit var superappGooglePayBridge: SuperappGooglePayBridge

lateinit var superappUi: SuperappUiDesignBridge

lateinit var superappUiRouter: SuperappUiRouterBridge

lateinit var superappWidgetColors: SuperappWidgetColorsBridge

var superappNotification: SuperappNotificationBridge? = null

var superappProxy: SuperappProxyBridge? = null

lateinit var superappImage: SuperappUiImageBridge

lateinit var superappInternalUi: SuperappInternalUiBridge

var superappVoiceAssistant: SuperappVoiceAssistantBridge? = null
