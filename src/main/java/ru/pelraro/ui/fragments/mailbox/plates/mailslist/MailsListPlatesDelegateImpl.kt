/*
 * Chooses which extra plate, if any, to show under a message in the mails list, from an ordered
 * list of plate adapters fixed at construction. Each message goes to the first adapter that
 * reports it supported, and that adapter builds its view into the given container. clearPlates
 * hands reusable children back to their plates before the container is emptied. The companion
 * builds the two concrete setups: payment plates with an attachment preview last, or a single
 * smart reply plate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate as SmartReplyPresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.PlateInfo
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.PlateType
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.bubble.SmartReplyListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet.FinesPaymentsPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet.PaymentsInfoPlate
import ru.pelraro.ui.fragments.view.toolbar.themes.FastReplyResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MailsListPlatesDelegateImpl")
internal class MailsListPlatesDelegateImpl(private val supportedPlates: List<MailsListPlateAdapter>) : MailsListPlatesDelegate {

    // Attach previews are ordinary plates; every other plate requires a short snippet.
    private fun platesOfType(type: PlateType): List<MailsListPlateAdapter> {
        return supportedPlates.filterTo(ArrayList()) {
            when (type) {
                PlateType.ORDINARY -> it is AttachesPreviewListPlate
                PlateType.REQUIRED_SHORT_SNIPPET -> it !is AttachesPreviewListPlate
            }
        }
    }

    /**
     * List order is priority. In the payment setup, a message that both PaymentsListPlate and
     * AttachesPreviewListPlate accept gets the payments plate. The container is made visible
     * before the chosen plate fills it. With no match it is emptied and hidden, and null tells the
     * caller nothing was shown.
     */
    override fun <T : MailThreadItem<*>> createPlate(container: ViewGroup, message: T, delegate: MailsListPlatesDelegate.PlateActions): PlateInfo? {

        val plate = supportedPlates.firstOrNull { it.isSupported(message) }
        return if (plate != null) {
            LOG.i("Candidate has been found: ${plate::class.java.simpleName}")
            container.visibility = View.VISIBLE
            plate.createViewHolder(message, container, delegate)
        } else {
            container.removeAllViews()
            container.visibility = View.GONE
            LOG.i("No extra plates available!")
            null
        }
    }

    /**
     * Each child whose tag is a PlateLabels with primary text equal to a plate's title goes to
     * that plate's attachView. Children are only read inside the loop and all are removed after
     * it, so indices stay valid while iterating.
     */
    override fun clearPlates(container: ViewGroup) {
        (0 until container.childCount).forEach { index ->
            val child = container.getChildAt(index)
            supportedPlates.firstOrNull { plate ->
                val tag = child.tag
                tag is MailsListPlateAdapter.PlateLabels && tag.getPrimaryText() == plate.getTitle()
            }?.let { plate ->
                plate.attachView(child)
            }
        }
        container.removeAllViews()
    }

    /**
     * The type is that of the first supported plate, as shown by createPlate; null means no plate supports the message.
     */
    override fun <T : MailThreadItem<*>> getPlateType(message: T): PlateType? =
        supportedPlates.firstOrNull { it.isSupported(message) }?.let { plate -> PlateType.values().first { type -> plate in platesOfType(type) } }

    companion object {

        /**
         * AttachesPreviewListPlate is last, so it is used only when none of the three payment
         * plates accepts the message.
         */
        @JvmStatic
        fun createPaymentDelegate(
            context: Context,
            presenterFactory: ScreenComponentFactory,
            paymentPlatesPresenterFactory: PlatesFactory
        ): MailsListPlatesDelegate = MailsListPlatesDelegateImpl(
            listOf(
                PaymentsListPlate(
                    context,
                    paymentPlatesPresenterFactory
                ),
                PaymentsInfoPlate(context, paymentPlatesPresenterFactory),
                FinesPaymentsPlate(context, paymentPlatesPresenterFactory),
                AttachesPreviewListPlate(context, presenterFactory)
            )
        )

        /**
         * Builds a delegate with only the smart reply plate, so getPlateType can only return
         * REQUIRED_SHORT_SNIPPET or null. threadModel.lastMessageId must be non-null, otherwise
         * the !! throws a NullPointerException while the delegate is built.
         */
        @JvmStatic
        fun createFastReplyDelegate(
            context: Context,
            threadModel: ThreadModel,
            delegate: SmartReplyPresenter<*>,
            fastReplyResolver: FastReplyResolver,
            presenterFactory: ScreenComponentFactory
        ): MailsListPlatesDelegate {
            val delegate1 = delegate
            val fastReplyResolver1 = fastReplyResolver
            val presenterFactory1 = presenterFactory
            return MailsListPlatesDelegateImpl(
                listOf(
                    SmartReplyListPlate(
                        context,
                        delegate1,
                        fastReplyResolver1.isFastReplyEnabled(),
                        threadModel.hasSmartReply,
                        threadModel.lastMessageId!!,
                        threadModel.mailThreadId,
                        fastReplyResolver.getFastReplyActions(),
                        presenterFactory1
                    )
                )
            )
        }

        /**
         * Shared by all instances and used in createPlate to log which plate was picked.
         */
        private val LOG = Log.getLog(MailsListPlatesDelegateImpl::class.java)

    }

}
