/*
 * Shared base for the PIN activities, acting as the navigator, screen controller and snackbar host
 * that fragments reach through their context. Fragments are first added with showFragment and
 * later swapped with replaceFragment, both tagged with each fragment's fragmentTag. Subclasses
 * read pinState to choose the overflow error screen and call applyOrientation, which keeps phones
 * in portrait and uses a stored orientation on tablets. onLockExpired asks for confirmation before
 * the activity finishes with a fixed result code.
 */
package ru.pelraro.pin

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.di.PinDependencies
import ru.pelraro.snackbar.SnackbarController
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PinBaseActivity")
internal abstract class PinBaseActivity : AppCompatActivity(), PinNavigator, PinScreenController, SnackbarController {

    // region PinNavigator
    override fun replaceFragment(fragment: PinFragmentBase) {
        // The new fragment replaces whatever is in the container, with a fade, and no back stack
        // entry is added, so Back leaves the activity rather than returning to the previous step.
        supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            replace(R.id.fragment_container, fragment, fragment.fragmentTag)
            // commit() schedules the transaction; the swap happens on a later main-thread pass,
            // not before this method returns.
            commit()
        }
    }
    // endregion

    // region PinScreenController
    override fun setLocked(locked: Boolean) {
        // no op
    }
    // endregion

    protected val pinState: PinDataRepository
        get() = injectProperty(application, PinDependencies::class, PinDependencies::stateWrapper)

    /**
     * pinState is resolved again on each access. A positive overflownTime means the PIN was
     * entered wrongly too many times, and zero or a negative value means entry is allowed.
     */
    protected fun isPinOverflowed(): Boolean {
        return pinState.overflownTime > 0L
    }

    private fun isTablet(): Boolean {
        return resources.getBoolean(R.bool.is_tablet)
    }

    /**
     * Only the positive button ends the activity; the negative button just cancels the dialog and
     * leaves the user on the PIN screen.
     */
    override fun onLockExpired() {
        val alert = AlertDialog.Builder(this).create()
        alert.setTitle(R.string.pin_dialog_title)
        alert.setMessage(resources.getString(R.string.pin_dialog_message))
        alert.setButton(
            AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.pin_dialog_positive_button),
            DialogInterface.OnClickListener { _, _ ->
                finishWithResult()
            }
        )

        alert.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            resources.getString(R.string.pin_dialog_negative_button),
            CancelClickListener
        )

        alert.show()
    }

    protected fun applyOrientation() {
        // Tablets take the orientation held by the injected alternate-orientation wrapper, and the
        // is_tablet resource decides which branch runs.
        val orientationToApply = if (isTablet()) {
            injectProperty(application, PinDependencies::class, PinDependencies::stateWrapperForAltOrientation).state
        } else {
            // В телефонах запрещен поворот экрана
            SCREEN_ORIENTATION_PORTRAIT
        }

        requestedOrientation = orientationToApply
    }

    protected fun showFragment(@IdRes frame: Int, fragment: PinFragmentBase) {
        supportFragmentManager.beginTransaction().apply {
            add(frame, fragment, fragment.fragmentTag)
            commit()
        }
    }

    private fun finishWithResult() {
        // Fixed result code that the caller receives; in this class it is set only from the
        // dialog's positive button.
        setResult(7629)
        finish()
    }

    /**
     * Holds no state, so one shared object can serve as the cancel handler for every dialog.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }
}
