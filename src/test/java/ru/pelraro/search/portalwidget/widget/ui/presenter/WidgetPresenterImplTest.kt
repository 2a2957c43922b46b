/*
 * Checks which mail and informer view states the widget presenter renders, using a recording view
 * that appends each render to one of two lists. Each presenter is built after the start-up
 * AsyncTask queue has drained. It sits over host account callbacks whose getAccounts runs a lambda
 * from the test, so the account list, or a failure, comes straight from that lambda.
 */
package ru.pelraro.search.portalwidget.widget.ui.presenter

import android.os.AsyncTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.portalwidget.host.AccountMenuActions
import ru.pelraro.portalwidget.host.MailAccountData
import ru.pelraro.portalwidget.host.PortalWidgetHost
import ru.pelraro.search.portalwidget.util.PortalDependencies
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WidgetPresenterImplTest {

    /**
     * Both lists keep renders in call order, so mail[n] is the state from the nth update in a
     * test.
     */
    private val informers = mutableListOf<Presenter.InformersViewState>()
    private val mail = mutableListOf<Presenter.MailViewState>()
    private val view = object : Presenter.WidgetView {
        override fun renderInformers(informersViewState: Presenter.InformersViewState) { informers += informersViewState }
        override fun renderMailState(mailViewState: Presenter.MailViewState) { mail += mailViewState }
    }

    /** The app's PortalWidgetSetup sets its own callbacks on a start-up AsyncTask: the test's come after it. */
    @Before
    fun waitForTheStartUpTasks() {
        // The latch task runs only after the tasks queued ahead of it on the serial executor, so
        // the app's start-up callbacks cannot later overwrite the test's.
        val startUpDone = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { startUpDone.countDown() }
        assertTrue(startUpDone.await(10, TimeUnit.SECONDS))
    }

    private fun accounts(count: Int) = List(count) { MailAccountData("u$it@127.0.0.1", "U$it", "", it, true) }

    private fun presenterWith(accounts: () -> List<MailAccountData>): Presenter {
        // Each call replaces the host's callbacks, leaving the widget callback null, so each
        // presenter sees only the accounts from its own lambda.
        PortalWidgetHost.setCallbacks(object : AccountMenuActions {
            override fun getAccounts() = accounts()
            override fun openMessagesFolder(accountLogin: String) {}
            override fun onMailToMyselfClicked() {}
            override fun onNewEmailClicked() {}
            override fun onSignInClicked() {}
        }, null)
        return WidgetPresenterImpl(view, PortalDependencies.getDataRepository(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun accountCountPicksTheMailState() {
        // Four presenters with one update each: mail[0] to mail[3] hold the states for 0, 1, 4 and
        // 5 accounts.
        presenterWith { accounts(0) }.updateMail()
        presenterWith { accounts(1) }.updateMail()
        presenterWith { accounts(4) }.updateMail()
        presenterWith { accounts(5) }.updateMail()

        assertEquals(Presenter.MailViewState.NoAccounts, mail[0])
        assertEquals("u0@127.0.0.1", (mail[1] as Presenter.MailViewState.SingleAuthorized).account.login)
        // Four accounts give MultipleAuthorized without many accounts and five give it with many,
        // so the boundary lies between 4 and 5.
        assertFalse((mail[2] as Presenter.MailViewState.MultipleAuthorized).hasManyAccounts())
        assertTrue((mail[3] as Presenter.MailViewState.MultipleAuthorized).hasManyAccounts())
    }

    @Test
    fun nothingCachedShowsLoadingAndFailingAccountsAskToSignIn() {
        // A getAccounts that throws ends as a NoAccounts render rather than an exception out of
        // onUpdateRequested. With nothing cached, the informers render Loading exactly once.
        presenterWith { throw IllegalStateException("no accounts") }.onUpdateRequested()

        assertEquals(listOf<Presenter.InformersViewState>(Presenter.InformersViewState.Loading), informers)
        assertEquals(listOf<Presenter.MailViewState>(Presenter.MailViewState.NoAccounts), mail)
    }
}
