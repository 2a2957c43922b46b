/*
 * Acts as the presenter's view for the portal widget by editing one long-lived RemoteViews and
 * sending it to the widget manager. The presenter is created with this instance and calls
 * renderInformers and renderMailState. Each call toggles container visibility, binds data and
 * intents, and then pushes the accumulated views through partiallyUpdateWidgets. Because the same
 * RemoteViews is reused, anything a branch does not overwrite keeps its value from earlier
 * renders. Mail states that have accounts also go through performUpdate, which adds the shared
 * action buttons and calls notifyDataChanged on the manager.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import ru.pelraro.portalwidget.host.MailAccountData
import ru.pelraro.portalwidget.host.R
import ru.pelraro.portalwidget.data.WidgetRepository
import ru.pelraro.portalwidget.model.CurrencyRates
import ru.pelraro.portalwidget.model.WeatherData
import ru.pelraro.search.portalwidget.util.WidgetIntents
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.search.portalwidget.widget.WidgetManager
import ru.pelraro.search.portalwidget.widget.ui.presenter.Presenter
import ru.pelraro.search.portalwidget.widget.ui.presenter.WidgetPresenterImpl

internal class WidgetViewImpl(
    private val context: Context,
    private val portalWidgetManager: WidgetManager,
    widgetRepository: WidgetRepository,
) : Presenter.WidgetView {

    private val presenter: Presenter = WidgetPresenterImpl(this, widgetRepository)
    /**
     * The search click intent is bound only once, here; later renders keep editing this same
     * instance, so it stays in place.
     */
    private val remoteViews: RemoteViews = RemoteViews(context.packageName, R.layout.portal_widget).apply {
        setOnClickPendingIntent(R.id.search_container, WidgetIntents.createSearchIntent(context))
    }
    private val currencyHelper = WidgetCurrencyViewUpdateHelper(context)
    private val weatherBinder = WeatherViewBinder(context)

    /**
     * Binds the single-account row through AccountsRemoteViewsFactory at position 0. The click
     * intent, name and login set afterwards override whatever the factory put on those view ids.
     */
    private fun bindAccount(account: MailAccountData) = with(remoteViews) {
        AccountsRemoteViewsFactory.bindAccountView(
            this,
            context,
            account,
            0,
            MailAccountView.SINGLE_ACCOUNT,
            1
        )

        // The click intent is filled with the account's login and unread count, plus the fixed
        // values 1 and 0.
        val pendingIntent = PortalWidgetActionsReceiver.ActionIntents.accountClickPendingIntent(context) { intent ->
            PortalWidgetActionsReceiver.ActionIntents.fillAccountExtras(
                intent,
                account.login,
                1,
                account.unreadCount,
                0,
            )
            intent
        }

        setOnClickPendingIntent(R.id.single_account_container, pendingIntent)
        setTextViewText(R.id.account_name, account.fullName)
        setTextViewText(R.id.account_login, account.login)
    }

    private fun bindWeather(weatherData: WeatherData) {
        weatherBinder.bindWeather(weatherData, remoteViews)
    }

    private fun pushUpdate() {
        portalWidgetManager.partiallyUpdateWidgets(remoteViews)
    }

    private fun hideErrorView() {
        setVisibility(R.id.error_container, View.GONE)
    }

    private fun hideWeatherView() {
        setVisibility(R.id.weather_container, View.GONE)
    }

    private fun hideAccountSwitch() {
        setVisibility(R.id.mail_actions_container, View.GONE)
    }

    private fun hideInformersContent() {
        setVisibility(R.id.informers_progress, View.GONE)
    }

    private fun hideActionButton() {
        setVisibility(R.id.sign_in_container, View.GONE)
    }

    private fun showAccountsMode() {
        setVisibility(R.id.single_account_container, View.GONE)
        setVisibility(R.id.accounts_list_container, View.VISIBLE)
    }

    private fun applyDefaultBackground() {
        weatherBinder.setBackgroundRes(remoteViews, R.drawable.widget_default_background)
    }

    private fun setVisibility(viewId: Int, visibility: Int) {
        remoteViews.setViewVisibility(viewId, visibility)
    }

    /**
     * Used only for states with accounts. It hides sign-in and shows the mail actions before the
     * state-specific update, rebinds the action intents after it, and then notifies the manager.
     */
    private fun performUpdate(update: () -> Unit) {
        hideActionButton()
        showLoadingView()
        update()
        bindActionIntents()
        portalWidgetManager.notifyDataChanged()
    }

    /**
     * The message arrives as a string resource id; the retry button gets the receiver's retry
     * pending intent.
     */
    private fun showError(messageRes: Int) {
        val intent = PortalWidgetActionsReceiver.ActionIntents.retryLoadDataPendingIntent(context)
        remoteViews.setTextViewText(R.id.error_text, context.getString(messageRes))
        remoteViews.setOnClickPendingIntent(R.id.retry_button, intent)
        setVisibility(R.id.error_container, View.VISIBLE)
    }

    private fun showWeatherView() {
        setVisibility(R.id.weather_container, View.VISIBLE)
    }

    /**
     * Makes mail_actions_container visible. performUpdate calls it for every account state, and
     * hideAccountSwitch reverses it for NoAccounts.
     */
    private fun showLoadingView() {
        setVisibility(R.id.mail_actions_container, View.VISIBLE)
    }

    private fun showInformersView() {
        setVisibility(R.id.informers_progress, View.VISIBLE)
    }

    private fun showErrorButton() {
        setVisibility(R.id.retry_button, View.VISIBLE)
    }

    private fun showActionButton() {
        val pendingIntent = PortalWidgetActionsReceiver.ActionIntents.signInPendingIntent(context)
        remoteViews.setOnClickPendingIntent(R.id.sign_in_button, pendingIntent)
        setVisibility(R.id.sign_in_container, View.VISIBLE)
    }

    private fun showSingleAccountMode() {
        setVisibility(R.id.accounts_list_container, View.GONE)
        setVisibility(R.id.single_account_container, View.VISIBLE)
    }

    private fun bindActionIntents() {
        val newLetterIntent = PortalWidgetActionsReceiver.ActionIntents.newLetterPendingIntent(context)
        val liveMeIntent = PortalWidgetActionsReceiver.ActionIntents.letterToMyselfPendingIntent(context)
        remoteViews.setOnClickPendingIntent(R.id.new_letter_button, newLetterIntent)
        remoteViews.setOnClickPendingIntent(R.id.letter_to_myself_button, liveMeIntent)
    }

    private fun bindCurrency(currencyRates: CurrencyRates) {
        currencyHelper.updateCurrencies(currencyRates, remoteViews)
    }

    /**
     * List rows come from MailAccountsRemoteViewService through setRemoteAdapter, and clickIntent
     * is the template each row fills in. The next button appears only when hasManyAccounts is
     * true: 5 accounts make it VISIBLE, 4 make it GONE.
     */
    private fun bindAccountList(state: Presenter.MailViewState.MultipleAuthorized) {
        val service = Intent(context, MailAccountsRemoteViewService::class.java)

        val nextPendingIntent = PortalWidgetActionsReceiver.ActionIntents.showNextPendingIntent(context)
        val clickIntent = PortalWidgetActionsReceiver.ActionIntents.createIntent(context)

        with(remoteViews) {
            setPendingIntentTemplate(
                R.id.accounts_list,
                clickIntent
            )
            setRemoteAdapter(
                R.id.accounts_list,
                service
            )
            setOnClickPendingIntent(
                R.id.accounts_next_button,
                nextPendingIntent
            )
            val visible = if (state.hasManyAccounts()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setVisibility(
                R.id.accounts_next_button,
                visible
            )
        }
    }

    fun startUpdates() {
        presenter.updateMail()
    }

    /**
     * Suspends while the presenter loads informers and mail, and returns the presenter's success
     * flag.
     */
    suspend fun onWidgetUpdate() = presenter.onWidgetUpdate()

    /**
     * Each branch sets the weather, progress and error containers explicitly, because earlier
     * renders leave them as they were. Result binds currency and weather before revealing the
     * container. Error and Loading restore the default background, which would otherwise keep the
     * weather background from a previous Result.
     */
    override fun renderInformers(informersViewState: Presenter.InformersViewState) {
        when (informersViewState) {
            is Presenter.InformersViewState.Result -> {
                bindCurrency(informersViewState.widgetData.currencyRates)
                bindWeather(informersViewState.widgetData.weatherData)
                hideInformersContent()
                hideErrorView()
                showWeatherView()
            }
            is Presenter.InformersViewState.Error -> {
                hideWeatherView()
                hideInformersContent()
                showErrorButton()
                showError(informersViewState.errorMessage)
                applyDefaultBackground()
            }
            Presenter.InformersViewState.Loading -> {
                hideWeatherView()
                hideErrorView()
                showInformersView()
                applyDefaultBackground()
            }
        }
        // Pushed after every state, so the host sees each change as it happens.
        pushUpdate()
    }

    override fun renderMailState(mailViewState: Presenter.MailViewState) {
        when (mailViewState) {
            is Presenter.MailViewState.MultipleAuthorized -> {
                performUpdate {
                    showAccountsMode()
                    bindAccountList(mailViewState)
                }
            }
            is Presenter.MailViewState.SingleAuthorized -> {
                performUpdate {
                    showSingleAccountMode()
                    bindAccount(mailViewState.account)
                }
            }
            // NoAccounts skips performUpdate, so action intents are not rebound and
            // notifyDataChanged is not called. It hides the mail actions, shows the list container
            // and shows sign-in.
            Presenter.MailViewState.NoAccounts -> {
                hideAccountSwitch()
                showAccountsMode()
                showActionButton()
            }
        }

        pushUpdate()
    }

    /**
     * Replays cached informers (or Loading when there is no cache) and reloads mail; no informers
     * fetch happens here.
     */
    fun refreshInformers() {
        presenter.onUpdateRequested()
    }
}
