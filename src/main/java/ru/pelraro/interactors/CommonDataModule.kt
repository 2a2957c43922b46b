/*
 * Declares a MailDataSource implementation that is built from a mail content manager.
 */
package ru.pelraro.interactors

import ru.pelraro.data.MailDataSource
import ru.pelraro.logic.content.MailContentManager

class CommonDataModule(dataManager: MailContentManager) : MailDataSource
