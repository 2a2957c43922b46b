package com.vk.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.vk.core.extensions.resolveReference
import pub.devrel.easypermissions.EasyPermissions

/**
 * Помощник для запроса обязательных разрешений.
 *
 * Если разрешения не будут выданы, отображает заглушку [PermissionStubView],
 * и предоставляет перейти на страницу приложения в настройках.
 *
 * ~~~
 * class ExampleFragment : Fragment() {
 *
 *     // Разрешения на `WRITE_EXTERNAL_STORAGE` и `READ_EXTERNAL_STORAGE` обязательны,
 *     // поэтому без них недоступно ничего.
 *     private val requiredPermissions = arrayOf(
 *         Manifest.permission.READ_EXTERNAL_STORAGE,
 *         Manifest.permission.WRITE_EXTERNAL_STORAGE
 *     )
 *
 *     // Разрешение на `CAMERA` не является обязательным, можно запрашивать его в другом месте,
 *     // например при нажатии на кнопку camera.
 *     private val nonRequiredPermissions = arrayOf(Manifest.permission.CAMERA)
 *
 *     private val requiredPermissionHelper =
 *         RequiredPermissionHelper.createLight(
 *             activity = activity,
 *             fragment = this,
 *             layout = permissionStubLayout,
 *             messageResId = R.string.vk_permissions_external_storage,
 *             settingsRequestCode = RC_SETTINGS_SCREEN,
 *             requestCode = RC_PERMISSION_EXTERNAL_STORAGE,
 *             requiredPermissionList = requiredPermissions,
 *             allPermissionList = requiredPermissions + nonRequiredPermissions,
 *             onGranted = { openCameraButton.setOnClickListener(::openCamera) },
 *             invokeActionOnSettingsReturn = false,
 *             themedContext = requireContext()
 *         )
 *
 *     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
 *         super.onViewCreated(view, savedInstanceState)
 *
 *         requiredPermissionHelper.invokeActionPermissionAware()
 *         ...
 *     }
 *
 *     override fun onRequestPermissionsResult(
 *         requestCode: Int,
 *         permissions: Array<String>,
 *         grantResults: IntArray
 *     ) {
 *         super.onRequestPermissionsResult(requestCode, permissions, grantResults)
 *         requiredPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
 *     }
 *
 *     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
 *         super.onActivityResult(requestCode, resultCode, data)
 *         requiredPermissionHelper.onActivityResult(requestCode, resultCode, data)
 *     }
 * }
 * ~~~
 */
internal class RequiredPermissionHelper private constructor(
    private val activity: Activity?,
    private val fragment: Fragment?,
    private val stubLayout: FrameLayout?,
    @StringRes private val messageResId: Int,
    private val settingsRequestCode: Int,
    private val requestCode: Int,
    private val requiredPermissions: Array<String>,
    private val allPermissions: Array<String>,
    private val onGranted: (() -> Unit)?,
    private val invokeActionOnSettingsReturn: Boolean,
    @AttrRes @ColorRes private val backgroundColor: Int,
    @AttrRes @ColorRes private val textColor: Int,
    @AttrRes @ColorRes private val buttonColor: Int,
    @DrawableRes private val buttonBackground: Int
) : EasyPermissions.PermissionCallbacks {

    /**
     * Set only on return from the settings screen. It lets one request through while the stub is
     * shown.
     */
    private var returnedFromSettings = false

    /**
     * Реализация поиска [Activity] в любом из двух заданных источников.
     *
     * @see activity
     * @see fragment
     */
    private fun resolveActivity(): Activity? = activity ?: fragment?.activity

    private fun requestPermissions(forceRequest: Boolean) {
        // Пока отображается заглушка, разрешения запрашиваются только принудительно
        // или после возврата из настроек
        if (!hasStubView() || forceRequest || returnedFromSettings) {
            // The activity takes precedence over the fragment. If both are null, no request is
            // made.
            activity?.let { PermissionHelper.requestPermissions(it, requestCode, allPermissions, messageResId) }
                ?: fragment?.let { PermissionHelper.requestPermissions(it, requestCode, allPermissions, messageResId) }
        }
        // The flag is cleared after every call. Only the first request after returning from
        // settings bypasses the stub check.
        returnedFromSettings = false
    }

    /**
     * The stub counts as shown exactly when the container has children. hideStubView empties it,
     * which makes this false again.
     */
    private fun hasStubView() = stubLayout != null && stubLayout.childCount > 0

    private fun showSettingsDialog() {
        resolveActivity()?.let { activity ->
            if (PermissionHelper.somePermissionPermanentlyDenied(
                    activity,
                    requiredPermissions.toList()
                )
            ) {
                // The permanent-denial check uses the resolved activity. The dialog is built from
                // the activity given at creation, falling back to the fragment.
                this.activity
                    ?.let { PermissionHelper.appSettingsDialogBuilder(it) }
                    ?.setRequestCode(settingsRequestCode)
                    ?.build()
                    ?.show()
                    ?: fragment?.let { PermissionHelper.appSettingsDialogBuilder(it) }?.setRequestCode(settingsRequestCode)?.build()?.show()
            } else {
                // Nothing is permanently denied, so the system prompt can still appear. The
                // request is forced past the stub check.
                requestPermissions(forceRequest = true)
            }
        }
    }

    private fun hideStubView() {
        stubLayout?.apply {
            // The container is both hidden and emptied, so later requests are no longer held back
            // by hasStubView.
            isVisible = false
            removeAllViews()
        }
    }

    /**
     * Проверка, что разрешения `REQUIRED_PERMISSIONS` выданы.
     *
     * * Если `true` - вызывается [onGranted]
     * * Иначе - запрашиваются разрешения `ALL_PERMISSIONS`.
     *
     * Нужно вызвать функцию в следующих местах:
     * * [Fragment.onViewCreated] / [Activity.onCreate]
     * * При нажатии на кнопку проверки доступа
     *
     * Заглушка не будет отображаться, если уже выданы обязательные разрешения.
     */
    fun invokeActionPermissionAware() {
        // If neither an activity nor an attached fragment's activity is available, nothing happens
        // and onGranted is not called.
        resolveActivity()?.let {
            if (PermissionHelper.allPermissionGranted(it, requiredPermissions)) {
                onGranted?.invoke()
            } else {
                // forceRequest is false, so a shown stub suppresses the request unless the user
                // has just returned from settings.
                requestPermissions(forceRequest = false)
            }
        }
    }

    /**
     * Проверка, что разрешения `REQUIRED_PERMISSIONS` выданы.
     *
     * * Если `true` - вызывается [onGranted]
     * * Иначе - отображается заглушка [PermissionStubView]
     *
     * Целесообразно вызывать в [Fragment.onRequestPermissionsResult] или [Activity.onRequestPermissionsResult]
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results with another request code are ignored, so several helpers can share one
        // onRequestPermissionsResult.
        if (this.requestCode == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        }
    }

    /**
     * Обработка возврата из экрана настроек приложения (код запроса [settingsRequestCode]):
     * * Если [invokeActionOnSettingsReturn] - вызывается [invokeActionPermissionAware]
     * * Заглушка скрывается
     *
     * Целесообразно вызывать в [Fragment.onActivityResult] или [Activity.onActivityResult]
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        @Suppress("UNUSED_PARAMETER") data: Intent?
    ) {
        when (requestCode) {
            // Код запроса экрана настроек приложения
            settingsRequestCode -> {
                // The flag is set before invokeActionPermissionAware so the request goes through
                // even while the stub is still shown. The stub is hidden only afterwards.
                returnedFromSettings = true
                if (invokeActionOnSettingsReturn) {
                    invokeActionPermissionAware()
                }
                hideStubView()
            }
        }
    }

    /**
     * Реализация [EasyPermissions.PermissionCallbacks] для получения результата запроса
     * в [RequiredPermissionHelper.onRequestPermissionsResult]
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (this.requestCode == requestCode) {
            resolveActivity()?.let { activity ->
                if (!PermissionHelper.somePermissionNotGranted(activity, requiredPermissions)) {
                    onGranted?.invoke()

                // Если задан контейнер для заглушки, в нём отображается [PermissionStubView],
                // иначе вызывается `showSettingsDialog()`
                } else if (stubLayout != null) {
                    resolveActivity()?.let { activity ->
                        hideStubView()
                        val stubView =
                            PermissionStubView(activity).apply {
                                setMessageTextResId(messageResId)
                                setColors(backgroundColor, textColor, buttonColor, buttonBackground)
                                setGrantAccessAction(
                                    GrantAccessAction { canAccess ->
                                        if (canAccess) {
                                            // canAccess leads back to the normal check and
                                            // request. Otherwise the settings dialog is shown, or
                                            // a forced request if nothing is permanently denied.
                                            invokeActionPermissionAware()
                                        } else {
                                            showSettingsDialog()
                                        }
                                    }
                                )
                            }
                        // The container is made visible before the stub is added. hideStubView
                        // reverses both.
                        stubLayout.isVisible = true
                        // Перехватывает нажатия, чтобы они не проходили сквозь заглушку
                        stubLayout.setOnClickListener { }
                        stubLayout.addView(stubView)
                    }
                } else {
                    showSettingsDialog()
                }
            }
        }
    }

    /**
     * Реализация [EasyPermissions.PermissionCallbacks] для получения результата запроса
     * в [RequiredPermissionHelper.onRequestPermissionsResult]
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only a full grant of every entry in allPermissions counts here. For example, with two
        // required permissions and one optional, perms.size must be 3. If only the optional one is
        // denied, onGranted runs from onPermissionsDenied instead.
        if (this.requestCode == requestCode && perms.size == allPermissions.size) {
            // The stub is removed before onGranted runs, so the callback sees the content without
            // the stub.
            hideStubView()
            onGranted?.invoke()
        }
    }

    /**
     * createDark uses fixed color resources. createLight resolves theme attributes once through
     * themedContext, so later theme changes do not reach an existing helper.
     */
    companion object {
        /**
         * Создание инстанса [RequiredPermissionHelper] в тёмной теме
         *
         * @see RequiredPermissionHelper
         */
        fun createDark(
            activity: Activity?,
            fragment: Fragment?,
            layout: FrameLayout?,
            @StringRes messageResId: Int,
            settingsRequestCode: Int,
            requestCode: Int,
            requiredPermissionList: Array<String>,
            allPermissionList: Array<String>,
            onGranted: (() -> Unit)?,
            invokeActionOnSettingsReturn: Boolean,
        ) = RequiredPermissionHelper(
            activity,
            fragment,
            layout,
            messageResId,
            settingsRequestCode,
            requestCode,
            requiredPermissionList,
            allPermissionList,
            onGranted,
            invokeActionOnSettingsReturn,
            backgroundColor = R.color.vk_gray_800,
            textColor = R.color.vk_white,
            buttonColor = R.color.vk_gray_800,
            buttonBackground = R.drawable.vkui_bg_button_white
        )

        /**
         * Создание инстанса [RequiredPermissionHelper] в светлой теме
         *
         * @see RequiredPermissionHelper
         */
        fun createLight(
            activity: Activity?,
            fragment: Fragment?,
            layout: FrameLayout?,
            @StringRes messageResId: Int,
            settingsRequestCode: Int,
            requestCode: Int,
            requiredPermissionList: Array<String>,
            allPermissionList: Array<String>,
            onGranted: (() -> Unit)?,
            invokeActionOnSettingsReturn: Boolean,
            themedContext:
            Context,
        ) = RequiredPermissionHelper(
            activity,
            fragment,
            layout,
            messageResId,
            settingsRequestCode,
            requestCode,
            requiredPermissionList,
            allPermissionList,
            onGranted,
            invokeActionOnSettingsReturn,
            backgroundColor = themedContext.resolveReference(R.attr.vk_background_content),
            textColor = themedContext.resolveReference(R.attr.vk_text_subhead),
            buttonColor = themedContext.resolveReference(R.attr.vk_button_primary_foreground),
            buttonBackground = R.drawable.vkui_bg_button_primary
        )
    }
}
