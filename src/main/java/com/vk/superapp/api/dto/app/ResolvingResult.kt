/*
 * Pairs an application with an embedded URL that may be null.
 */
package com.vk.superapp.api.dto.app

public data class ResolvingResult(
    public val app: WebApiApplication,
    public val embeddedUrl: String?
)
