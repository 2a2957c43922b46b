/*
 * Supplies the MailDataSource service for the application: create gets a CommonDataManager from
 * the application and wraps it in a CommonDataModule.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.interactors.CommonDataModule
import ru.pelraro.data.MailDataSource
import ru.pelraro.logic.content.impl.CommonDataManager

class DataSourceSetup : SetUpServiceBase<MailDataSource>(MailDataSource::class.java) {
    override fun create(application: MailApplication): MailDataSource {
        val dataManager = CommonDataManager.from(application)
        return CommonDataModule(dataManager)
    }
}
