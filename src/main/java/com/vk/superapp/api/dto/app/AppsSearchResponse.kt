/*
 * Pairs a list of WebApiApplication items with a separately supplied Int total.
 */
package com.vk.superapp.api.dto.app

public data class AppsSearchResponse(
    public val apps: List<WebApiApplication>,
    public val total: Int
)
