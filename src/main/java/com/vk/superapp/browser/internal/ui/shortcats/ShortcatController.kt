/*
 * Asks the user in a bottom sheet whether to add the current web app to the home screen, and
 * reports the answer to the web app over the JS bridge. On confirmation the app icon is loaded on
 * the io scheduler and wrapped by ShortcutHelper. The result is then passed back on the main
 * thread for a pin request, with the subscription held in the View's disposables.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import android.app.Activity
import com.vk.core.ui.view.RecoloredDrawable
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

internal class ShortcatController(
    private val view: View,
    private val delegate: VkUiView.Presenter,
    private val androidBridge: JsVkBrowserBridge
) {

    /**
     * Host of the controller; a null activity makes both entry points return without doing
     * anything.
     */
    interface View {
        val activity: Activity?
        val disposables: CompositeDisposable
    }

    fun showDialog() {
        // With no activity nothing is shown, and the web app gets no reply.
        val activity = view.activity ?: return
        val data = WebAppBottomSheetData.Builder().apply {
            val selectedColor = VkThemeHelperBase.resolveColor(activity, R.attr.vk_accent)
            setIcon(RecoloredDrawable(activity.getDrawable(R.drawable.ic_add_circle_outline_56), selectedColor))
            setTitle(activity.getString(R.string.vk_apps_add_to_home_title))
            setMessage(activity.getString(R.string.vk_apps_add_to_home_subtitle))

            setPositiveButton(activity.getString(R.string.vk_apps_add), object : WebAppBottomSheetData.OnButtonClickedListener {
                override fun onClicked() {
                    addToHomeScreen()

                    // Sent as soon as the load starts, so result true reaches the web app before
                    // the pin request is made, and whether or not loading succeeds.
                    androidBridge.sendEventOK(JsApiMethodType.ADD_TO_HOME_SCREEN, JSONObject().put("result", true))
                }
            })
            setNegativeButton(activity.getString(R.string.vk_apps_cancel_request), object : WebAppBottomSheetData.OnButtonClickedListener {
                override fun onClicked() {
                    // The negative button and cancelling the sheet both report the same denial
                    // error.
                    androidBridge.sendEventFailed(JsApiMethodType.ADD_TO_HOME_SCREEN, VkAppsErrors.Client.USER_DENIED)
                }
            })
            setOnCancelListener(object : WebAppBottomSheetData.OnCancelListener {
                override fun onCancel() {
                    androidBridge.sendEventFailed(JsApiMethodType.ADD_TO_HOME_SCREEN, VkAppsErrors.Client.USER_DENIED)
                }
            })
        }.build()
        superappUiRouter.showBottomSheet(data)
    }

    private fun addToHomeScreen() {
        val activity = view.activity ?: return
        val app = delegate.requireApp()
        view.disposables.add(
            Single.defer {
                val iconUrl = app.icon.getImageByWidth(ShortcutHelper.getWidgetIconSize(activity)).url
                superappImage.loader.loadBitmap(iconUrl)
                    .map { bitmapIcon -> ShortcutHelper.createShortCutInfo(bitmapIcon, app) }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ShortcutHelper.createDialogWidget(activity, it)
                    superappAnalytics.trackClick(app)
                }, {
                    // Failures of icon selection, loading or shortcut building are only logged;
                    // nothing is reported to the web app here.
                    WebLogger.e(it)
                })
        )
    }

}
