package ru.pelraro.ui.fragments.adapter

/**
 * Where an ad is shown on the read-email screen.
 */
interface ReadEmailSurface
