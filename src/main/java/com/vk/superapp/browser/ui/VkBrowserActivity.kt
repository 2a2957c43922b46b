/*
 * Hosts one VkBrowserFragment in a container and chooses what it loads from intent extras written
 * by the companion starters. onCreate builds the content view and records the container id. It
 * then calls loadApp or loadUrl, which replace the fragment and wire its closer. On the resolve
 * path a blank browser is shown first and replaced once resolving succeeds or fails. While the
 * activity is started, the current browser is registered as a fragment provider with a
 * BaseSuperrappUiRouter, and updateRouterProvider swaps that registration when the browser is
 * replaced.
 */
package com.vk.superapp.browser.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.browser.ui.router.BaseSuperrappUiRouter

open class VkBrowserActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any load, so showBrowser never replaces into the initial 0.
     */
    private var browserContainerId: Int = 0
    protected lateinit var browser: VkBrowserFragment

    /**
     * Pairs the layout to show with the id of the view inside it that will hold the browser
     * fragment.
     */
    class ContentView(val contentView: View, val browserContainerId: Int)

    private fun showBrowser() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(browserContainerId, browser)
        /**
         * Allows state loss because resolve callbacks can arrive after the state is saved, where
         * commit would throw.
         */
        transaction.commitAllowingStateLoss()
        /**
         * Each new fragment gets its own closer, so closing any loaded page ends up in onClose.
         */
        browser.closer = this::onClose
    }

    protected open fun createContentView(): ContentView {
        val fragmentContainer = FrameLayout(this).apply {
            id = R.id.vk_fragment_container
        }
        return ContentView(fragmentContainer, fragmentContainer.id)
    }

    protected fun loadApp(app: WebApiApplication, url: String) {
        browser = VkBrowserFragment.newInstance(app, url)
        showBrowser()
    }

    protected fun loadUrl(url: String) {
        browser = VkBrowserFragment.newInstance(url)
        showBrowser()
    }

    override fun onBackPressed() {
        // The fragment gets the first chance, and the default back handling runs only when it
        // returns false.
        if (!browser.onBackPressed()) {
            super.onBackPressed()
        }
    }

    protected open fun onClose(closeData: VkUiCloseData) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it affects the views created
        // afterwards.
        setTheme(superappInternalUi.getSakTheme(superappUi))
        super.onCreate(savedInstanceState)
        val view = createContentView()
        setContentView(view.contentView)
        browserContainerId = view.browserContainerId
        val app = intent?.getParcelableExtra<WebApiApplication>(KEY_WEB_APP)
        val intentUrl: String? = intent?.getStringExtra(KEY_DIRECT_URL)
        val notResolvedUrl = intent?.getStringExtra(KEY_URL_TO_RESOLVE)
        // The first match wins. For example, an app with no direct URL loads with "" as its URL,
        // and a direct URL is ignored for resolving when both are present.
        when {
            app != null -> loadApp(app, intentUrl ?: "")
            intentUrl != null -> loadUrl(intentUrl)
            notResolvedUrl != null -> {
                // A blank browser is created at once so that browser is initialized for onStart,
                // onBackPressed and the disposal binding in resolve.
                loadUrl("")
                resolve(notResolvedUrl)
            }
            else -> {
                loadUrl("")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        (superappUiRouter as? BaseSuperrappUiRouter)?.let { superrappUiRouter ->
            superrappUiRouter.addFragmentProvider(browser)
        }
    }

    override fun onStop() {
        super.onStop()
        (superappUiRouter as? BaseSuperrappUiRouter)?.let { superrappUiRouter ->
            superrappUiRouter.removeFragmentProvider(browser)
        }
    }

    protected fun resolve(url: String) {
        superappApi.app.sendAppResolveByUrl(url)
            .subscribe(
                { result: ResolvingResult ->
                    val embeddedUrl = result.embeddedUrl ?: result.app.webViewUrl
                    // The old fragment is kept so its router registration can be replaced.
                    val previous = browser
                    loadApp(result.app, embeddedUrl ?: "")
                    updateRouterProvider(previous)
                },
                {
                    // Resolving failed: open the url as is
                    val previous = browser
                    loadUrl(url)
                    updateRouterProvider(previous)
                }
            )
            .disposeOnDestroyOf(browser)
    }

    private fun updateRouterProvider(previous: VkBrowserFragment) {
        // If not started, onStop has already unregistered the old fragment and onStart will
        // register the current one.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        (superappUiRouter as? BaseSuperrappUiRouter)?.let { superrappUiRouter ->
            superrappUiRouter.removeFragmentProvider(previous)
            superrappUiRouter.addFragmentProvider(browser)
        }
    }

    companion object {
        const val KEY_WEB_APP = "webApp"
        const val KEY_DIRECT_URL = "directUrl"
        const val KEY_URL_TO_RESOLVE = "urlToResolve"

        private fun buildIntent(context: Context): Intent {
            val intent = Intent(context, VkBrowserActivity::class.java)
            // A context equal to its application context is treated as a non-activity context,
            // which needs a new task to start an activity.
            if (context.applicationContext == context) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        fun startWithApp(context: Context, app: WebApiApplication, resolvedUrl: String?) {
            // Example: a null or "" resolvedUrl gives app.webViewUrl, while any non-empty value is
            // kept as is.
            val finalUrl = resolvedUrl.takeIf {
                it.isNullOrEmpty().not()
            } ?: app.webViewUrl
            val intent = buildIntent(context)
                .putExtra(KEY_WEB_APP, app)
                .putExtra(KEY_DIRECT_URL, finalUrl)
            context.startActivity(intent)
        }

        fun startWithDirectUrl(context: Context, url: String) {
            val intent = buildIntent(context)
                .putExtra(KEY_DIRECT_URL, url)
            context.startActivity(intent)
        }

        fun startWithNotResolvedUrl(context: Context, url: String) {
            // onCreate then shows a blank browser and resolves this URL.
            val intent = buildIntent(context)
                .putExtra(KEY_URL_TO_RESOLVE, url)
            context.startActivity(intent)
        }
    }
}
