package ru.pelraro.dynamicfeature.installer.ui

import ru.pelraro.dynamicfeature.installer.DynamicFeatureContract

/**
 * The install screen's view of a dynamic feature (progress, messages, toasts) under the name the
 * presenter factories use; it is DynamicFeatureContract.View.
 */
typealias DynamicFeatureView = DynamicFeatureContract.View
