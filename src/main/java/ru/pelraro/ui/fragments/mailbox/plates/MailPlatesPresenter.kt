/*
 * Connects a plate's presenter (platePresenter) to the screen that shows the letter. Data such as
 * sender, currency, folder and message id is read from host on each call. View changes go to
 * viewOwner or straight to plateView, and links, maps and photos are opened through activity. A
 * second, redesigned plate is built in bindViewModel and kept in redesignedPlate so that later
 * binds can reuse it. Lifecycle and state calls are passed on to platePresenter.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.arbiter.ThrowingFutureObserver
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.NavigationResult
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignedPlate
import ru.pelraro.ui.photos.ImageViewerActivity
import ru.pelraro.util.feedback.FeedbackService
import ru.pelraro.util.feedback.LongCloseSnackBarDelay
import ru.pelraro.util.feedback.ToastFeedback
import ru.pelraro.utils.Locator

abstract class MailPlatesPresenter(
        protected val host: MailPlateHost,
        protected val viewOwner: PlateViewOwner,
        protected val activity: FragmentActivity,
        protected val placeOfShowing: PlaceOfShowing) : PlateVisibility, MailPlate.PlateView, MailPlate.PlateData {

    /**
     * Null until the first bindViewModel; removeRedesignedPlate removes it from viewOwner but
     * keeps the reference.
     */
    private var redesignedPlate: RedesignedPlate? = null

    protected abstract val platePresenter: MailPlate

    protected abstract val plateView: AbstractPlate?

    protected val configuration = ConfigurationRepository.from(activity).configuration

    override fun showFeedback(@StringRes messageId: Int) {
        FeedbackService.obtain(activity).createBuilder()
                .setTextResource(messageId)
                .show()
    }

    open fun setRefreshing(refresh: Boolean) {
        platePresenter.setLoading(refresh)
    }

    override fun getSender(): String = host.getSender()

    override fun getCurrency(): String = host.getCurrency()

    protected fun isPlateAvailable(meta: MailPaymentsMeta): Boolean {
        // A skin that PayFromLetterPlate.from does not map gives no plate, so that plate is not
        // available.
        val plate = PayFromLetterPlate.from(meta.skin) ?: return false

        // Each place reads its own configuration list; any other location gets an empty list, so
        // nothing is available there.
        val availablePlates = when (placeOfShowing.toPlateLocation()) {
            Configuration.PlateLocation.MAIL_READ -> configuration.payFromLetterPlates
            Configuration.PlateLocation.INSIDE_THREAD -> configuration.additionalPayFromLetterPlates
            else -> emptyList()
        }

        // Example: a plate listed in payFromLetterPlates is available in a read letter, but inside
        // a thread only if it is also listed in additionalPayFromLetterPlates.
        return plate in availablePlates
    }

    fun onDestroyView() {
        platePresenter.onDestroyView()
    }

    /**
     * The letter's header changed: the plate reads its data again and redraws, without asking for the status.
     */
    open fun refresh() {
        platePresenter.onAttach()
    }

    open fun onStop() {
        // Does the same as refresh: platePresenter.onAttach.
        platePresenter.onAttach()
    }

    open fun removeRedesignedPlate() {
        redesignedPlate?.let { viewOwner.removeRedesignedPlate(it) }
    }

    /**
     * Takes the plate view shown before off the screen, before a new one is built.
     */
    protected fun clearPreviousPlate() {
        // Uses the same viewOwner.removeRedesignedPlate call as hidePlate, passing plateView
        // rather than redesignedPlate.
        plateView?.let { viewOwner.removeRedesignedPlate(it) }
    }

    open fun showPlate() {
        plateView?.let { viewOwner.showPlate(it) }
    }

    /**
     * Hides the plate view; the priority tasks hide a plate while another one is shown.
     */
    open fun hidePlate() {
        plateView?.let { viewOwner.removeRedesignedPlate(it) }
    }

    open fun onRestoreState(state: Bundle) {
        platePresenter.restoreState(state)
    }

    open fun onSaveState(state: Bundle) {
        platePresenter.saveState(state)
    }

    override fun openUrl(url: String) {
        // The navigator resolves the link asynchronously; its result is run on the main thread
        // with an ActivityExecutor, and a null result does nothing.
        Locator.from(activity)
                .locate(ContactFilterNavigator::class.java)
                .navigate(url)
                .observe(Schedulers.mainThread(), object : ThrowingFutureObserver<NavigationResult?>() {
                    override fun onDone(navigationResult: NavigationResult?) {
                        navigationResult?.execute(ActivityExecutor(activity))
                    }
                })
    }

    override fun openMap(geoUrl: String) {
        val uri = Uri.parse(geoUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val text = activity.getString(R.string.no_app_to_open_link, uri.scheme)
            ToastFeedback.obtain(activity).createBuilder()
                    .setText(text)
                    .show()
        }
    }

    /**
     * Read from host on every call, so these always follow whichever letter host currently holds.
     */
    override fun getFolderId(): Long = host.getFolderId()
    override fun getMailPaymentsMeta(): MailPaymentsMeta? = host.getMailPaymentsMeta()
    override fun getSubject(): String? = host.getSubject()
    override fun getMessageId(): String = host.getMessageId()

    /**
     * The plate asks for the payment's current status; the host loads the letter's meta again.
     */
    override fun notifyChanged() {
        host.requestPaymentStatus()
    }

    override fun expandPlate() {
        plateView?.expand()
    }

    override fun collapsePlate() {
        plateView?.collapse()
    }

    override fun canExpandPlate(): Boolean {
        return plateView?.canExpand() ?: false
    }

    override fun openPhotos(urls: List<String>, selectedIndex: Int) {
        // selectedIndex is passed to the viewer intent as is; it is not checked against urls here.
        ImageViewerActivity.createIntent(activity, urls, selectedIndex).run {
            activity.startActivity(this)
        }
    }

    /**
     * A null plateView counts as not visible, as it also does in isExpanded and canExpandPlate.
     */
    override fun isPlateVisible() = plateView?.visibility == View.VISIBLE

    /**
     * Reports only the redesigned plate, not plateView.
     */
    override fun isVisible(): Boolean = isRedesignedPlateVisible()

    /**
     * Uses contentView's visibility, which DropDownPlate switches at the start of expand and
     * collapse.
     */
    override fun isExpanded(): Boolean = plateView?.let { it.contentView.visibility == View.VISIBLE } ?: false

    override fun isLoading(): Boolean = false

    override fun showEmpty() {
        // Hides the whole plate view, not just its content; hideEmpty shows it again.
        plateView?.visibility = View.GONE
    }

    override fun hideEmpty() {
        plateView?.visibility = View.VISIBLE
    }

    /**
     * The plate's presenter hands its map link here.
     */
    override fun showMessage(message: String) {
        openMap(message)
    }

    /**
     * The plate's presenter hands its receipt link here.
     */
    override fun showTitle(title: String) {
        openUrl(title)
    }

    override fun isRedesignedPlateVisible() = redesignedPlate?.visibility == View.VISIBLE

    override fun openPayment() {
        // The letter's id and folder are read from host at call time, not cached; no thread is named.
        platePresenter.openPayment(host.getMessageId(), host.getFolderId(), null)
    }

    override fun getDescription(): String = host.getDescription()

    /**
     * A shown redesigned plate is rebound in place. Otherwise any old plate is removed, and a new
     * one is wired to platePresenter and added through viewOwner.
     */
    override fun bindViewModel(model: RedesignViewModel) {
        // isShown also needs the view to be attached with every ancestor visible; such a plate is
        // rebound and the function returns early, keeping the same view.
        redesignedPlate?.takeIf { it.isShown }
                ?.run {
                    bind(model)
                    return
                }

        removeRedesignedPlate()

        redesignedPlate = RedesignedPlate(activity).apply {
            // presenter is assigned before bind, and the plate is added to viewOwner only after
            // both.
            presenter = platePresenter
            bind(model)

            viewOwner.addPlate(this)
        }
    }

    /**
     * Callbacks through which the presenter adds, shows and removes plate views in the screen's
     * layout.
     */
    interface PlateViewOwner {
        fun removeRedesignedPlate(plate: View)
        fun addPlate(plate: View)
        fun showPlate(plate: View)
        fun hideRedesignedPlate(plate: View)
    }

    /**
     * Letter data the presenter reads on demand; requestPaymentStatus is what notifyChanged calls.
     */
    interface MailPlateHost {
        fun getCurrency(): String
        fun getSender(): String
        fun getDescription(): String
        fun getFolderId(): Long
        fun getMailPaymentsMeta(): MailPaymentsMeta?
        fun getMessageId(): String
        fun getSubject(): String?
        fun getReceiptText(): String
        fun requestPaymentStatus()
    }
}
