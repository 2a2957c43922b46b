package ru.pelraro.ui.fragments.adapter

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.my.mail.R
import org.json.JSONException
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter
import ru.pelraro.ui.fragments.mailbox.plates.DefaultPlatePresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate
import ru.pelraro.ui.fragments.mailbox.priority.ContactPlateAction
import ru.pelraro.ui.fragments.mailbox.priority.FolderPlateAction
import ru.pelraro.ui.fragments.mailbox.priority.OrderPlateTask
import ru.pelraro.ui.fragments.mailbox.priority.PlateTask
import ru.pelraro.ui.fragments.mailbox.priority.applyOneTopPriority
import ru.pelraro.ui.fragments.mailbox.priority.SearchPlateAction
import ru.pelraro.ui.fragments.mailbox.priority.ThreadPlateAction
import ru.pelraro.ui.fragments.mailbox.priority.ToolbarPlateAction
import ru.pelraro.ui.webview.AttachNavigatorDelegate
import ru.pelraro.ui.webview.FragmentOpenAttachDelegate
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Hosts every header plate of a thread screen. It answers their data queries from the adapter's
 * thread model and places their views in the adapter's plates container.
 */
@LogConfig(logLevel = Level.D, logTag = "ThreadHeaderMutationsDelegate")
class ThreadHeaderMutationsDelegate(private val adapter: ThreadHeaderAdapter) : ContactPlateAction.ContactPlateHost, SearchPlateAction.SearchPlateHost, ToolbarPlateAction.ToolbarPlateHost, FolderPlateAction.FolderPlateHost, ThreadPlateAction.ThreadPlateHost, MailPlatesPresenter.MailPlateHost, MailPlatesPresenter.PlateViewOwner, ReceiptViewDelegate.AttachOwner, MonetaViewDelegate.TransactionCategorySource {
    private val contactPlate: MailPlatesPresenter
    private val toolbarPlate: MailPlatesPresenter
    private val folderPlate: MailPlatesPresenter
    private val searchPlate: MailPlatesPresenter
    private val threadPlate: MailPlatesPresenter
    private val attachDelegate: AttachNavigatorDelegate

    /**
     * requireActivity throws if the fragment is not attached, so this delegate must be created
     * while it is. The presenters are built once and live as long as the delegate.
     */
    init {
        val factory = DefaultPlatePresenterFactory(PlaceOfShowing.INSIDE_THREAD)
        val activity = adapter.fragment.requireActivity()
        val plateFactory = adapter.fragment.getPaymentPlatesPresenterFactory()
        contactPlate = factory.createMonetaPresenter(this, this, activity, this, plateFactory)
        toolbarPlate = factory.createMobilePaymentPresenter(this, this, activity, plateFactory)
        folderPlate = factory.createFinesPresenter(this, this, activity, plateFactory)
        searchPlate = factory.createAbandonedCartPresenter(this, this, activity, plateFactory)
        threadPlate = factory.createReceiptPresenter(this, this, activity, this, plateFactory)
        attachDelegate = FragmentOpenAttachDelegate(adapter.fragment, activity)
    }


    override fun isAvailable(): Boolean = true

    
    /**
     * Malformed payments JSON is logged and reported as no meta, so the exception never reaches
     * the plate.
     */
    override fun getMailPaymentsMeta(): MailPaymentsMeta? = try {
        MailPaymentsMetaUtils.parsePaymentsMeta(adapter.threadModel.mailPaymentsMeta)
    } catch (ex: JSONException) {
        LOG.w("Getting MailPaymentsMeta failed!", ex)
        null
    }

    /**
     * Every task gets the same priority, 100, so none outranks another by its value alone.
     */
    private fun createHeaderPlates(): List<PlateTask> =
        listOf(
            OrderPlateTask(100, adapter.orderBlock, adapter.fragment.context),
            ContactPlateAction(100, this),
            ToolbarPlateAction(100, this),
            FolderPlateAction(100, this),
            SearchPlateAction(100, this),
            ThreadPlateAction(100, this)
                     )


    override fun getContactPlate() = contactPlate

    override fun getThreadPlate() = threadPlate

    override fun getToolbarPlate() = toolbarPlate

    override fun getFolderPlate() = folderPlate

    override fun getSearchPlate() = searchPlate

    /**
     * With a null or blank last message id, nothing is opened.
     */
    override fun attachPart(partId: String) = adapter.threadModel.lastMessageId.let {
            if (!it.isNullOrBlank()) {
                attachDelegate.openUrl(
                    it,
                    partId,
                    0
                                      )
            }
        }

    override fun getSubject(): String? = adapter.threadModel.subject

    /**
     * An empty string stands for a missing last message id, so callers never receive null.
     */
    fun getLastMessageId(): String = adapter.threadModel.lastMessageId ?: ""

    fun getMailThreadId(): String? = adapter.threadModel.mailThreadId

    override fun getFolderId() = adapter.threadModel.folderId

    /**
     * An empty string is returned when no login is active.
     */
    fun getCommonDataValue(): String = CommonDataManager.from(adapter.fragment.activity).activeLogin ?: ""

    /**
     * Brings back the divider that addPlate hid.
     */
    override fun removeRedesignedPlate(view: View) {
        adapter.platesContainer?.removeView(view)
        adapter.divider?.isVisible = true
    }

    override val transactionCategory: MailItemTransactionCategory?
        get() = adapter.threadModel.transactionCategory

    /**
     * Adding a plate hides the divider. It also pads the container on the sides and bottom, but
     * not the top.
     */
    override fun addPlate(view: View) {
        adapter.divider?.isVisible = false
        val padding = view.resources.getDimensionPixelSize(R.dimen.payment_plate_thread_header_padding)
        adapter.platesContainer?.apply {
            this.setPadding(padding, 0, padding, padding)
            addView(view)
        }
    }

    override fun hideRedesignedPlate(view: View) {
        adapter.platesContainer?.addView(view)
    }

    override fun showPlate(view: View) {
        adapter.platesContainer?.removeView(view)
    }

    // Date of the first mail in the thread, in seconds
    fun getFirstMailDate(): String? {
        val mails = adapter.fragment.getMails()
        // The mail date is in milliseconds, and integer division drops the remainder, so 1500 ms
        // becomes "1". The result is null when the fragment has no mails. The cast throws
        // ClassCastException if the first item is not a MailMessage.
        return if (!mails.isNullOrEmpty()) ((mails.first() as MailMessage).date.time / 1000).toString() else null
    }

    fun openAttachInfo(
        content: MailMessageContent,
        targetAttachInfo: AttachInformation,
        position: Int,
    ) =
        attachDelegate.openAttach(content, targetAttachInfo, position)

    fun openAttachment(content: MailMessageContent, targetAttachId: String, position: Int) =
        attachDelegate.openAttachById(content, targetAttachId, position)

    /**
     * A fresh task list is built on every call.
     */
    fun attachPlates() =
        createHeaderPlates().applyOneTopPriority()

    fun releasePlates() {
        contactPlate.onDestroyView()
        toolbarPlate.onDestroyView()
        folderPlate.onDestroyView()
        searchPlate.onDestroyView()
        threadPlate.onDestroyView()
    }

    fun restorePlates(state: Bundle) {
        contactPlate.onRestoreState(state)
        toolbarPlate.onRestoreState(state)
        folderPlate.onRestoreState(state)
        searchPlate.onRestoreState(state)
        threadPlate.onRestoreState(state)
    }

    /**
     * All five presenters write into one shared Bundle, and restorePlates reads it back in the
     * same order. Their keys must therefore stay distinct.
     */
    fun savePlates(out: Bundle) {
        contactPlate.onSaveState(out)
        toolbarPlate.onSaveState(out)
        folderPlate.onSaveState(out)
        searchPlate.onSaveState(out)
        threadPlate.onSaveState(out)
    }

    fun releaseAttachDelegate() = attachDelegate.showUnknownError()

    override fun getMessageId(): String = getLastMessageId()

    /**
     * The payment's currency and description, empty when the thread has no payment meta.
     */
    override fun getCurrency(): String = getMailPaymentsMeta()?.currency ?: ""

    override fun getDescription(): String = getMailPaymentsMeta()?.description ?: ""

    /**
     * The sender of the thread's first letter; empty before its letters are loaded.
     */
    override fun getSender(): String =
        (adapter.fragment.getMails().firstOrNull() as? MailMessage)?.from ?: ""

    /**
     * The thread header holds no letter body to read a receipt from.
     */
    override fun getReceiptText(): String = ""

    override fun requestPaymentStatus() = adapter.fragment.requestPaymentStatus()

    companion object {
        private val LOG = Log.getLog(ThreadHeaderMutationsDelegate::class.java)
    }
}
