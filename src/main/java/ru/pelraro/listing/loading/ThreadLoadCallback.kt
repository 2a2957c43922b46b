/*
 * Completes a thread load. It stores the response's order items in the ThreadBuilder, builds the
 * ThreadModel and hands it to onLoaded; ActionListener invokes it once the order items command
 * finishes.
 */
package ru.pelraro.listing.loading

import ru.pelraro.data.cmd.database.CommandResult
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.listing.loading.ThreadRepresentationRepository.ThreadBuilder

internal class ThreadLoadCallback(private val threadModel: ThreadBuilder,
                                  private val onLoaded: (ThreadModel?) -> Unit)
    : (CommandResult.CommonResponse<OrderItemImpl, Int>?) -> Unit {
    override fun invoke(r: CommandResult.CommonResponse<OrderItemImpl, Int>?) {
        threadModel.setItems(r?.items!!)
        threadModel.build().also {
            onLoaded(it)
        }

    }
}
