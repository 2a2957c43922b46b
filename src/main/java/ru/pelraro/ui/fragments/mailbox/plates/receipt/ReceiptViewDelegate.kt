/*
 * Connects a receipt plate presenter to a ReceiptView. At construction it builds the presenter
 * through the factory and passes itself in both as the view and as the data source. The
 * presenter's display calls go to the current ReceiptView and do nothing while no view exists.
 * showReceipt replaces any earlier plate with a new view. As the source, it gets the receipt text
 * from the host, opens attachment parts through AttachOwner and sends downloads to the system
 * DownloadManager.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter.MailPlateHost
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter.PlateViewOwner
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ReceiptViewDelegate")
internal class ReceiptViewDelegate(host: MailPlateHost,
                                   viewOwner: PlateViewOwner,
                                   activity: FragmentActivity,
                                   placeOfShowing: PlaceOfShowing,
                                   private val attachOwner: AttachOwner,
                                   presenterFactory: PlatesFactory) : MailPlatesPresenter(host, viewOwner, activity, placeOfShowing),
        ReceiptPlate.ReceiptPlateView, ReceiptPlate.ReceiptPlateSource {

    private var receiptView: ReceiptView? = null

    /**
     * Runs during construction and passes this to the factory; receiptView is declared above, so
     * it is already null by then.
     */
    private val presenter = createPresenter(presenterFactory)

    private fun createPresenter(presenterFactory: PlatesFactory): ReceiptPlate =
            presenterFactory.createReceiptPlate(this, this, activity.applicationContext, placeOfShowing)

    override val platePresenter: ReceiptPlate get() = presenter
    override val plateView: ReceiptView? get() = receiptView
    override fun showUpdatingState() {
        receiptView?.showUpdatingState()
    }

    override fun showPaidState(hasReceipt: Boolean) {
        receiptView?.showPaidState(hasReceipt)
    }

    /**
     * False when there is no payments metadata; otherwise both the availability check and the
     * presenter's check must pass.
     */
    override fun isPlateVisible(): Boolean = mailPaymentsMeta?.let {
        isPlateAvailable(it) && presenter.isPaymentVisible(it)
    } ?: false

    override fun getReceiptText(): String = host.getReceiptText()
    /**
     * False when no view has been created yet.
     */
    override fun isReceiptShown(): Boolean = receiptView?.isShown == true
    override fun openAttachPart(partId: String) {
        attachOwner.attachPart(partId)
    }

    /**
     * Each call builds a new view. The model is rendered before the presenter is assigned; that
     * order is fine because render does not use the presenter, which is only needed once the user
     * taps.
     */
    override fun showReceipt(model: ReceiptViewModel, hasMoreButton: Boolean) {
        clearPreviousPlate()
        receiptView = ReceiptView(activity).also {
            it.setModel(model)
            it.presenter = presenter
            viewOwner.hideRedesignedPlate(it)
            if (hasMoreButton) {
                it.showLawyersText()
            } else {
                it.hideLawyersText()
            }
        }
    }

    override fun hideLawyersText() {
        receiptView?.hideLawyersText()
    }

    override fun showAction(@StringRes actionText: Int?, actionView: PaymentStatus.ActionView) {
        receiptView?.showAction(actionText, actionView)
    }

    /**
     * Does nothing if the download service is unavailable. The system notification stays visible
     * while the download runs and after it finishes.
     */
    override fun downloadFile(url: String) {
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?)?.let {
            val request = DownloadManager.Request(Uri.parse(url)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            it.enqueue(request)
        }
    }

    interface AttachOwner {
        fun attachPart(partId: String)
    }

}
