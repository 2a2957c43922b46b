/*
 * Builds this package's presenters from one shared set of dependencies. The bar presenter also
 * gets the per-screen context, view and store provider, and the apps presenter shares the
 * repository and tracker. Every call returns a new instance.
 */
package ru.pelraro.portal.kit.apps3

import android.content.Context
import ru.pelraro.portal.app.adapter.o.AccountController
import ru.pelraro.portal.kit.AppInitializer
import ru.pelraro.portal.kit.apps.AppsProvider
import ru.pelraro.portal.kit.config.AppConfig
import ru.pelraro.portal.kit.helpers.AppLoadingTracker
import ru.pelraro.portal.kit.navigation.StoreProvider

internal class AppsPresenterFactory(
    private val repository: AppsProvider,
    private val appInitializer: AppInitializer,
    private val configuration: AppConfig,
    private val portalTracker: AppLoadingTracker,
    private val authManager: AccountController,
    ): PresenterFactory {

    /**
     * Returns a new tracking listener on each call, so a screen view is recorded on every resume.
     */
    override fun getConfig(): Resumable = TrackingResumeListener(portalTracker)

    override fun createPresenter(
        context: Context,
        view: Presenter.PresenterView,
        navHost: StoreProvider
    ): Presenter =
        AppBarPresenter(context, view, repository, appInitializer, configuration, authManager,
            navHost)

    override fun attach(view: PresenterView.Callbacks): PresenterView =
        AppsPresenter(view, repository, portalTracker)
}
