/*
 * Holds a web auth access token plus any other response parameters, empty by default.
 */
package com.vk.superapp.core.api.models

data class WebAuthAnswer(val accessToken: String, val allParams: Map<String, String> = emptyMap())
