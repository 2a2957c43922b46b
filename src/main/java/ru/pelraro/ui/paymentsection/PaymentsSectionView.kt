/*
 * Screen side of the payments section. The presenter is created together with this object, attach
 * then builds the adapter and adds it to a section holder, and refresh asks the presenter to
 * recompute. Presenter callbacks show, hide or fill that one adapter, or open a url through the
 * contact filter navigator. Calls that arrive before attach find no adapter and are dropped.
 */
package ru.pelraro.ui.paymentsection

import android.app.Activity
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.NavigationObserver
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.fragments.adapter.AdapterFactory
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter.DescriptionContent
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter.PaymentsSectionView2
import ru.pelraro.utils.Locator

class PaymentsSectionView(
    private val activity: Activity,
    presenterFactory: ScreenComponentFactory
) : PaymentsSectionView2 {
    /**
     * This object is passed to the presenter while it is still being constructed, so any state
     * delivered at that moment meets a null adapter and has no effect.
     */
    private val presenter: PaymentsSectionPresenter =
        presenterFactory.createPresenter(
            this
        )
    private var sectionHolder: SectionHolder? = null
    private var adapter: PaymentsSectionAdapter? = null

    override fun hideDescription() {
        adapter?.let { sectionHolder?.hideSection(it) }
    }

    /**
     * The content is stored before showSection so that the adapter already has it when the section
     * is drawn.
     */
    override fun showDescription(descriptionContent: DescriptionContent) {
        adapter?.let {
            it.setDescription(descriptionContent)
            sectionHolder?.showSection(it)
        }
    }

    /**
     * Each call builds a new adapter and adds it to the holder; later show and hide calls act only
     * on the most recent one.
     */
    fun attach(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        // A tap on the section row is routed to the presenter as a pay click.
        val adapterSection = AdapterFactory.create(activity).withClickAction { presenter.onPayClick() }
        val sectionAdapter = PaymentsSectionAdapter(activity, adapterSection)
        adapter = sectionAdapter
        sectionHolder.addSection(sectionAdapter)
    }

    fun refresh() {
        presenter.updateState()
    }

    /**
     * The navigation result is observed on the main thread and handled by an observer that acts on
     * this activity.
     */
    override fun openUrl(url: String) {
        Locator.from(activity).locate(ContactFilterNavigator::class.java)
            .navigate(url)
            .observe(Schedulers.mainThread(), NavigationObserver(ActivityExecutor(activity)))
    }
}
