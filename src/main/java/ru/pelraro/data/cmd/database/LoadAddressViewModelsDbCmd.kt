/*
 * Turns a raw address header string into address view models for display, marking the senders that
 * the account mutes through local notification filters. Android's Rfc822Tokenizer parses the
 * string, each kept token becomes one AddressViewModel, and the muted flag is looked up in the
 * LocalNotificationFilter table of this command's dao.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.data.entities.LocalNotificationFilter
import ru.pelraro.ui.fragments.view.AddressViewModel
import android.text.util.Rfc822Token
import android.text.util.Rfc822Tokenizer

class LoadAddressViewModelsDbCmd(
    context: Context,
    params: LoadAddressViewModelsDbCmd.Params
) : DatabaseCommand<LoadAddressViewModelsDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, params) {

    override fun executeOn(dao: Dao<LocalNotificationFilter, Int>): CommandResult.CommonResponse<LocalNotificationFilter, Int> {
        // Android's tokenizer gives a bare address (no display name) a null name: it is read as an
        // empty one, so the address is still shown.
        val addressTokens = Rfc822Tokenizer.tokenize(params.addresses)
            .map { if (it.name == null) Rfc822Token("", it.address, it.comment) else it }

        // The feature switch is read once per call. When it is off, && short-circuits, so no
        // filter query runs for any address.
        val configurationRepository = ConfigurationRepositoryImpl.from(context)
        val configuration = configurationRepository.configuration
        val canFilterApp = configuration.isLocalNotificationFilterEnabled
        // Tokens missing an address or a user-friendly form are dropped.
        val model = addressTokens.filter {
            it.address != null && it.name != null && it.toUserFriendlyString() != null
        }.map {
            AddressViewModel(
                it.address,
                it.name,
                it.toUserFriendlyString(),
                it.toString(),
                canFilterApp && isFilteredSender(dao, it.address)
            )
        }
        return CommandResult.CommonResponse(model)
    }

    private fun isFilteredSender(dao: Dao<LocalNotificationFilter, Int>, email: String): Boolean {
        // The address is bound through SelectArg rather than written into the SQL, and any
        // matching row, even a duplicate, counts as muted.
        val query = dao.queryBuilder().where().eq("account", params.account).and().eq("sender", SelectArg(email))
        val count = query.countOf()
        return count > 0
    }

    data class Params(
            val account: String,
            val addresses: String
    )
}
