package ru.pelraro.logic.content

/**
 * The taxi ride a letter tells of (kept with the message content in the meta_taxi column): the
 * address as shown to the user, its locale and the ride date as an ISO 8601 string.
 */
data class MetaTaxi(
    val readableAddress: String,
    val locale: String,
    val dateStr: String
)
