/*
 * Supplies the AccountNameLoader for the service base keyed by that class, building it from the
 * application and the CommonDataManager obtained from it.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.banners.AccountNameLoader

class AdapterSetUpFactory :
    SetUpServiceBase<AccountNameLoader>(AccountNameLoader::class.java) {

    override fun create(application: MailApplication): AccountNameLoader {
        val dataManager: CommonDataManager =
            CommonDataManager.from(application)
        return AccountNameLoader(application, dataManager)
    }
}
