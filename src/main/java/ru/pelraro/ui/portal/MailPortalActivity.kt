/*
 * Hosts the mail screens inside a portal host activity and implements the many host interfaces
 * that mail fragments, drawers, toolbars and dialogs call back into, mostly by passing each call
 * on to a delegate built in onCreate. onCreate assigns those delegates and registers with the data
 * manager and host adapter before calling super.onCreate. After that call it wires the bottom
 * toolbar, loads the portal theme and last runs the access checks, which end by calling
 * changeMailboxContextDelegate.handleIntent. The inner AppListener tracks the current
 * MailsFragment and rebuilds or drops the toolbar as the host adapter creates, hides and destroys
 * fragments. Activity results, dialog results and back presses pass through the mails fragment,
 * the access delegate, the accounts switcher and the bottom toolbar before the default handling.
 */
package ru.pelraro.ui.portal

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.locator.Creator as ObjectFactory
import ru.pelraro.locator.ViewModelLocator as RetainedObjectProvider
import ru.pelraro.arch.interactor.InteractorObtainerProvider as ScopeProvider
import ru.pelraro.config.translation.TranslatedViewInflater
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.presenter.ScreenFactory as Layouters
import ru.pelraro.logic.content.AccessDispatcher
import ru.pelraro.ui.fragments.mailbox.AccessorHolder as AccessDispatcherHolder
import ru.pelraro.logic.content.AccessErrorListener
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.ContentDataObserver
import ru.pelraro.logic.content.MailContentManager.LogoutListener
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.AccessCheckedAction
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.DesignProvider as DesignManager
import ru.pelraro.logic.design.DesignTarget
import ru.pelraro.logic.design.getThemeLoader
import ru.pelraro.logic.design.ThemeListener as ThemeLoaderListener
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.kit.activity.PortalKitActivity
import ru.pelraro.portal.kit.apps.listener.AppFragmentListener
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.interactors.AdsComponentFactory as PresenterFactory
import ru.pelraro.snackbar.SnackbarController
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.toolbar.animation.ToolBarAnimator
import ru.pelraro.ui.ActivityCallback
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CoordinatorLayoutProvider
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.TutorialController as EditModeTutorialListener
import ru.pelraro.ui.ContentStateListener as FadeListener
import ru.pelraro.ui.FolderActionsHost
import ru.pelraro.ui.FolderSelectionListener
import ru.pelraro.ui.MailViewHost
import ru.pelraro.ui.MailViewCallbacks as MailsFragmentListener
import ru.pelraro.ui.MessageToastHost
import ru.pelraro.ui.MailboxProfileListener
import ru.pelraro.ui.MainScreenCallbacks as NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.ScreenInfoProvider
import ru.pelraro.ui.ThemeHost
import ru.pelraro.ui.ToolbarHolder
import ru.pelraro.ui.TutorialHost
import ru.pelraro.ui.base.AccessDelegate
import ru.pelraro.ui.base.ActivityAccessHost
import ru.pelraro.ui.base.FolderView as ErrorResolver
import ru.pelraro.ui.bottomsheet.BottomSheetProvider as BottomSheetActionsProvider
import ru.pelraro.ui.dialogs.BaseDialogFragment
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.ui.drawers.DrawerDelegate
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.portal.AccountSwitchController as AccountsSelectionListener
import ru.pelraro.ui.portal.EmptyTutorialListener as PortalEditModeTutorialListener
import ru.pelraro.ui.portal.NoOpTutorialCallback as PortalEditModeTutorialProvider
import ru.pelraro.ui.portal.PortalIntentHandler as ChangeMailboxContextDelegate
import ru.pelraro.ui.portal.PortalToolbarHolder as ToolbarHost
import ru.pelraro.ui.fragments.mailbox.AccountsDrawerFragment
import ru.pelraro.ui.fragments.mailbox.FoldersDrawerFragment
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.MailboxActivityCallbacks
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.ui.fragments.mailbox.MailsFragmentHost
import ru.pelraro.ui.fragments.tutorial.editmode.TutorialCallbacks
import ru.pelraro.ui.fragments.view.showcase.ShowcaseLauncher
import ru.pelraro.ui.fragments.view.showcase.ShowcaseType
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolbar
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemedLeelooToolbarConfiguration as ThemeToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarBinder
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost as ToolbarManagerProvider
import ru.pelraro.ui.snackbar.SnackbarPresenter as SnackbarUpdater
import ru.pelraro.util.ThemeChangeRecreator as DarkThemeHandler
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.InstanceChecks as ListenerChecks
import ru.pelraro.utils.Locator
import ru.pelraro.utils.screen.OrientationProvider
import ru.pelraro.utils.startup.StartupMonitor

class MailPortalActivity : PortalKitActivity(), MailsFragmentHost, MailboxActivityCallbacks, ErrorResolver,
        MailboxProfileListener,
        BaseDialogFragment.DialogResultListener, MailsFragmentListener,
        FolderSelectionListener, NavDrawerResolver, ScreenInfoProvider, FadeListener, ToolbarManagerProvider,
        CoordinatorLayoutProvider, ToolbarHolder, TutorialHost, MessageToastHost, AccessDispatcherHolder,
        OnMailItemSelectedListener, MailViewHost, PortalDrawerHost, FolderActionsHost, LogoutListener,
        PortalMessageHost, PortalNavigationHost, ThemeHost,
        SnackbarController, MailContentManager.ProfileAddedListener, BottomSheetActionsProvider,
        ThemeLoaderListener, MailContentManager.ProfileClickListener, OrientationProvider {

    /**
     * Receives fragment lifecycle events from the host adapter, registered in onCreate and removed
     * in onDestroy, and keeps mailsFragment, toolbar and toolbarState in step with them.
     */
    private inner class AppListener : AppFragmentListener() {
        override fun onAppOpened(appId: String) {
            // Only the mail app's own id, the same string as setMailAppVisible uses, rebuilds the
            // toolbar; openings of other apps are ignored.
            if (uniqID == appId) {
                initToolbar()
            }
        }

        override fun onFragmentDestroyed(appId: String, fragment: Fragment) {
            if (fragment is MailsFragment) {
                mailsFragment = null
            }
            // These are cleared for any destroyed fragment of any app, not only a MailsFragment,
            // so getToolbarManager returns null and setContentTag does nothing until initToolbar
            // runs again.
            toolbar = null
            toolbarState = null
        }

        override fun onFragmentCreated(appId: String, fragment: Fragment) {
            if (fragment is MailsFragment) {
                mailsFragment = fragment
                initToolbar()
                // The toolbar is built before this call, so the fragment sees a bound toolbarState
                // and support action bar when it is told the toolbar is ready.
                fragment.onToolbarReady()
            }
        }

        override fun onFragmentHidden(appId: String, fragment: Fragment) {
            if (fragment is MailsFragment) {
                mailsFragment = fragment
                // A hidden MailsFragment is still tracked, so snackbars and results keep going to
                // it, but the action bar is detached from the activity.
                resetSupportActionBar()
            }
        }
    }

    /**
     * Null until the host adapter reports a MailsFragment; while set, it receives snackbars, undo
     * intents, mail request results and the first chance at back presses.
     */
    private var mailsFragment: MailsFragment? = null
    /**
     * Both are replaced together on each initToolbar call and set to null together when any
     * fragment is destroyed.
     */
    private var toolbar: CustomToolbar? = null
    private var toolbarState: ToolbarManager? = null
    private lateinit var darkThemeHandler: DarkThemeHandler
    private lateinit var dataManager: CommonDataManager
    /**
     * Reloads the portal theme whenever the data manager reports a change; it is registered only
     * between onResume and onPause.
     */
    private val dataChangeObserver = object : ContentDataObserver() {
        override fun onChanged() {
            super.onChanged()
            applyDesignTheme()
        }
    }
    private lateinit var toolbarConfiguration: ToolbarConfiguration
    private val appListener = AppListener()

    /**
     * Read from R.string.mail_app_adapter_id in onCreate; it is the key under which initToolbar
     * hands the toolbar to the host adapter.
     */
    private lateinit var uniqID: String

    private lateinit var accessProcessorDelegate: AccessDelegate

    private lateinit var baseViewImpl: ActivityAccessHost

    private lateinit var changeMailboxContextDelegate: ChangeMailboxContextDelegate

    private lateinit var editModeTutorialListener: EditModeTutorialListener
    private lateinit var editModeTutorialProvider: TutorialCallbacks
    private lateinit var mailsFragmentListener: MailsFragmentListener
    private lateinit var drawerDelegate: DrawerDelegate
    private lateinit var navDrawerResolver: NavDrawerResolver
    private lateinit var accountsSelectionListener: AccountsSelectionListener

    private lateinit var innerScrollLListenerDelegate: ToolBarAnimator.ScrollListener
    private lateinit var toolBarAnimator: ToolBarAnimator
    private lateinit var fadeListener: FadeListener
    private lateinit var bottomToolbar: BottomToolbar
    private lateinit var errorResolver: ErrorResolver

    /**
     * Assigned only in createSnackbarHelper; getSnackbarUpdater and showToast need that call to
     * have run first, or reading this lateinit field throws.
     */
    private lateinit var snackbarUpdater: SnackbarController

    private lateinit var designManager: DesignManager
    /**
     * The theme loader gets only a weak reference to this activity, so holding that reference does
     * not keep the activity reachable.
     */
    private lateinit var themeLoaderListener: WeakReference<ThemeLoaderListener>


    /**
     * Runs when the activity is created and again on every new intent. The work is wrapped in the
     * access dispatcher, so the checks and the intent handling run under whatever conditions the
     * dispatcher sets.
     */
    private fun performAccessChecks() {
        getAccessDispatcher().dispatch { accessListener ->
            AccessCheckedAction<AccessCheckedAction<*>>(this@MailPortalActivity, dataManager)
                    .withAccessCallBack(accessListener)
                    .performChecks()
            // Comes after performChecks inside the same dispatched block, so the intent is handled
            // only once the checks have been started.
            changeMailboxContextDelegate.handleIntent()
        }
    }

    /**
     * Asks getFromActivity for the instance registered under this class; the factory below creates
     * a fresh one whenever the provider calls it.
     */
    private fun createAccessProcessor(): CompositeAccessProcessor = RetainedObjectProvider
            .getFromActivity(this, CompositeAccessProcessor::class.java,
                    object : ObjectFactory<CompositeAccessProcessor> {
                        override fun create(): CompositeAccessProcessor {
                            return CompositeAccessProcessor()
                        }
                    })

    /**
     * The factory reads dataManager, so this must be called only after dataManager is assigned, as
     * onCreate does on the line before.
     */
    private fun createInteractorAccessor(): InteractorAccessor = RetainedObjectProvider
            .getFromActivity(this, InteractorAccessor::class.java,
                    object : ObjectFactory<InteractorAccessor> {
                        override fun create(): InteractorAccessor {
                            return InteractorAccessor(dataManager)
                        }
                    })

    private fun currentMailsFragment(): MailsFragment? = mailsFragment

    // The visible mails list shows snackbars itself; otherwise the activity's own updater is used.
    private fun getSnackbarUpdater(): SnackbarController {
        return mailsFragment ?: snackbarUpdater
    }

    /**
     * A null bundle means a fresh start rather than a restore, so the first-run showcase is not
     * shown again after a configuration change.
     */
    private fun showFirstRunTutorial(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            ShowcaseLauncher.show(this, ShowcaseType.FIRST_RUN)
        }
    }

    /**
     * Each call inflates a new toolbar layout, so it replaces the previous toolbar and
     * toolbarState instead of reusing them.
     */
    private fun initToolbar() {
        // Inflated with no parent because the layout is handed to the host adapter below, not
        // added to this activity's view tree.
        val toolbarLayout = View.inflate(this, R.layout.portal_mail_toolbar, null)
        toolbar = toolbarLayout.findViewById<CustomToolbar>(R.id.toolbar)
        // This must run before supportActionBar is read below; if the layout had no R.id.toolbar,
        // the non-null assertions after it would throw.
        setSupportActionBar(toolbar)
        toolbar?.setNavigationIcon(null)
        // The bound manager is what getToolbarManager exposes and what the ToolbarHost below
        // wraps; it is initialized only after binding.
        toolbarState = ToolbarBinder().bind(this, toolbarConfiguration,
                toolbar!!)
        // Long titles are cut in the middle, so both ends of the text stay visible.
        toolbar?.getTitleView()?.ellipsize = TextUtils.TruncateAt.MIDDLE
        toolbarState!!.initialize()

        getHostAdapter().setToolbar(uniqID, toolbarLayout,
                ToolbarHost(supportActionBar!!, toolbarConfiguration,
                        toolbarState!!))
    }

    /**
     * These three codes belong to the mails list, so handleRequestResult hands their results to
     * the mails fragment before its own routing.
     */
    private fun isMailsRequest(code: RequestCode): Boolean {
        return code == RequestCode.FACEBOOK_LIKE || code == RequestCode.PLUS_ONE
                || code == RequestCode.GOOGLE_PAY
    }

    /**
     * Folder id 0 is the value onBackPressed treats as having no folder chosen and resets to with
     * switchMailboxContext(0).
     */
    private fun isNoFolderSelected() = dataManager.getCurrentProfile().folderId == 0L

    /**
     * Uses reload, while onCreate uses load for the first request; both target DesignTarget.PORTAL
     * and report back through the weak listener.
     */
    private fun applyDesignTheme(): Unit = designManager.getThemeLoader()
            .reload(DesignTarget.PORTAL, themeLoaderListener)

    private fun switchMailboxContext(id: Long) {
        dataManager.selectFolder(id)
    }

    fun resetSupportActionBar() {
        setSupportActionBar(null)
    }

    fun getMailboxDataSource(): MailContentManager {
        return dataManager
    }

    /**
     * Returns true when the caller should also pass the result to the base class. For example,
     * VALIDATE_PIN calls handlePinResult, then onUndoIntent, and returns false. SIGN_IN_DIALOG
     * falls to the else branch and returns true. On every path onUndoIntent runs once when a mails
     * fragment is tracked.
     */
    fun handleRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?): Boolean {
        if (isMailsRequest(requestCode)) {
            mailsFragment?.handleActivityResult(requestCode, resultCode, data)
        }

        // Mail request codes also reach the else branch here, after handleActivityResult above, so
        // they too return true.
        when (requestCode) {
            RequestCode.VALIDATE_PIN -> accessProcessorDelegate.handlePinResult(resultCode)
            RequestCode.GET_BASE_PERMISSIONS -> {
                // The permission result is reduced to a boolean: only RESULT_OK counts as granted,
                // and any other code, including a cancel, counts as refused.
                accessProcessorDelegate.handlePermissionResult(resultCode == RESULT_OK)
            }
            else -> {
                mailsFragment?.onUndoIntent(data)
                return true
            }
        }
        // Reached only for the PIN and permission codes, since the else branch has already
        // returned.
        mailsFragment?.onUndoIntent(data)

        return false
    }

    /**
     * enqueue, dismiss2 and replace all go through getSnackbarUpdater, so they reach the mails
     * fragment while one is tracked and the activity's updater otherwise.
     */
    override fun enqueue(params: SnackbarParams): Boolean = getSnackbarUpdater().enqueue(params)
    override fun getInteractorAccessor(): InteractorAccessor = accessProcessorDelegate.interactorAccessor
    override fun setMailAppVisible(visible: Boolean) {
        getHostAdapter().setAppVisible(getString(R.string.mail_app_adapter_id), visible)
    }
    /**
     * The tag "account_drawer" must match the one dismissAccountDrawer looks up to close this
     * drawer.
     */
    override fun onRefreshRequested() {
        getHostAdapter().getFragmentNavigator().show(AccountsDrawerFragment(), "account_drawer")
    }
    override fun getAccessDispatcher(): AccessDispatcher = accessProcessorDelegate.accessWrapper
    override fun dismiss2(params: SnackbarParams) = getSnackbarUpdater().dismiss2(params)
    override fun replace(oldState: SnackbarParams, newState: SnackbarParams) =
            getSnackbarUpdater().replace(oldState, newState)

    /**
     * Most lateinit fields used by the overrides are assigned before super.onCreate. Work that
     * needs views, such as the coordinator layout lookup and the bottom toolbar setup, comes after
     * it, and the access checks run last because their block reads dataManager and
     * changeMailboxContextDelegate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        StartupMonitor.from(applicationContext).onActivityCreated()

        // The dark theme choice and the inflater factory are applied before super.onCreate, so
        // they are already in place when the base class builds its views.
        DarkThemeUtils(this).approveAndApply()

        TranslatedViewInflater.installCompatFactory(this)
        darkThemeHandler = DarkThemeHandler(this)
        toolbarConfiguration = ThemeToolbarConfiguration(this)

        uniqID = getString(R.string.mail_app_adapter_id)
        dataManager = CommonDataManager.from(applicationContext)
        // Both are obtained through getFromActivity rather than constructed directly;
        // accessProcessor is shared by baseViewImpl and accessProcessorDelegate.
        val accessProcessor = createAccessProcessor()
        val interactorAccessor = createInteractorAccessor()
        baseViewImpl = ActivityAccessHost(this, accessProcessor, dataManager, this)
        accessProcessorDelegate = AccessDelegate(
                accessProcessor,
                interactorAccessor,
                baseViewImpl)
        editModeTutorialListener = PortalEditModeTutorialListener()
        editModeTutorialProvider = PortalEditModeTutorialProvider()
        mailsFragmentListener = ReadMailHandler(this, accessProcessorDelegate)
        // One instance serves as drawerDelegate and is also wrapped by navDrawerResolver, so both
        // act on the same sheet state.
        val bottomSheetDrawerDelegate = BottomSheetDrawerDelegate(getHostAdapter().getFragmentNavigator())
        drawerDelegate = bottomSheetDrawerDelegate
        navDrawerResolver = DrawerNavigationDelegate(bottomSheetDrawerDelegate,
                getHostAdapter().getFragmentNavigator())
        // It receives savedInstanceState here, and onSaveInstanceState writes its state back
        // through saveState.
        accountsSelectionListener = AccountsSelectionListener(this, this, this, getAccessDispatcher(),
                getHostAdapter().getFragmentNavigator(), savedInstanceState)
        // Paired with unregisterProfileAddedListener in onDestroy; onProfileAdded forwards each
        // new profile to the accounts switcher.
        dataManager.registerProfileAddedListener(this)
        errorResolver = PortalActionsDelegate(this)
        fadeListener = FadeLayoutController(this)
        innerScrollLListenerDelegate = PortalEventListener()
        toolBarAnimator = PortalDefaultState()


        // The presenter factory reports access errors to the same callback that
        // getAccessErrorListener exposes, so errors from it reach the access delegate.
        val layouter = Layouters.createPresenterFactory(this,
                PresenterFactory.createAdsInteractor(this, ScopeProvider
                .from(this), getInteractorAccessor()))
        layouter.setAccessErrorListener(accessProcessorDelegate.callback)

        bottomToolbar = BottomToolBarFactory(this).create(accountsSelectionListener,
                fadeListener, layouter, drawerDelegate)


        designManager = Locator.from(this).locate(DesignManager::class.java) as DesignManager
        // Checks that this activity is a ThemeLoaderListener before it is wrapped as the theme
        // loader's callback.
        ListenerChecks.requireInstanceOf(this, ThemeLoaderListener::class.java)
        themeLoaderListener = WeakReference(this)

        // Registered before super.onCreate, so fragment events the host adapter reports while the
        // base class is created already reach AppListener.
        getHostAdapter().addFragmentListener(appListener)
        changeMailboxContextDelegate = ChangeMailboxContextDelegate(this, dataManager)

        // findViewById for the coordinator layout follows this call, so the layout is looked up
        // only after the base class has run.
        super.onCreate(savedInstanceState)

        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)

        showFirstRunTutorial(savedInstanceState)

        designManager = Locator.from(this).locate(DesignManager::class.java) as DesignManager

        bottomToolbar.attachContainer(getBottomBarContainer())
        // The bottom toolbar gets its own provider returning the real coordinator layout, while
        // this activity's getCoordinatorLayout returns null.
        bottomToolbar.setup(this, navDrawerResolver,
                object : CoordinatorLayoutProvider {
                    override fun getCoordinatorLayout(): CoordinatorLayout? = coordinatorLayout
                }, savedInstanceState,
                getHostAdapter())
        // First theme request; onResume, data changes, a logout with a remaining profile and
        // postRefresh later call reload.
        designManager.getThemeLoader().load(DesignTarget.PORTAL, themeLoaderListener)

        ActivityCallback.register(this)

        performAccessChecks()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents carrying the "extra_undo" extra are passed to the mails fragment; the
        // access checks below run for every new intent.
        if (intent.hasExtra("extra_undo")) {
            currentMailsFragment()?.onUndoIntent(intent)
        }
        performAccessChecks()
    }

    /**
     * The delegate is notified and the observer removed before super.onPause, so no theme reload
     * is triggered while the activity is paused.
     */
    override fun onPause() {
        accessProcessorDelegate.notifyHostStateChanged()
        dataManager.unregisterObserver(dataChangeObserver)
        super.onPause()
    }

    /**
     * The host state is reported before notifyActivityResumed. Because the data observer is off
     * while paused, applyDesignTheme runs here to pick up changes made in that time.
     */
    override fun onResume() {
        super.onResume()
        accessProcessorDelegate.notifyHostStateChanged()
        BaseMailActivity.applySecureFlag(this)
        accessProcessorDelegate.notifyActivityResumed()
        // When the theme has changed, this may recreate the activity; the steps after it still run
        // on this instance.
        darkThemeHandler.recreateIfThemeChanged()
        dataManager.registerObserver(dataChangeObserver)
        applyDesignTheme()
        bottomToolbar.onResume()
    }

    /**
     * Saves the two parts that read savedInstanceState in onCreate: the bottom toolbar through
     * setup and the accounts switcher through its constructor.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomToolbar.saveState(outState)
        accountsSelectionListener.saveState(outState)
    }

    override fun onStop() {
        super.onStop()
        MailAppDependencies.analytics(this).sendOnStopMailPortalActivity()
    }

    /**
     * Undoes the registrations made in onCreate: it releases the access delegate and unregisters
     * the profile listener and the host adapter's fragment listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        accessProcessorDelegate.release()
        bottomToolbar.onDestroy()
        accountsSelectionListener.detachAccountEvent()
        dataManager.unregisterProfileAddedListener(this)
        getHostAdapter().removeFragmentListener(appListener)
    }

    /**
     * Null whenever no toolbar has been built since the last fragment destruction.
     */
    override fun getToolbarManager() = toolbarState
    override fun getToolbarConfiguration() = toolbarConfiguration
    override fun onContentEmpty() = fadeListener.onContentEmpty()
    override fun onContentLoaded() = fadeListener.onContentLoaded()
    override fun getPortalNavigator() = getHostAdapter().getPortalNavigator()
    /**
     * All message navigation calls go to the ReadMailHandler built in onCreate; requestMessage
     * maps to its onDataChanged and getMessagesCount to its getMessageCount.
     */
    override fun onMessageReceived(event: MailViewFragment.GetMessageEvent<*>) = mailsFragmentListener.onMessageReceived(event)
    override fun hasNextMessage(): Boolean = mailsFragmentListener.hasNextMessage()
    override fun isPrevAvailable(): Boolean = mailsFragmentListener.isPrevAvailable()
    override fun reloadMessage() = mailsFragmentListener.reloadMessage()
    override fun onClosed() = mailsFragmentListener.onClosed()
    override fun getCurrentIndex(): Int = mailsFragmentListener.getCurrentIndex()
    override fun requestMessage() = mailsFragmentListener.onDataChanged()
    override fun getMessagesCount(): Int = mailsFragmentListener.getMessageCount()
    /**
     * Does nothing while toolbar is null.
     */
    override fun setContentTag(tag: String?) {
        toolbar?.tag = tag
    }

    override fun showFolder(folder: MailBoxFolder?) {
        errorResolver.showFolder(folder)
    }

    /**
     * The PIN check goes through the access dispatcher rather than running directly, and the
     * delegate is told the host state changed.
     */
    override fun onVisible() {
        getAccessDispatcher().dispatch { dataManager.checkPinAccess() }
        accessProcessorDelegate.notifyHostStateChanged()
    }

    /**
     * The tag "folders_drawer" is the one onBackPressed looks up to read the sheet state.
     */
    override fun onResumed() {
        getHostAdapter().getFragmentNavigator().show(FoldersDrawerFragment(), "folders_drawer")
    }

    override fun onDetached() {
        navDrawerResolver.onDetached()
    }

    override fun onBackClicked() {
        navDrawerResolver.onBackClicked()
    }

    /**
     * Detaches the drawer and closes the portal navigator, if there is one, before selecting the
     * folder in the data manager.
     */
    override fun onFolderSelected(folderId: Long) {
        navDrawerResolver.onDetached()
        getHostAdapter().getPortalNavigator()?.close()
        switchMailboxContext(folderId)
    }

    override fun recreateToolbar() {
        initToolbar()
    }

    override fun rebindBottomToolbar() {
        bottomToolbar.rebind(this, navDrawerResolver, getHostAdapter())
    }

    /**
     * Finds the drawer opened by onRefreshRequested under the "account_drawer" tag; if no fragment
     * has that tag, the safe call does nothing.
     */
    override fun dismissAccountDrawer() {
        (getHostAdapter().getFragmentNavigator().findByTag("account_drawer") as AccountsDrawerFragment?)?.close()
    }

    /**
     * The SIGN_IN_DIALOG request code sends this dialog's result to the matching branch of
     * onDialogResult.
     */
    override fun showCredentialsDialog(currentProfile: MailboxProfile?) {
        val fragment = UpdateCredentialsDialog.newInstance(this, currentProfile)
        fragment.setRequestCode(RequestCode.SIGN_IN_DIALOG)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(fragment, "SignIn")
        // Commits even after state has been saved, so the dialog may not be restored if the
        // activity is recreated.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * With no profile left, the logout flow starts with the login, or null when the profile is
     * null, and this activity finishes. Otherwise only the portal theme is reloaded.
     */
    override fun onLogout(currentProfile: MailboxProfile?, hasNextProfile: Boolean) {
        if (!hasNextProfile) {
            SplashScreenActivity.startLogoutFlow(this, currentProfile?.login)
            finish()
        } else {
            applyDesignTheme()
        }
    }

    override fun onProfileAdded(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onProfileAdded(mailboxProfile)
    }

    override fun onProfileClicked(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onProfileClicked(mailboxProfile)
    }

    override fun onAccountDrawerDismissed() {
        accountsSelectionListener.dismissAccountDrawer()
    }

    override fun onDelayed(permanentTime: Long) {
        bottomToolbar.onDelayed(permanentTime)
    }

    /**
     * These callbacks are accepted but intentionally do nothing in the portal.
     */
    override fun onHidden() {}
    override fun onSelectionChanged(newSelection: Int, itemCount: Int, reason: OnMailItemSelectedListener.SelectionChangedReason, isUnread: Boolean) {}
    override fun onListVisibilityChanged(isListVisible: Boolean) {}
    override fun onFolderLoginCancelled(folder: MailBoxFolder) = errorResolver.onFolderLoginCancelled(folder)

    /**
     * runOnUiThread runs the reload at once on the UI thread and posts it when called from another
     * thread.
     */
    override fun postRefresh() = runOnUiThread { applyDesignTheme() }
    override fun clearAccessState() = accessProcessorDelegate.clearAccessState()
    override fun onThemeChanged(bean: ThemeBean) {
        themeAnimator.changeTheme(bean)
    }

    /** Resources come from the application context (with the served strings), as on BaseMailActivity. */
    override fun getResources(): Resources = applicationContext.resources
    /**
     * resources resolves through the getResources override above, so the orientation comes from
     * the application context's configuration.
     */
    override fun getOrientation(): Int = resources.configuration.orientation
    override fun getTutorialCallbacks(): TutorialCallbacks = editModeTutorialProvider
    override fun getScrollListener(): ToolBarAnimator.ScrollListener = innerScrollLListenerDelegate
    override fun getToolBarAnimator(): ToolBarAnimator = toolBarAnimator
    override fun getDrawerDelegate(): DrawerDelegate = drawerDelegate
    override fun hasPendingFolderAccess(): Boolean = accessProcessorDelegate.hasPendingFolderAccess()
    override fun getTutorialController(): EditModeTutorialListener = editModeTutorialListener
    override fun getBottomSheetActions() = bottomSheet
    override fun getAccessErrorListener(): AccessErrorListener = accessProcessorDelegate.callback
    /**
     * Always null here; the bottom toolbar gets the real layout through its own provider in
     * onCreate.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout? = null
    override fun hideProgress() = errorResolver.hideProgress()
    override fun showLoading() = errorResolver.showLoading()
    override fun showPermissions(data: List<Permission>?) = errorResolver.showPermissions(data)
    /**
     * Unlike enqueue, this always uses the activity's own updater, even while a mails fragment is
     * tracked, and centers the text.
     */
    override fun showToast(message: String) {
        val params = SnackbarParams()
        params.setMessage(message, SnackbarParams.TextAlignment.CENTER)
        snackbarUpdater.enqueue(params)
    }

    /**
     * The updater built here is stored as the fallback for getSnackbarUpdater and is the one
     * showToast uses; it anchors to R.id.coordinator_bottom_app_bar inside the coordinator layout.
     */
    override fun createSnackbarHelper(): SnackbarController {
        val container = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        snackbarUpdater =
                SnackbarUpdater(container, layoutInflater, this, R.id.coordinator_bottom_app_bar)
        return snackbarUpdater
    }

    /**
     * The int code is converted to a RequestCode first, and super is called only when
     * handleRequestResult returns true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val code = RequestCode.from(requestCode)
        if (handleRequestResult(code, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The undo intent is forwarded before any code is checked, so every dialog result reaches the
     * mails fragment. Only SIGN_IN_DIALOG is handled further.
     */
    override fun onDialogResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        mailsFragment?.onUndoIntent(data)

        when (requestCode) {
            RequestCode.SIGN_IN_DIALOG -> {
                // Acts only while an account event is pending; otherwise the sign-in result is
                // ignored.
                if (!accountsSelectionListener.hasNoAccountEvent()) {
                    if (resultCode == RESULT_OK) {
                        // On RESULT_OK the data intent must be non-null; a missing extra is cast
                        // to a null action.
                        val action = data!!.getSerializableExtra("extra_item_click_action")
                                as UpdateCredentialsDialog.UpdateCredentialsActions?
                        accountsSelectionListener.handleCredentialsAction(action)
                    } else {
                        accountsSelectionListener.cancelAccountEvent()
                    }
                    // The pending event is cleared after either the handled action or the cancel,
                    // so a later dialog result finds no event.
                    accountsSelectionListener.clearAccountEvent()
                }
            }
            else -> null
        }
    }

    /**
     * Back is consumed in this order: by the visible mails fragment, by resetting a selected
     * folder, by the bottom toolbar, and then by the default handling. For example, with folder id
     * 5 selected and a fragment that declines, one press selects folder 0 and the next press goes
     * on to the bottom toolbar.
     */
    override fun onBackPressed() {
        val baseFragment = mailsFragment
        // A hidden or missing mails fragment skips both fragment-level steps.
        if (baseFragment != null && baseFragment.isVisible) {
            if (baseFragment.onBackPressed()) {
                return
            }
            // Any folder id other than 0 is reset to 0, which uses up this back press.
            if (!isNoFolderSelected()) {
                switchMailboxContext(0)
                return
            }
        }
        // Reached when no mails fragment is visible or when folder 0 is already selected.
        if (!bottomToolbar.onBackPressed()) {
            // The folders sheet resting collapsed is not open: it goes ahead of the screen's own back handling.
            if (getHostAdapter().getFragmentNavigator().find<FoldersDrawerFragment>("folders_drawer")?.state == BottomSheetBehavior.STATE_COLLAPSED) supportFragmentManager.popBackStackImmediate()
            super.onBackPressed()
        }
    }
}
