package ru.pelraro.ui.folders.actions.contract

import ru.pelraro.ui.folders.copy.CopyFoldersContract

/**
 * The folders the folder settings screen works on: the current account's folders, loaded again on
 * each reload (what the folder copy contract gives).
 */
interface PaymentFeaturesSource : CopyFoldersContract
