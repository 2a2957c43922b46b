/*
 * Keeps per-app UI state for hosted apps (toolbar views, backdrops, visibility flags, snackbar
 * state) in maps keyed by app id, and fans each change out to copy-on-write listener lists.
 * Registration calls such as registerToolbar, registerBackdrop, showApp and hideApp store state
 * and notify at once. The lifecycle callbacks onAppShown, onAppResumed and onAppRemoved then send
 * hide events, replay stored state or drop it for one app. Bottom bar wiring is set up by
 * attachBottomBar and undone by release.
 */
package ru.pelraro.portal.kit.host

import android.view.View
import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList

import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppInjector
import ru.pelraro.portal.app.adapter.t.BackdropParams
import ru.pelraro.portal.app.adapter.toolbar.ToolbarState
import ru.pelraro.portal.kit.PortalNavigator
import ru.pelraro.portal.kit.backdrop.ViewDelegate
import ru.pelraro.portal.kit.bottombar.AppViewStore
import ru.pelraro.portal.kit.bottombar.BottomBarDispatcher
import ru.pelraro.portal.kit.bottombar.ClickListener
import ru.pelraro.portal.kit.fragments.BottomSheetHost
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.backdrop.BackdropView
import ru.pelraro.ui.bottombar.BottomBarManager

/**
 * Реализация [PortalHost], предоставляющая API для управления приложениями внутри PortalKit.
 * Управляет состоянием приложений и распределением их UI-элементов.
 */
class PortalHostController(
    private val navigator: BottomSheetHost,
) : PortalHost {
    /**
     * Хранилище backdrop-view и их параметров для каждого приложения.
     */
    private val backdrops = HashMap<String, Pair<BackdropView, BackdropParams?>>()

    /**
     * Хранилище для view и параметров toolbar для каждого приложения.
     */
    private val toolbarViews = HashMap<String, Pair<View, ToolbarState?>>()

    /**
     * Хранилище для хранения данных отображения приложения.
     */
    private val visibilityStates = HashMap<String, Boolean>()

    /**
     * Хранилище для хранения данных snackbar для приложения.
     */
    private val snackbarStates = HashMap<String, Pair<Boolean, SnackbarParams>>()

    /**
     * Список слушателей для управления состоянием снекбаров приложения.
     */
    private val snackbarListeners = CopyOnWriteArrayList<PortalHost.SnackbarListener>()

    /**
     * Список слушателей состояния backdrop приложений.
     */
    private val backdropListeners = CopyOnWriteArrayList<PortalHost.BackdropListener>()

    /**
     * Список слушателей состояния прогресса приложений.
     */
    private val progressListeners = CopyOnWriteArrayList<PortalHost.ProgressListener>()

    /**
     * Список подписчиков на события открытия/закрытия фрагмента приложений.
     */
    private val fragmentListeners = CopyOnWriteArrayList<PortalHost.FragmentListener>()

    /**
     * Список слушателей изменения видимости приложения.
     */
    private val visibilityListeners = CopyOnWriteArrayList<PortalHost.VisibilityListener>()

    /**
     * Контроллер для управления состоянием нижней навигации.
     */
    private val bottomBarController = BottomBarDispatcher()

    /**
     * Хранилище view приложений, привязываемое к нижней панели.
     */
    private val toolbarController = AppViewStore()

    /**
     * Текущий делегат; сбрасывается в [clearDelegate].
     */
    private var delegate: ViewDelegate? = null

    /**
     * Внедритель, получающий toolbar-view приложений.
     */
    private var injector: AppInjector? = null

    /**
     * The screen's navigator, told each app's progress.
     */
    private val portalNavigator = PortalNavigator(this).also { progressListeners.add(it) }

    override fun getToolbarController(): ClickListener {
        return toolbarController
    }

    /**
     * Builds a new list on each call from the stored toolbar params, skipping apps registered with
     * null params; order follows HashMap iteration, not registration. Example: three registered
     * apps, one with null params, give a two-item list.
     */
    override fun getToolbarViews(): CopyOnWriteArrayList<ToolbarState> {
        return toolbarViews
            .values
            .map { it.second }
            .filterNotNull()
            .let(::CopyOnWriteArrayList)
    }

    /**
     * Same list as registerFragmentListener; CopyOnWriteArrayList keeps duplicates, so a listener
     * added twice is notified twice.
     */
    override fun addFragmentListener(listener: PortalHost.FragmentListener) {
        fragmentListeners.add(listener)
    }

    override fun registerFragmentListener(listener: PortalHost.FragmentListener) {
        fragmentListeners.add(listener)
    }

    /**
     * Removes only the first matching occurrence and silently does nothing for a listener that was
     * never added.
     */
    override fun removeFragmentListener(listener: PortalHost.FragmentListener) {
        fragmentListeners.remove(listener)
    }

    fun removeProgressListener(listener: PortalHost.ProgressListener) {
        progressListeners.remove(listener)
    }

    fun removeSnackbarListener(listener: PortalHost.SnackbarListener) {
        snackbarListeners.remove(listener)
    }

    fun removeVisibilityListener(listener: PortalHost.VisibilityListener) {
        visibilityListeners.remove(listener)
    }

    fun removeBackdropListener(listener: PortalHost.BackdropListener) {
        backdropListeners.remove(listener)
    }

    /**
     * Устанавливает делегат.
     */
    fun setDelegate(delegate: ViewDelegate) {
        this.delegate = delegate
    }

    /**
     * Устанавливает внедритель.
     */
    fun setInjector(injector: AppInjector) {
        // The injector gets onPageBound from registerToolbar and restoreToolbar, and
        // onPageSelected from onAppShown and onAppRemoved; while it is null these calls are
        // skipped, so a toolbar registered earlier only reaches it on the app's next resume.
        this.injector = injector
    }

    override fun registerToolbar(appId: String, toolbar: View, params: ToolbarState?) {
        // A second registration for the same id replaces the earlier view and params.
        toolbarViews[appId] = toolbar to params
        // With no injector set, the toolbar is only stored here and is delivered later by
        // restoreToolbar.
        injector?.onPageBound(appId, toolbar, params)
    }

    override fun showApp(appId: String) {
        // Stored so onAppResumed can replay the last flag; the entry survives clearState and is
        // dropped only in onAppRemoved.
        visibilityStates[appId] = true
        notifyVisibilityListeners(appId, true)
    }

    override fun attachView(appId: String, view: View) {
        // The view is later restored by onAppResumed through restoreView and removed in
        // onAppRemoved.
        toolbarController.putAppView(appId, view)
    }

    override fun registerBackdrop(appId: String, backdrop: BackdropView, params: BackdropParams?) {
        // Overwrites any earlier backdrop for this id; listeners hear about it now, and
        // restoreBackdrop sends it again on each resume.
        backdrops[appId] = backdrop to params
        notifyBackdropShown(appId, backdrop, params)
    }

    override fun getBackdrop(appId: String): BackdropView? {
        // Null for an unknown id, and after onAppRemoved or clearState.
        return backdrops[appId]?.first
    }

    override fun setProgress(appId: String, visible: Boolean) {
        // Progress is not stored, so unlike visibility it is not replayed on resume;
        // portalNavigator receives it, since it was added as a progress listener at construction.
        notifyProgress(appId, visible)
    }

    override fun hideApp(appId: String) {
        // Stores false rather than removing the entry, so a resume replays the hidden state.
        visibilityStates[appId] = false
        notifyVisibilityListeners(appId, false)
    }

    fun addProgressListener(listener: PortalHost.ProgressListener) {
        progressListeners.add(listener)
    }

    fun addSnackbarListener(listener: PortalHost.SnackbarListener) {
        snackbarListeners.add(listener)
    }

    fun addVisibilityListener(listener: PortalHost.VisibilityListener) {
        visibilityListeners.add(listener)
    }

    fun addBackdropListener(listener: PortalHost.BackdropListener) {
        backdropListeners.add(listener)
    }

    fun attachBottomBar(bar: BottomBarManager) {
        // The dispatcher and the app view store get the same bar; release detaches both.
        bottomBarController.attach(bar)
        toolbarController.setBottomBar(bar)
    }

    fun clearState() {
        backdrops.clear()
        toolbarViews.clear()
        // Visibility and snackbar entries are kept, so a later resume can still replay them.
        toolbarController.clear()
    }

    fun clearDelegate() {
        delegate = null
    }

    fun clearInjector() {
        injector = null
    }

    /**
     * Освобождает ресурсы, привязанные к нижней панели.
     */
    fun release() {
        // Only unbinds the bar; stored app state and listeners stay in place.
        bottomBarController.detach()
        toolbarController.unbindBottomBar()
    }

    /**
     * Возвращает текущий делегат.
     */
    override fun getDelegate(): ViewDelegate? {
        return delegate
    }

    /**
     * Возвращает навигатор.
     */
    override fun getNavigator(): BottomSheetHost {
        return navigator
    }

    override fun getPortalNavigator(): PortalNavigator? = portalNavigator

    override fun onAppSelected(app: AppInfo, appId: String) {
        // Only the id reaches listeners, through onAppRequested on the fragment listeners.
        notifyAppRequested(appId)
    }

    override fun onAppShown(app: AppInfo, fragment: Fragment) {
        // Listeners first get the fragment, then a hidden visibility event, the injector's page
        // selection, unloading from the view store and a backdrop-hidden event; none of the maps
        // change, so onAppResumed can bring the state back.
        notifyFragmentShown(app.name(), fragment)
        val appId = app.name()
        notifyVisibilityListeners(appId, isVisible = false)
        injector?.onPageSelected(appId)
        toolbarController.onAppUnloaded(appId)
        notifyBackdropHidden(appId)
    }

    override fun onAppResumed(app: AppInfo, fragment: Fragment) {
        val appId = app.name()
        notifyFragmentResumed(appId, fragment)
        // Replay order is visibility, snackbar, backdrop, toolbar, then the stored app view; each
        // of the first four is skipped when its map has no entry for the id.
        restoreVisibility(appId)
        restoreSnackbar(appId)
        restoreBackdrop(appId)
        restoreToolbar(appId)
        toolbarController.restoreView(appId)
    }

    override fun onAppRemoved(app: AppInfo, fragment: Fragment) {
        notifyFragmentHidden(app.name(), fragment)
        val appId = app.name()
        // Drops the app from every map, so a later resume of the same id replays nothing stored
        // here.
        visibilityStates.remove(appId)
        snackbarStates.remove(appId)
        backdrops.remove(appId)
        // Sent even when no backdrop was registered for this id.
        notifyBackdropDestroyed(appId)
        toolbarViews.remove(appId)
        injector?.onPageSelected(appId)
        toolbarController.removeAppView(appId)
        toolbarController.removeHiddenView(appId)
    }


    private fun notifyBackdropHidden(appId: String) {
        // CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed during
        // dispatch don't change this round; the other notify helpers work the same way.
        backdropListeners.forEach { listener ->
            listener.onBackdropHidden(appId)
        }
    }

    private fun notifyBackdropDestroyed(appId: String) {
        backdropListeners.forEach { listener ->
            listener.onBackdropDestroyed(appId)
        }
    }

    private fun notifyBackdropShown(appId: String, view: BackdropView, params: BackdropParams?) {
        backdropListeners.forEach { listener ->
            listener.onBackdropShown(appId, view, params)
        }
    }

    private fun notifyProgress(appId: String, visible: Boolean) {
        progressListeners.forEach { listener ->
            listener.onProgressChanged(appId, visible)
        }
    }

    private fun restoreToolbar(appId: String) {
        // Params may be null; the stored view is handed on unchanged.
        toolbarViews[appId]?.let { (view, params) ->
            injector?.onPageBound(appId, view, params)
        }
    }

    private fun restoreVisibility(appId: String) {
        visibilityStates[appId]?.let { isVisible ->
            notifyVisibilityListeners(appId, isVisible)
        }
    }

    private fun restoreSnackbar(appId: String) {
        // The pair holds the visibility flag first, then the snackbar params.
        snackbarStates[appId]?.let { (isVisible, params) ->
            notifySnackbarListeners(appId, isVisible, params)
        }
    }

    private fun restoreBackdrop(appId: String) {
        backdrops[appId]?.let { (backdrop, params) ->
            notifyBackdropShown(appId, backdrop, params)
        }
    }

    private fun notifyFragmentShown(appId: String, fragment: Fragment) {
        fragmentListeners.forEach { listener ->
            listener.onFragmentShown(appId, fragment)
        }
    }

    private fun notifyFragmentHidden(appId: String, fragment: Fragment) {
        fragmentListeners.forEach { listener ->
            listener.onFragmentHidden(appId, fragment)
        }
    }

    private fun notifyFragmentResumed(appId: String, fragment: Fragment) {
        fragmentListeners.forEach { listener ->
            listener.onFragmentResumed(appId, fragment)
        }
    }

    private fun notifyAppRequested(appId: String) {
        fragmentListeners.forEach { listener ->
            listener.onAppRequested(appId)
        }
    }

    private fun notifyVisibilityListeners(appId: String, isVisible: Boolean) {
        // Called both for live showApp/hideApp changes and for replay from restoreVisibility, so
        // listeners can't tell the two apart.
        visibilityListeners.forEach { listener ->
            listener.onVisibilityChanged(appId, isVisible)
        }
    }

    private fun notifySnackbarListeners(appId: String, isVisible: Boolean, params: SnackbarParams) {
        snackbarListeners.forEach { listener ->
            listener.onSnackbar(appId, isVisible, params)
        }
    }
}
