/*
 * Hosts the stand-alone PIN check screen, without the action-based choice of the change screen.
 * onCreate draws under the system bars, pads the back button and the snackbar container by the
 * bottom inset and loads the entry background. On first creation only, it shows either the
 * overflow error fragment or the step picked by PinFragmentFactory. The back button opens the base
 * class's lock-expired dialog instead of closing directly. Fragments call setLocked to toggle the
 * back button's visibility, and snackbar calls go to the updater created in onCreate.
 */
package ru.pelraro.pin

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.di.PinDependencies
import ru.pelraro.snackbar.QueuedSnackBarUpdater
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.statusbar.StatusBarUtils
import ru.pelraro.utils.SystemUiUtils
import ru.pelraro.utils.addSystemWindowInsetToPadding
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PinValidateActivity")
internal class PinValidateActivity : PinBaseActivity() {

    /**
     * Holds the back_button view, which setLocked shows and hides.
     */
    private var contentView: View? = null
    /**
     * Nullable, so snackbar calls made before onCreate do nothing.
     */
    private var snackbarUpdater: QueuedSnackBarUpdater? = null

    /**
     * An inner class, so it can call the activity's onLockExpired and open the confirmation
     * dialog.
     */
    private inner class DialogClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            onLockExpired()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_validate_activity)

        // Draw layout under navigation bar
        val decorView: View = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        contentView = findViewById(R.id.back_button)
        // Padded by the bottom inset so the button stays above the navigation bar that the layout
        // now draws under.
        contentView?.addSystemWindowInsetToPadding(
            isBottom = true
        )

        // Setup background
        val backgroundSetter =
            injectProperty(application, PinDependencies::class, PinDependencies::backgroundSetterEnterPin)

        // Find background view and set picture
        backgroundSetter.loadImage(this, findViewById<ImageView>(R.id.picture_background))
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        SystemUiUtils.applyNavigationBarStyle(this, Color.TRANSPARENT)

        setupBackButton()

        // Find container view and show fragment
        val containerForSnackbar: CoordinatorLayout? = findViewById(R.id.snackbar_container)
        // If the container is missing, no padding is applied and the updater receives null.
        containerForSnackbar?.addSystemWindowInsetToPadding(isBottom = true)

        snackbarUpdater = QueuedSnackBarUpdater(
            containerForSnackbar, LayoutInflater.from(this), this, null
        )

        // Only on first creation, because the fragment manager restores the existing fragment
        // after recreation.
        if (savedInstanceState == null) {
            if (isPinOverflowed()) {
                showFragment(R.id.fragment_container, ValidatePinOverflowErrorFragment())
            } else {
                val factory = PinFragmentFactory(pinState)
                showFragment(R.id.fragment_container, factory.createPinFragment())
            }
        }
    }

    private fun setupBackButton() {
        findViewById<View>(R.id.back_button).setOnClickListener(DialogClickListener())
    }

    override fun enqueue(params: SnackbarParams): Boolean {
        // Returns true even when the updater is not yet created and nothing is shown.
        snackbarUpdater?.show(params)
        return true
    }

    override fun dismiss2(params: SnackbarParams) {
        snackbarUpdater?.dismiss2(params)
    }

    override fun replace2(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater?.replace2(oldState, newState)
    }

    override fun onStart() {
        super.onStart()
        applyOrientation()
    }

    override fun setLocked(locked: Boolean) {
        // Locked shows the back button; unlocked makes it INVISIBLE, so it keeps its space in the
        // layout. The base class version of this method does nothing.
        contentView?.setVisibility(if (locked) View.VISIBLE else View.INVISIBLE)
    }
}
