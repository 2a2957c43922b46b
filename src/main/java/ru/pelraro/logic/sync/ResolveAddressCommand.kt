/*
 * Resolves a taxi destination address for a message as a chain of child commands, updating a
 * TaxiResult as each step completes. Package accessibility is checked first, and a stored address
 * is looked up by login and msgId only if some app is not NO_PLAY_MARKET. A stored address is
 * applied directly; otherwise addressTo and city are geocoded, and a successful geocode is both
 * saved and applied. onExecuteCommand keeps this order by reacting to each finished child.
 */
package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.cmd.database.taxi.GetAddressCommand
import ru.pelraro.data.cmd.database.taxi.SaveAddressCommand
import ru.pelraro.data.cmd.database.taxi.SavedAddress
import ru.pelraro.data.cmd.server.AddressGeocodingRequestCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.logic.plates.taxi.TaxiResult
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.network.NetworkCommand

class ResolveAddressCommand(private val mailboxContext: BaseMailboxContext,
                            private val msgId: String,
                            private val context: Context,
                            private val addressTo: String,
                            private val city: String,
                            packageNames: LinkedHashMap<String, Boolean>) : CommandGroup2() {

    init {
        addCommand(PackageAccessibilityCommand(context, packageNames))

        // Marks every package NO_PLAY_MARKET so a result exists before the check finishes; for
        // example, {a: true, b: false} becomes {a: NO_PLAY_MARKET, b: NO_PLAY_MARKET}.
        setResult(TaxiResult(null, packageNames.mapValuesTo(LinkedHashMap()) { AppAccessibility.NO_PLAY_MARKET }))
    }

    private fun onPackagesChecked(command: PackageAccessibilityCommand) {
        val packageAccessibility = command.result
        setResult(TaxiResult(null, packageAccessibility))
        // If every package is NO_PLAY_MARKET, no lookup is queued and to stays null.
        if (command.result.values.any { it != AppAccessibility.NO_PLAY_MARKET }) {
            addCommand(GetAddressCommand(
                    context,
                    GetAddressCommand.Params(mailboxContext.profile.login, msgId)))
        }
    }

    private fun onGeocodingFinished(command: AddressGeocodingRequestCommand) {
        val status = command.result as CommandStatus<*>
        val address = status.data as AddressGeocodingRequestCommand.Address
        val to = address.to
        val toDetails = address.toDetails
        val entitySavedAddress = SavedAddress(to, toDetails, msgId, mailboxContext.profile.login)
        addCommand(SaveAddressCommand(context, entitySavedAddress))
        applyAddress(entitySavedAddress)
    }

    private fun applyAddress(savedAddress: SavedAddress) {
        // Copies the current TaxiResult so the accessibility map set earlier is kept and only the
        // destination changes.
        result = (result as TaxiResult).copy(to = savedAddress)
    }

    private fun startGeocoding() {
        addCommand(AddressGeocodingRequestCommand(context, AddressGeocodingRequestCommand.Params(mailboxContext, addressTo, city)))
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R> onExecuteCommand(command: Command<*, R>?, executorProvider: ExecutorProvider?): R {
        // The child runs through the group first; its response then picks the next queued step and
        // is returned unchanged.
        val resp = super.onExecuteCommand(command, executorProvider)
        when (command) {
            is PackageAccessibilityCommand -> onPackagesChecked(command)


            is GetAddressCommand -> {
                (resp as? CommandResult.CommonResponse<*, *>)?.item?.let { applyAddress(it as SavedAddress) }
                        ?: startGeocoding()
            }
            is AddressGeocodingRequestCommand -> {
                // A failed geocode leaves to unset and queues nothing more.
                if (NetworkCommand.statusOK(resp)) {
                    onGeocodingFinished(command)
                }

            }
        }
        return resp
    }

}
