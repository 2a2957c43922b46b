/*
 * Pairs the message-id JSON quote with the rendered HTML that holds the placeholder.
 */
package ru.pelraro.data.transport.send

data class BlockQuoteContainer(
        val blockQuoute: String?,
        val htmlBlockQuouted: String?
)
