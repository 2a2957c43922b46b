package com.vk.superapp.bridges.features

/**
 * The host app's voice assistant, handed to the superapp as an optional feature.
 */
interface SuperappVoiceAssistantBridge
