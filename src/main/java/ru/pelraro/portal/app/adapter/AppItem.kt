package ru.pelraro.portal.app.adapter

import android.content.Context
import ru.pelraro.portal.app.adapter.services.FeatureRegistrar

/**
 * An app plugged into the portal, known by its name.
 */
interface AppItem {
    fun getName(): String

    fun initialize(context: Context, featureRegistrar: FeatureRegistrar)
}
