/*
 * Combines AccessDispatcher, built from an error listener and a MailContentManager, with the
 * PromoDialogFragment type, and adds nothing of its own.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessDispatcher
import ru.pelraro.logic.content.AccessErrorListener
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.PromoDialogFragment

class ContentWithErrorListener(
    errorListener: AccessErrorListener,
    dataManager: MailContentManager
) : AccessDispatcher(errorListener, dataManager), PromoDialogFragment
