/*
 * Bundles one identity request: the requested types, the parsed card data, the requesting app and
 * its request code.
 */
package com.vk.superapp.api.dto.identity

import com.vk.superapp.api.dto.app.WebApiApplication

public class WebIdentityContext(
    public val requestTypes: List<String>,
    public val identityCard: WebIdentityCardData,
    public val app: WebApiApplication,
    public val requestCode: Int
)
