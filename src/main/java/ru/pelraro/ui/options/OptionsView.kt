/*
 * Base options view that holds the context, activity and data manager, and listens for
 * mailbox-context changes. It shows or hides a restore-key button in the header. bindHeader must
 * run first to find that button; until then, updates do nothing. registerObserver2 and
 * unregisterObserver2 attach and detach the view as a change listener, and refresh re-checks on
 * demand. When shown, the button opens a restore-by-code link for the login that was current at
 * the last update. The class also adds a feedback entry that opens the mail composer.
 */
package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.NavigationObserver
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.promo.queue.PromoManager
import ru.pelraro.ui.fragments.adapter.AdapterFactory
import ru.pelraro.ui.fragments.adapter.AdapterItemHolder.ItemWrapper as AdapterItemHolder
import ru.pelraro.ui.fragments.adapter.FolderSectionAdapter
import ru.pelraro.ui.fragments.adapter.SingleItemAdapter
import ru.pelraro.ui.fragments.utils.ActionDispatcher
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

open class OptionsView(
        val context: Context,
        val activity: Activity,
        val dataManager: MailContentManager
) : MailContentManager.ChangeListener {

    /**
     * The promo manager is resolved once through Locator at construction. The subclass uses it
     * when opening application settings.
     */
    protected val promoManager: PromoManager

    /**
     * Stays null until bindHeader runs. The safe calls below then skip every visibility change.
     */
    private var restoreKeyButton: ImageButton? = null

    init {
        this.promoManager = Locator.from(context).locate(PromoManager::class.java)
    }

    private fun updateRestoreVisibility() {
        val mailboxContext = dataManager.mailboxContext
        // If the mailbox context has no profile, nothing runs, so the button keeps whatever
        // visibility it had.
        mailboxContext.profile?.let { updateRestoreButton(dataManager.mailboxContext, it.login) }
    }

    private fun updateRestoreButton(mailboxContext: MailboxContext, login: String) {
        // Each time the button is shown, its click listener is replaced with one bound to the
        // current login. After an account switch, the button therefore targets the new login.
        if (mailboxContext.matchesAny(ConditionChecker.RESTORE_KEY, context)) {
            restoreKeyButton?.apply {
                visibility = View.VISIBLE
                setOnClickListener(LoginClickListener(login))
            }
        } else {
            // GONE rather than INVISIBLE, so the header layout does not reserve space for the
            // hidden button.
            restoreKeyButton?.visibility = View.GONE
        }
    }

    fun addFeedbackOption(optionAdapter: FolderSectionAdapter) {
        val feedbackAdapter = AdapterFactory.create(context).feedback(Runnable {
            MailAppDependencies.analytics(context).sendFeedbackAnalytics()
            openFeedbackWriter()
        })
        optionAdapter.addItem(AdapterItemHolder(SingleItemAdapter(activity, feedbackAdapter)))
    }

    fun bindHeader(header: View) {
        restoreKeyButton = header.findViewById(R.id.restore_key)
    }

    override fun onMailboxContextChanged(mailboxContext: MailboxContext) {
        updateRestoreVisibility()
    }

    fun refresh() {
        updateRestoreVisibility()
    }

    fun registerObserver2() {
        dataManager.addChangeListener(this)
    }

    /**
     * The start is routed through the activity's ActionDispatcher, and the feedback intent is
     * built only when the dispatched Runnable runs.
     */
    fun openFeedbackWriter() {
        ActionDispatcher.of(activity)
                .dispatch(Runnable {
                    val intent = WriteActivity.makeIntent(context, R.string.action_feedback)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                    activity.startActivity(intent)
                }).execute()
    }

    fun openRestoreByCode(login: String) {
        val configuration = ConfigurationRepository.from(context).configuration
        configuration.restoreByCodeUrl
                .also { url ->
                    val executor = ActivityExecutor(activity)
                    // The login is passed in by the caller rather than read from
                    // dataManager.activeLogin.
                    executor.arguments.putString("account_login", login)
                    // The navigation result is delivered on the main-thread scheduler to a
                    // NavigationObserver, which uses the executor that carries the login.
                    Locator.from(context).locate(ContactFilterNavigator::class.java).navigate(url).observe(Schedulers.mainThread(), NavigationObserver(executor))
                }
        // The analytics event is sent after navigation is requested, without waiting for its
        // result.
        MailAppDependencies.analytics(context).restoreByCodeActionClick()
    }

    fun unregisterObserver2() {
        dataManager.removeChangeListener(this)
    }

    /**
     * An inner class, so it can call openRestoreByCode on the enclosing view with the login
     * captured when the listener was set.
     */
    private inner class LoginClickListener(private val login: String) : View.OnClickListener {

        override fun onClick(v: View) {
            openRestoreByCode(login)
        }
    }
}
