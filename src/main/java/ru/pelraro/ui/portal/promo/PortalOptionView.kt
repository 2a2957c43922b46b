/*
 * Adds a one-item actions section to a section holder and forwards the item's clicks to a
 * presenter created by the factory. attachSectionHolder must run before any other method, because
 * it is the only place the three lateinit fields are set.
 */
package ru.pelraro.ui.portal.promo

import androidx.fragment.app.FragmentActivity
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.fragments.adapter.ActionsSection
import ru.pelraro.ui.fragments.adapter.AdapterFactory
import ru.pelraro.ui.fragments.adapter.FolderSectionAdapter
import ru.pelraro.ui.fragments.adapter.ListAdapterBase
import ru.pelraro.ui.fragments.mailbox.AccountsDrawerFragment
import ru.pelraro.ui.fragments.mailbox.SectionHolder

class PortalOptionView(private val activity: FragmentActivity,
                       private val presenterFactory: ScreenComponentFactory) : PromoCallbacks.PromoActions {
    private lateinit var section: ListAdapterBase<FolderSectionAdapter.Section>
    private lateinit var presenter: PromoCallbacks
    private lateinit var sectionHolder: SectionHolder

    /**
     * Adds AccountsDrawerFragment without a container or tag. The commit is asynchronous.
     */
    override fun onAccept() {
        activity.supportFragmentManager.beginTransaction().run {
            add(AccountsDrawerFragment(), null)
            commit()
        }
    }

    override fun onDecline() {
        sectionHolder.show(section)
    }

    override fun onClose() {
        sectionHolder.hide(section)
    }

    fun attachSectionHolder(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val item = AdapterFactory.create(activity).setClickAction(Runnable {
            presenter.onAction()
        })
        section = ActionsSection(activity, listOf(item))
        sectionHolder.addSection(section)
        // The presenter is created only after section and sectionHolder are set, because its event
        // handlers call onDecline and onClose, which read both fields.
        presenter = presenterFactory.createPromoPresenter(this)
    }
}
