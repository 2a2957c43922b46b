/*
 * Hosts both the PIN setup flow and the PIN verification flow, chosen by the intent action on
 * first creation. onCreate lays the window out under the system bars and sets up a transparent
 * toolbar whose margins follow the system insets. It also loads the background image and creates
 * the snackbar updater that the snackbar controller methods forward to. For validation it shows
 * the overflow error screen when too many wrong attempts were recorded, and otherwise the step
 * picked by PinFragmentFactory from the stored PIN state. Orientation is reapplied on every start.
 */
package ru.pelraro.pin

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import ru.pelraro.ui.message.Showable
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.di.PinDependencies
import ru.pelraro.snackbar.QueuedSnackBarUpdater
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.statusbar.StatusBarUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SystemUiUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PinChangeActivity")
internal class PinChangeActivity : PinBaseActivity() {

    private lateinit var snackbarUpdater: QueuedSnackBarUpdater

    /**
     * On each inset pass the toolbar gets new layout params whose left, top and right margins
     * equal the system window insets, which keeps it below the status bar while the content draws
     * underneath. The bottom margin stays 0, and the insets are returned unconsumed so other views
     * still receive them.
     */
    private class InsetsListener(private val toolbar: Toolbar) : View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View?, windowInsets: WindowInsets): WindowInsets {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                windowInsets.systemWindowInsetLeft,
                windowInsets.systemWindowInsetTop,
                windowInsets.systemWindowInsetRight,
                0
            )
            toolbar.layoutParams = params
            return windowInsets
        }
    }

    fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setOnApplyWindowInsetsListener(InsetsListener(toolbar))
        // -100 is the default when the extra is missing, and then the title is empty rather than a
        // resource lookup; for example, an intent without the extra gives the title "".
        val titleResId = intent.getIntExtra("pin_change_extra_key_title", -100)
        toolbar.title = if (titleResId != -100) getString(titleResId) else ""
        toolbar.setBackgroundColor(Color.TRANSPARENT)

        val colorWhite = ContextCompat.getColor(this, R.color.pin_toolbar_color)
        toolbar.setTitleTextColor(colorWhite)
        // The tint is applied only if the toolbar already has a navigation icon; with no icon
        // there is nothing to tint.
        toolbar.navigationIcon?.setTint(colorWhite)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The navigation arrow closes the screen without setting any result.
                finish()
            }
        })
        // Set as action bar only after it is fully styled and its listeners are attached.
        setSupportActionBar(toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_change_activity)

        // Draw layout under navigation bar
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        // Setup Toolbar
        setupToolbar()

        // Setup background
        val backgroundSetter =
            injectProperty(application, PinDependencies::class, PinDependencies::backgroundSetterEditPin)

        // Find background view and set picture
        backgroundSetter.loadImage(this, findViewById<ImageView>(R.id.picture_background))

        // Setup status bar
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)

        SystemUiUtils.applyNavigationBarStyle(this, Color.TRANSPARENT)

        // Find container view and show fragment
        snackbarUpdater = QueuedSnackBarUpdater(
            findViewById<ViewGroup>(R.id.snackbar_container),
            LayoutInflater.from(this), this, null
        )

        // Runs only on first creation. After a recreate the fragment manager restores the existing
        // fragment, and adding again would put a second one in the container.
        if (savedInstanceState == null) {

            // Any other or missing action adds no fragment and leaves the container empty.
            when (intent.action) {
                "action_set_pin" -> showFragment(R.id.fragment_container, SetPinFragment())
                "action_validate_pin" -> {
                    // Overflow is checked before the factory is consulted. In this flow a Showable
                    // found through Locator is also shown before the error fragment.
                    if (isPinOverflowed()) {
                        // Если пин был ошибочно введен несколько раз, показываем фрагмент с ошибкой
                        Locator.from(this).locate(Showable::class.java).show()
                        showFragment(R.id.fragment_container, ValidatePinOverflowErrorFragment())
                    } else {
                        // Фабрика фрагментов знает, какой фрагмент пина показать
                        // В зависимости от того, какой сейчас этап в состоянии
                        val factory = PinFragmentFactory(pinState)

                        val fragment = factory.createPinFragment()
                        showFragment(R.id.fragment_container, fragment)
                    }
                }
            }
        }
    }

    /**
     * Always reports the params as accepted; queuing and display are left to the updater.
     */
    override fun enqueue(params: SnackbarParams): Boolean {
        snackbarUpdater.show(params)
        return true
    }

    override fun replace2(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater.replace2(oldState, newState)
    }

    override fun dismiss2(params: SnackbarParams) {
        snackbarUpdater.dismiss2(params)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on creation, so a tablet picks up a changed stored
        // orientation when the user returns.
        applyOrientation()
    }
}
