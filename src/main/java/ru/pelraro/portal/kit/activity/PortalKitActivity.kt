/*
 * Main portal screen. It builds its controllers in a fixed order, because later ones take earlier
 * ones as arguments, and then routes the launch intent. The PortalHostController built on the
 * fragment navigator is the shared hub: the bottom bar is attached to it, the BackdropController
 * is set as its delegate and added as each kind of listener, and getWidgets and getHostAdapter
 * hand it out. The intent is handled in priority order: deeplink, then open app id, then the main
 * screen on a fresh start. onSaveInstanceState writes the state of several collaborators into one
 * bundle, and each is read back in its own place.
 */
package ru.pelraro.portal.kit.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.AppInjector
import ru.pelraro.portal.app.adapter.FragmentHost
import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.app.adapter.toolbar.ToolbarState
import ru.pelraro.portal.kit.FragmentTabNavigator
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.TabController
import ru.pelraro.portal.kit.apps.AppRepository
import ru.pelraro.portal.kit.backdrop.BackdropController
import ru.pelraro.portal.kit.bottombar.BottomBarState
import ru.pelraro.portal.kit.fragments.FragmentNavigator
import ru.pelraro.portal.kit.helpers.SoftInputHelper
import ru.pelraro.portal.kit.helpers.transparentActivity
import ru.pelraro.portal.kit.helpers.setMargins
import ru.pelraro.portal.kit.helpers.withConsumedBottomInset
import ru.pelraro.portal.kit.host.PortalHost
import ru.pelraro.portal.kit.host.PortalHostController
import ru.pelraro.portal.kit.navigation.BackNavigator
import ru.pelraro.portal.kit.navigation.ItemStore
import ru.pelraro.portal.kit.navigation.StoreProvider
import ru.pelraro.portal.kit.notify.Notifier
import ru.pelraro.portal.kit.notify.PrefetchPlanner
import ru.pelraro.portal.kit.apps3.PresenterFactories
import ru.pelraro.portal.kit.theme.ThemeAnimator
import ru.pelraro.portal.kit.apps2.AppBarController
import ru.pelraro.portal.kit.apps2.FragmentsDelegate
import ru.pelraro.portal.kit.apps2.InfoMessageDelegate
import ru.pelraro.snackbar.QueuedSnackBarUpdater
import ru.pelraro.snackbar.SnackbarController
import ru.pelraro.ui.bottombar.BottomBarManager
import ru.pelraro.ui.bottomsheet.WindowStatusController

open class PortalKitActivity :
    AppCompatActivity(),
    FragmentHost,
    AppInjector.Callback,
    StoreProvider,
    Notifier,
    AppRepository.Listener {

    /**
     * Registered for AppRepository.Listener callbacks in onCreate and unregistered in onDestroy.
     */
    private val portalEventBus = PortalKit.getAppsRepository()
    private val tabsSource = PresenterFactories.provideFactory()
    /**
     * Taken from the same factory as tabsSource; only its onResume is driven, from the activity's
     * onResume.
     */
    private val lifecycleTracker = tabsSource.getConfig()
    private lateinit var fragmentsManager: TabController
    /**
     * Holds the BackNavigator built in initNavController and is returned by getItemStore; reading
     * it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var navController: ItemStore
    /**
     * The same navigator goes to the host controller and to the theme animator, so both act on one
     * fragment manager.
     */
    protected val fragmentTransactions: FragmentNavigator = FragmentNavigator(supportFragmentManager)
    private val backDropDispatcher: PortalHostController = PortalHostController(fragmentTransactions)
    private lateinit var portalKitView: AppBarController
    private lateinit var backDropDelegate: BackdropController
    protected lateinit var bottomBar: BottomBarManager
    private lateinit var barStateTracker: BottomBarState
    private val kitSettings = PortalKit.getTracker()
    protected lateinit var themeAnimator: ThemeAnimator
    /**
     * Its "backdrop" enabled flag survives recreation under the key "portal_backdrop_tag".
     */
    protected val bottomSheet = WindowStatusController(this)
    private val appsLoader = PrefetchPlanner(
        this,
        PortalKit.getConfiguration(),
        AppServices.getAccountController()
    )

    /**
     * Last bottom margin written by the content insets listener; starts at 0, so the first real
     * inset is always applied.
     */
    private var contentBottomInset = 0

    private fun setupContentInsets() {
        val breadcrumbLayout: View = findViewById(R.id.portal_content_container)
        val fragmentLayout: View = findViewById(R.id.app_content_container)
        val mlp = breadcrumbLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The base margin is read once, before any insets arrive, so repeated inset dispatches add
        // to the original margin instead of piling up.
        val baseBottomMargin = mlp.bottomMargin
        val bottomAreaHeight = resources.getDimensionPixelSize(R.dimen.bottom_area_height)
        breadcrumbLayout.apply {
            setOnApplyWindowInsetsListener { v, insets ->
                val baseInset = insets.systemWindowInsetBottom + baseBottomMargin
                // Example: height 900, base margin 0, bottom inset 900, bottom area 56 gives 956 ≥
                // 900, so the keyboard counts as visible; contentHeight is 844, imeInset 843, and
                // the inset is min(843, 900) = 843.
                val imeVisible = isImeVisible(fragmentLayout.height, baseBottomMargin, insets.systemWindowInsetBottom, bottomAreaHeight)
                val inset = when {
                    imeVisible -> {
                        val contentHeight = fragmentLayout.height - bottomAreaHeight
                        val imeInset = contentHeight - 1
                        minOf(imeInset, baseInset)
                    }
                    else -> baseInset
                }
                // The margin is rewritten only when the new inset differs from the stored one and
                // the stored one is not this pass's base inset. For example, stored 0 with inset
                // 48 applies and stores 48, and the same insets again are skipped.
                if (contentBottomInset != inset && contentBottomInset != baseInset) {
                    v.setMargins(bottom = inset)
                    v.requestLayout()
                    contentBottomInset = inset
                }
                // Unlike TopInsetsListener, this returns the result of withConsumedBottomInset
                // rather than the incoming insets.
                insets.withConsumedBottomInset()
            }
        }
    }

    // True when the bottom inset together with the margin and the bottom area reaches the content height.
    private fun isImeVisible(height: Int, baseBottomMargin: Int, systemBottomInset: Int, bottomAreaHeight: Int): Boolean {
        // A non-positive height or bottom inset always gives false, so a pass that comes before
        // layout falls back to the base inset.
        return when {
            height <= 0 -> false
            systemBottomInset <= 0 -> false
            else -> {
                val contentHeight = height
                val bottomSysHeight = systemBottomInset + baseBottomMargin + bottomAreaHeight
                bottomSysHeight >= contentHeight
            }
        }
    }

    /**
     * Both listeners fire only once insets are dispatched; each captures its view's current margin
     * as the base.
     */
    private fun setupInsets() {
        setupBackLayoutInsets()
        setupContentInsets()
    }

    private fun setupBackLayoutInsets() {
        val backLayout: View = findViewById(R.id.back_layout)
        val mlp = backLayout.layoutParams
        val baseMargin = (mlp as ViewGroup.MarginLayoutParams).topMargin
        backLayout.apply {
            setOnApplyWindowInsetsListener(TopInsetsListener(baseMargin))
        }
    }

    /**
     * Sets the top margin to the status inset plus the margin captured at setup. Because the base
     * is fixed, repeated calls never stack, and the insets are passed on unchanged.
     */
    private class TopInsetsListener(
        private val baseMargin: Int
    ) : View.OnApplyWindowInsetsListener {

        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            val extraMargin = insets.systemWindowInsetTop + baseMargin
            v.setMargins(top = extraMargin)
            return insets
        }
    }

    /**
     * Restores the shown state from the bundle before the bar is handed to the host controller. It
     * must run before initBackDrop, which reads the lateinit bottomBar.
     */
    private fun initBottomBar(bundle: Bundle?) {
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        bottomBar = BottomBarManager(coordinatorLayout)
        val tracker = BottomBarState(bottomBar)
        tracker.restoreState(bundle)
        if (tracker.isShown()) {
            bottomBar.show()
        }
        barStateTracker = tracker
        backDropDispatcher.attachBottomBar(bottomBar)
    }

    private fun detachDispatcher() {
        backDropDispatcher.clearState()
    }

    /**
     * Removing the extra means a later handleIntent on this same intent does not route the
     * deeplink a second time.
     */
    private fun clearDeeplink() {
        intent.removeExtra("app_deeplink_extra")
    }

    private fun initBackDrop() {
        val backDropLayout = findViewById<ViewGroup>(R.id.back_layout_header)
        val appsAdapter = PortalKit.getAdapterRegistry()
        val snackbarHelper = createSnackbarHelper()
        backDropDelegate = BackdropController(
            this, backDropLayout, backDropDispatcher,
            appsAdapter, bottomSheet, bottomBar, snackbarHelper, this
        )
    }

    /**
     * Reads fragmentsManager, so it requires initFragmentsManager to have run first.
     */
    private fun initNavController() {
        val tabController = fragmentsManager
        val backNavigator = BackNavigator(tabController, this)
        backNavigator.register(this)
        navController = backNavigator
    }

    private fun initFragmentsManager() {
        val version = PortalKit.getConfiguration().getVersion()
        val contentId = R.id.app_content_container
        val fragmentManager = supportFragmentManager
        val portalRepository = portalEventBus
        val backDropController = backDropDispatcher
        val kitSettings = kitSettings
        fragmentsManager = FragmentTabNavigator(
            version,
            contentId,
            fragmentManager,
            portalRepository,
            backDropController,
            kitSettings
        )
    }

    /**
     * Also reads fragmentsManager; the result is what PortalKit.attachView and the theme animator
     * receive.
     */
    private fun initPortalKitView() {
        val tabsSource = tabsSource
        val inputHelper = SoftInputHelper(this)
        val messageDelegate = InfoMessageDelegate(this)
        val fragmentDelegate = FragmentsDelegate(fragmentsManager)
        portalKitView = AppBarController(tabsSource, this, inputHelper, messageDelegate, fragmentDelegate, this)
    }

    private fun releaseDispatcher() {
        backDropDispatcher.release()
    }

    private fun getOpenAppId(): String? {
        return intent.getStringExtra("open_app_id_extra")
    }

    private fun getDeeplink(): Uri? {
        return intent.getStringExtra("app_deeplink_extra")?.let(Uri::parse)
    }

    /**
     * Views are attached before state is restored from the bundle, which may be null on a fresh
     * start.
     */
    private fun setupBackDrop(bundle: Bundle?) {
        backDropDelegate.attachViews(bundle, findViewById<CoordinatorLayout>(R.id.coordinator_layout))
        backDropDelegate.restoreState(bundle)
    }

    private fun initPortalView(bundle: Bundle?) {
        val contentLayout = findViewById<ViewGroup>(R.id.apps_bar)
        val arguments = intent.extras
        portalKitView.attach(this, contentLayout, arguments, bundle)
    }

    /**
     * Only the first matching branch runs: an intent with both a deeplink and an app id routes
     * just the deeplink. After recreation with neither extra, nothing happens, since the bundle is
     * non-null.
     */
    private fun handleIntent(bundle: Bundle?) {
        val deeplink = getDeeplink()
        val openAppId = getOpenAppId()
        when {
            deeplink != null -> {
                AppServices.getDeepLinks().route(deeplink)
                clearDeeplink()
            }
            openAppId != null -> onMessage(openAppId)
            bundle == null -> showMainScreen()
        }
    }

    private fun showMainScreen() {
        portalKitView.onStop()
    }

    /**
     * Sends the enabled tab apps to the app bar controller, then calls showMainScreen.
     */
    private fun showTabs() {
        val repository = PortalKit.getAppsRepository()
        portalKitView.showItems(repository.getEnabledTabApps().values)
        showMainScreen()
    }

    private fun registerBackDropListener(delegate: BackdropController) {
        backDropDispatcher.addFragmentListener(delegate)
    }

    private fun attachBackDropInsets(delegate: BackdropController) {
        backDropDispatcher.addBackdropListener(delegate)
    }

    private fun attachBackDropStatus(delegate: BackdropController) {
        backDropDispatcher.addProgressListener(delegate)
    }

    private fun attachBackDropAppearance(delegate: BackdropController) {
        backDropDispatcher.addSnackbarListener(delegate)
    }

    private fun attachBackDropScroll(delegate: BackdropController) {
        backDropDispatcher.addVisibilityListener(delegate)
    }

    private fun attachBackDropTheme(delegate: BackdropController) {
        backDropDispatcher.setInjector(delegate)
    }

    /**
     * Nothing is restored on a fresh start; a bundle without the key reads as false.
     */
    private fun restoreBackdropState(bundle: Bundle?) {
        bundle?.let {
            val enabled = it.getBoolean("portal_backdrop_tag")
            bottomSheet.setEnabledFor("backdrop", enabled)
        }

    }

    private fun saveBackdropState(bundle: Bundle) {
        val isEnabled = bottomSheet.isEnabledFor("backdrop")
        bundle.putBoolean("portal_backdrop_tag", isEnabled)
    }

    private fun detachBackDropTheme(delegate: BackdropController) {
        backDropDispatcher.removeFragmentListener(delegate)
    }

    private fun detachBackDropListener(delegate: BackdropController) {
        backDropDispatcher.removeBackdropListener(delegate)
    }

    private fun detachBackDropScroll(delegate: BackdropController) {
        backDropDispatcher.removeProgressListener(delegate)
    }

    private fun detachBackDropAppearance(delegate: BackdropController) {
        backDropDispatcher.removeSnackbarListener(delegate)
    }

    private fun detachBackDropStatus(delegate: BackdropController) {
        backDropDispatcher.removeVisibilityListener(delegate)
    }

    private fun stopDispatcher() {
        backDropDispatcher.clearInjector()
    }

    /**
     * Arrives only after register(this) in onCreate, by which point portalKitView is initialized.
     */
    override fun onTabsReady() {
        showTabs()
    }

    /**
     * Open so subclasses can supply another SnackbarController. It is called from initBackDrop, so
     * coordinator_layout must already be inflated.
     */
    protected open fun createSnackbarHelper(): SnackbarController {
        val container = findViewById<ViewGroup>(R.id.coordinator_layout)
        val inflater = LayoutInflater.from(this)
        return QueuedSnackBarUpdater(container, inflater, this, null)
    }

    /**
     * Calls onStop on the app bar controller unless the given app id is already chosen there.
     */
    override fun onMessage(appId: String) {
        if (!portalKitView.isAppChosen(appId)) {
            portalKitView.onStop()
        }
    }

    override fun getItemStore(): ItemStore {
        return navController
    }

    override fun getWidgets(): PortalHost {
        return backDropDispatcher
    }

    /**
     * The portal host the screen's own app puts its toolbar, drawers and listeners into.
     */
    fun getHostAdapter(): PortalHost = backDropDispatcher

    /**
     * The bottom bar whose left, middle and right slots the screen's own app fills with its bottom
     * toolbar.
     */
    fun getBottomBarContainer(): BottomBarManager = bottomBar

    /**
     * Notifies the app bar controller first, then starts the chooser screen from the application
     * context.
     */
    fun openAppsChooser() {
        portalKitView.onResume()
        AppsChooserActivity::class.java.let {
            startActivity(Intent(applicationContext, it))
        }
    }

    open fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The toolbar state is applied through runOnUiThread, so the callback may arrive on any
     * thread.
     */
    override fun onPageLoaded(appId: String, toolbar: View, themeListener: ToolbarState?) {
        runOnUiThread { themeAnimator.applyToolbarState(themeListener) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portal_kit)
        // The tab navigator comes first because the back navigator and the app bar controller both
        // read it.
        initFragmentsManager()
        initNavController()
        transparentActivity()
        // The bottom bar must exist before initBackDrop, which passes it to BackdropController.
        initBottomBar(savedInstanceState)
        setupInsets()
        initBackDrop()
        setupBackDrop(savedInstanceState)
        // The delegate is set only after the backdrop views are attached and restored.
        backDropDispatcher.setDelegate(backDropDelegate)
        // Reapplies the saved "backdrop" enabled flag to bottomSheet.
        restoreBackdropState(savedInstanceState)
        attachBackDropInsets(backDropDelegate)
        attachBackDropStatus(backDropDelegate)
        attachBackDropScroll(backDropDelegate)
        attachBackDropAppearance(backDropDelegate)
        attachBackDropTheme(backDropDelegate)
        registerBackDropListener(backDropDelegate)
        initPortalKitView()
        initPortalView(savedInstanceState)
        // PortalKit receives the app bar controller only once it has been attached to its views.
        PortalKit.attachView(portalKitView)
        // Registration comes after portalKitView exists, because onTabsReady uses it.
        portalEventBus.register(this)
        // ThemeAnimator takes the backdrop controller, the app bar controller and the host, so it
        // is built last; onPageLoaded and onSaveInstanceState rely on it being set.
        val logoImageView: ThemeImageView = findViewById(R.id.theme_background)
        themeAnimator = ThemeAnimator(
            this, bottomSheet, backDropDelegate, logoImageView,
            savedInstanceState, false, fragmentTransactions,
            portalKitView, getWidgets()
        )
        // Prefetching runs only on a fresh start; the open app id may be null.
        if (savedInstanceState == null) {
            appsLoader.prefetchFor(getOpenAppId())
        }
        // Intent handling comes last, so every controller it calls is ready.
        handleIntent(savedInstanceState)
    }

    /**
     * Each listener, injector and delegate added to the host controller in onCreate has a matching
     * removal here, although the order differs from the order of registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        portalEventBus.unregister(this)
        barStateTracker.release()
        portalKitView.destroy()
        detachBackDropListener(backDropDelegate)
        detachBackDropScroll(backDropDelegate)
        stopDispatcher()
        PortalKit.detachRouter()
        detachDispatcher()
        releaseDispatcher()
        detachBackDropStatus(backDropDelegate)
        detachBackDropAppearance(backDropDelegate)
        detachBackDropTheme(backDropDelegate)
        backDropDispatcher.clearDelegate()
    }

    /**
     * setIntent makes getDeeplink and getOpenAppId read the new intent, and the null bundle makes
     * a plain relaunch show the main screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(null)
    }

    /**
     * Callbacks are bound only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        backDropDelegate.unbindCallbacks()
    }

    /**
     * Runs after onCreate, restoring the tab navigator and the app bar controller from the bundle
     * they wrote in onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        fragmentsManager.restoreState(savedInstanceState)
        portalKitView.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        lifecycleTracker.onResume()
        backDropDelegate.bindCallbacks()
    }

    /**
     * All state shares one bundle. The theme animator gets it back through its constructor, the
     * bottom bar state in initBottomBar, and the backdrop flag in restoreBackdropState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        themeAnimator.saveState(outState)
        fragmentsManager.onSaveInstanceState(outState)
        portalKitView.saveState(outState)
        barStateTracker.saveState(outState)
        saveBackdropState(outState)
    }
}
