/*
 * Shows a web page (a mini app or a plain url) in a WebView and carries out the actions the page
 * requests through the JS bridge. onCreate builds the presenter, the bridge and a commands
 * controller and links them. onCreateView builds the WebView, attaches the bridge and wires up the
 * file chooser and the menu, and onViewCreated starts loading unless the app's policy still needs
 * confirming. Network actions run as Rx subscriptions held in one CompositeDisposable and report
 * their results to the page through the bridge; release clears them and destroys the WebView.
 * Activity results for the file chooser go to the chrome client, and all other results go to the
 * commands controller.
 */
package com.vk.superapp.browser.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.browser.internal.delegates.presenters.VkUiPresenter
import com.vk.superapp.browser.internal.ui.shortcats.ShortcatController
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import com.vk.superapp.browser.internal.utils.WebClients
import com.vk.superapp.browser.internal.utils.WebFileChooser
import com.vk.superapp.browser.internal.utils.webview.WebBridgeChromeClient
import com.vk.superapp.browser.ui.router.VkWebAppPermissionCallback
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.ui.menu.VkBrowserAppMenu
import com.vk.superapp.browser.internal.ui.menu.VkBrowserMenu
import com.vk.superapp.browser.ui.menu.OnVkBrowserMenuCallback
import com.vk.superapp.browser.ui.menu.VkBrowserMenuFactory
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * The browser screen: a web page (a mini app or a plain url) with the JS bridge the page calls
 * attached as AndroidBridge.
 */
open class VkBrowserFragment : Fragment(), VkUiView, VkBrowserView.OnWebCallback, OnVkBrowserMenuCallback {

    /**
     * By default the close data is ignored and the hosting activity is finished; when the fragment
     * is detached, activity is null and nothing happens.
     */
    override var closer: (VkUiCloseData) -> Unit = { activity?.finish() }

    /**
     * Holds every subscription started here and by the shortcut controller, which is handed this
     * container; release clears it, so replies from these calls stop being delivered once the
     * screen is destroyed.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Assigned once in onCreate; any use before that throws UninitializedPropertyAccessException,
     * and the default provideBridge reads it.
     */
    internal lateinit var presenter: VkUiView.Presenter
        private set

    /**
     * Created in onCreate, so onCreateView and every menu or bridge action assume onCreate has
     * already run.
     */
    private lateinit var bridge: JsVkBrowserBridge
    /**
     * Null before onCreateView and after release; callers use ?. so calls made then do nothing.
     */
    private var webView: WebView? = null
    private var progress: View? = null
    private var chromeClient: WebBridgeChromeClient? = null

    /**
     * The bridge the page sees; subclasses hand in their own.
     */
    protected open fun provideBridge(): JsVkBrowserBridge = JsVkBrowserBridge(presenter)

    /**
     * The order of steps matters: the presenter must exist before provideBridge, which passes it
     * to the bridge by default, and the bridge must exist before the controller is built on it;
     * open listeners are told only once wiring is done.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = VkUiPresenter(this)
        this.presenter = presenter
        presenter.onCreate()
        bridge = provideBridge()
        presenter.webAppBridge = bridge
        val controller = VkUiCommandsController.create(
            bridge, compositeDisposable, VkUiCommandsController.defaultCommands(this)
        )
        // Analytics are attached to the controller only when the presenter has them.
        presenter.analytics?.let { controller.setAnalytics(it) }
        presenter.commandsController = controller
        // Pairs with onWebAppClose in onDestroy, so each listener sees one open and one close per
        // fragment for the same appId.
        presenter.openAppListeners.forEach { it.onWebAppOpen(presenter.appId) }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebClients.VKWebViewClient()
        // The chooser's intent is started with REQUEST_FILE_CHOOSER, and onActivityResult uses
        // that code to send the result back to this same chrome client.
        val chromeClient = WebBridgeChromeClient(this, WebFileChooser { startActivityForResult(it, REQUEST_FILE_CHOOSER) })
        webView.webChromeClient = chromeClient
        // WebView exposes the bridge object to page scripts as a global under BRIDGE_NAME.
        webView.addJavascriptInterface(bridge, BRIDGE_NAME)
        superappUi.recolorWebView(webView)
        // The bridge needs the WebView to answer the page; release sets this back to null.
        bridge.webView = webView
        this.webView = webView
        this.chromeClient = chromeClient
        val progress = ProgressBar(context)
        this.progress = progress
        val menuFactory = VkBrowserMenuFactory(context, object : VkBrowserMenu.Callback {
            override fun onMoreClick() {
                // The app menu is offered for mini apps only; a plain page has nothing to list.
                if (presenter.isApp()) VkBrowserAppMenu(context, presenter, this@VkBrowserFragment, MENU_ITEMS).show(context)
            }

            override fun onCloseClick() {
                // Finishes the activity directly instead of going through closer.
                getActivity()?.finish()
            }
        })
        // Views are stacked in order: the WebView fills the frame, the progress bar is centred
        // over it, and the menu view is added last so it draws above both.
        return FrameLayout(context).apply {
            addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
            addView(menuFactory.createMenuView(), menuFactory.createLayoutParams())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An app whose policy is not confirmed yet waits for onPolicyConfirmClick.
        if (!presenter.isNotConfirmedApp()) loadUrlOnPolicyConfirmed()
    }

    /**
     * Hides the spinner that loadUrlOnPolicyConfirmed shows.
     */
    override fun onWebLoadingDataComplete() {
        progress?.visibility = View.GONE
    }

    /**
     * Goes back in the page's history first; false when there is nothing to go back to.
     */
    fun onBackPressed(): Boolean {
        // Before the view exists or after release there is no history, so false lets the caller
        // handle the back press.
        val webView = webView ?: return false
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // Success is only RESULT_OK; any other code, RESULT_CANCELED for example, passes false
            // along with whatever data came back.
            chromeClient?.handleFileChooseResult(resultCode == Activity.RESULT_OK, data)
        } else {
            // Every other request code, REQUEST_SHARE included, goes to the commands controller
            // when one is set.
            presenter.commandsController?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Close listeners are told before release, while presenter.appId can still be read.
     */
    override fun onDestroy() {
        presenter.openAppListeners.forEach { it.onWebAppClose(presenter.appId) }
        release()
        super.onDestroy()
    }

    /**
     * The app's isFavorite becomes the boolean the server returns; on an error isFavorite is left
     * as it was and the error goes to the page.
     */
    override fun addToFavorites() {
        val app = presenter.requireApp()
        compositeDisposable.add(
            superappApi.app.sendAppsAddToMenu(app.id).subscribe({ app.isFavorite = it }, { bridge.sendError(it) })
        )
    }

    override fun openArticle(params: JSONObject): Completable = superappUiRouter.openArticle(params, false)

    /**
     * A mini app is shared as an app card; a plain page shares only the link. Both use
     * REQUEST_SHARE.
     */
    override fun share(url: String) {
        val app = presenter.optionalApp()
        if (app != null) superappUiRouter.shareVkApp(app, url, REQUEST_SHARE)
        else superappUiRouter.shareLinkWithResult(url, REQUEST_SHARE)
    }

    override fun showPrivateGroupConfirmDialog(groupInfo: WebGroupShortInfo) {
        // Only the group's name is shown, as a toast.
        superappUiRouter.showToast(groupInfo.info.name)
    }

    /**
     * The adapter gives the shortcut controller the current activity and this fragment's
     * disposables, so its subscriptions are cleared together with the fragment's.
     */
    override fun showAddToHomeScreenDialog() {
        val view = object : ShortcatController.View {
            override val activity: Activity?
                get() = getActivity()
            override val disposables: CompositeDisposable
                get() = compositeDisposable
        }
        ShortcatController(view, presenter, bridge).showDialog()
    }

    override fun openQr(url: String, title: String, logo: String?) {
        superappUiRouter.openQrSharing(url, title, logo)
    }

    /**
     * When the CAMERA permission is missing, onSuccess is called and the torch is left alone.
     * Otherwise the torch of the first id in cameraIdList is switched and FLASH_SET_LEVEL is
     * reported OK to the page, and onSuccess is not called.
     */
    override fun enableFlashlight(enable: Boolean, onSuccess: () -> Unit) {
        val context = requireContext()
        // Without the camera permission the torch cannot be switched; onSuccess reports it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            onSuccess()
            return
        }
        val camera = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        camera.setTorchMode(camera.cameraIdList.first(), enable)
        bridge.sendEventOK(JsApiMethodType.FLASH_SET_LEVEL, BaseWebBridge.makeDataResultOk())
    }

    override fun getFlashlightInfo() {
        // is_available comes from the FEATURE_CAMERA_FLASH system feature, and level is always
        // reported as 0.
        val available = requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        bridge.sendEventOK(JsApiMethodType.FLASH_GET_INFO, JSONObject().put("is_available", available).put("level", 0))
    }

    override fun addToCommunity() {
        superappUiRouter.showToast(presenter.requireApp().title)
    }

    /**
     * Shows the spinner until onWebLoadingDataComplete hides it; before onCreateView both views
     * are null and nothing happens.
     */
    override fun loadUrlOnPolicyConfirmed() {
        progress?.visibility = View.VISIBLE
        webView?.loadUrl(presenter.urlToLoad)
    }

    override fun setConfirmPolicyLoading(loading: Boolean) {
        progress?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun getFriends(isMulti: Boolean, isLists: Boolean) {
        superappUiRouter.openListFriends(isMulti)
    }

    /**
     * Accepting calls allowNotifications, which makes the server request. Declining sends no
     * request and reports ALLOW_NOTIFICATIONS to the page as failed with USER_DENIED.
     */
    override fun requestNotifications() {
        superappUiRouter.openConfirmationScreen(
            SuperappUiRouterBridge.ClientPermission.Notification,
            object : WebAppBottomSheetData.OnClickListener {
                override fun onPositiveClick() = allowNotifications()

                override fun onNegativeClick() =
                    bridge.sendEventFailed(JsApiMethodType.ALLOW_NOTIFICATIONS, VkAppsErrors.Client.USER_DENIED)
            }
        )
    }

    /**
     * The page receives ALLOW_NOTIFICATIONS as OK when the server call succeeds, or as failed with
     * the thrown error.
     */
    override fun allowNotifications() {
        compositeDisposable.add(
            superappApi.notification.sendAppsAllowNotifications(presenter.appId).subscribe(
                { bridge.sendEventOK(JsApiMethodType.ALLOW_NOTIFICATIONS, BaseWebBridge.makeDataResultOk()) },
                { bridge.sendEventFailed(JsApiMethodType.ALLOW_NOTIFICATIONS, it) }
            )
        )
    }

    /**
     * Mirrors allowNotifications, but reports the result under DENY_NOTIFICATIONS.
     */
    override fun denyNotifications() {
        compositeDisposable.add(
            superappApi.notification.sendAppsDenyNotifications(presenter.appId).subscribe(
                { bridge.sendEventOK(JsApiMethodType.DENY_NOTIFICATIONS, BaseWebBridge.makeDataResultOk()) },
                { bridge.sendEventFailed(JsApiMethodType.DENY_NOTIFICATIONS, it) }
            )
        )
    }

    /**
     * Reloads whatever page the WebView is showing; does nothing once the WebView is released.
     */
    override fun updateAppInfo() {
        webView?.reload()
    }

    override fun activity(): Activity? = getActivity()

    override fun requestPermissions(
        scopesList: List<String>,
        groupId: Long?,
        app: WebApiApplication,
        callback: VkWebAppPermissionCallback
    ) {
        superappUiRouter.openPermissionDialog(SuperappUiRouterBridge.Permission.CAMERA, object : SuperappUiRouterBridge.OnPermissionCallback {
            override fun onPermissionGranted() = Unit

            override fun onPermissionDenied(permissions: List<String>) = Unit
        })
    }

    override fun sendPayload(appId: Long, groupId: Long, payload: String) {
        // With no signed-in user nothing is sent and the page gets no error.
        val userId = superappAuth.auth?.userId ?: return
        // The payload is sent along with the server time; a success is ignored, and only failures
        // reach the page.
        compositeDisposable.add(
            superappApi.group.sendGroupsSendPayload(groupId, userId, payload, superappApi.getServerTime())
                .subscribe({ }, { bridge.sendError(it) })
        )
    }

    /**
     * The about url opens in this same WebView and replaces the current page, so onBackPressed can
     * return to the previous one.
     */
    override fun onMenuAbout(url: String) {
        webView?.loadUrl(url)
    }

    override fun onMenuShare(url: String) = share(url)

    override fun onMenuReport() = superappUiRouter.showReport(presenter.appId)

    override fun onMenuClearCache() {
        webView?.clearCache(true)
    }

    override fun onMenuAddToFavorite() = addToFavorites()

    /**
     * The server's boolean is negated: true, meaning it was removed, sets isFavorite to false; an
     * error leaves isFavorite unchanged.
     */
    override fun onMenuRemoveFromFavorite() {
        val app = presenter.requireApp()
        compositeDisposable.add(
            superappApi.app.sendAppsRemoveFromMenu(app.id).subscribe({ app.isFavorite = !it }, { bridge.sendError(it) })
        )
    }

    override fun onMenuAddToHomeScreen() = showAddToHomeScreenDialog()

    override fun onMenuAllowNotifications() = requestNotifications()

    override fun onMenuDenyNotifications() = denyNotifications()

    override fun onMenuShowQr() {
        val app = presenter.requireApp()
        // The logo is the app icon image picked for QR_LOGO_WIDTH (200).
        openQr(presenter.link, app.title, app.icon.getImageByWidth(QR_LOGO_WIDTH).url)
    }

    /**
     * The screen closes only when the server returns true; false keeps it open and reports nothing
     * to the page.
     */
    override fun onMenuUninstall() {
        compositeDisposable.add(
            superappApi.app.sendAppUninstall(presenter.appId).subscribe({ if (it) getActivity()?.finish() }, { bridge.sendError(it) })
        )
    }

    override fun getDisposables(): CompositeDisposable = compositeDisposable

    /**
     * Arguments holding an app give App data with the url, ref and original url; otherwise the
     * result is Page data with the url alone. Keys that are missing read as null.
     */
    override fun getData(): VkUiData {
        val args = requireArguments()
        val url = args.getString(KEY_URL)
        val app = args.getParcelable<WebApiApplication>(KEY_APP)
        return if (app != null) {
            VkUiData.App(app, url, args.getString(KEY_REF), originalUrl = args.getString(KEY_ORIGINAL_URL))
        } else {
            VkUiData.Page(url)
        }
    }

    /**
     * clear disposes every subscription but keeps the container usable. The bridge is detached
     * before the WebView is destroyed, and a second call finds webView null and skips destroy.
     */
    override fun release() {
        compositeDisposable.clear()
        bridge.webView = null
        webView?.destroy()
        webView = null
    }

    companion object {
        private const val BRIDGE_NAME = "AndroidBridge"
        private const val KEY_APP = "app"
        private const val KEY_URL = "url"
        private const val KEY_REF = "ref"
        private const val KEY_ORIGINAL_URL = "originalUrl"
        private const val KEY_NESTED = "isNested"
        /**
         * REQUEST_FILE_CHOOSER is the only request code onActivityResult handles itself; results
         * with any other code go to the commands controller.
         */
        private const val REQUEST_FILE_CHOOSER = 120
        private const val REQUEST_SHARE = 121
        private const val QR_LOGO_WIDTH = 200
        /**
         * The menu item ids handed to VkBrowserAppMenu, which is shown only for mini apps.
         */
        private val MENU_ITEMS = setOf(
            R.id.vk_mini_app_about, R.id.vk_mini_app_fave, R.id.vk_mini_app_share, R.id.vk_mini_app_qr,
            R.id.vk_mini_app_notification, R.id.vk_mini_app_add_to_home, R.id.vk_mini_app_report,
            R.id.vk_mini_app_cache, R.id.vk_mini_app_delete
        )

        /**
         * A plain-page instance carries only the url, so getData returns Page data for it.
         */
        fun createArgs(url: String): Bundle = Bundle().apply { putString(KEY_URL, url) }

        fun newInstance(url: String): VkBrowserFragment =
            VkBrowserFragment().apply { arguments = createArgs(url) }

        fun newInstance(
            app: WebApiApplication,
            url: String,
            ref: String? = null,
            originalUrl: String? = null,
            isNested: Boolean = false
        ): VkBrowserFragment = VkBrowserFragment().apply {
            // Adds the app to the url bundle, so getData takes the App branch; a null ref or
            // originalUrl is stored as null and read back as null.
            arguments = createArgs(url).apply {
                putParcelable(KEY_APP, app)
                putString(KEY_REF, ref)
                putString(KEY_ORIGINAL_URL, originalUrl)
                putBoolean(KEY_NESTED, isNested)
            }
        }
    }
}
