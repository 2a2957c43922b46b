/*
 * Base for the PIN entry screens. It inflates the shared keypad layout, wires digit and backspace
 * presses to the dot indicator, and reports a completed PIN to the subclass through
 * OnPinCompleteListener. The host activity must implement PinNavigator and PinScreenController;
 * onAttach casts to both and onDetach clears them. Subclasses use the protected helpers to show a
 * title, an error, a message or a delayed progress indicator, and call navigateTo to swap in the
 * next step. Entered digits survive recreation by being saved in the bundle and replayed into the
 * keypad and dots.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.di.PinDependencies
import ru.pelraro.pin.verify.PinCheckController
import ru.pelraro.pin.verify.PinCheckControllerImpl
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.addSystemWindowInsetToPadding
import ru.pelraro.utils.requestApplyInsetsWhenAttached

abstract class PinFragmentBase : Fragment(), PinKeypad.OnPinCompleteListener {
    abstract val fragmentTag: String

    /**
     * Readable by subclasses and callers but set only here; it is null before attach and after
     * detach.
     */
    var parentListener: PinScreenController? = null
        private set

    private var listener: PinNavigator? = null
    private var keypad: PinKeypad? = null
    private var dots: PinDotIndicator? = null
    private var headerView: TextView? = null
    private var errorView: TextView? = null
    private var messageView: TextView? = null
    private var progressView: View? = null

    /**
     * Bound to the main looper, so the delayed runnable touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val showProgressRunnable = object : Runnable {
        override fun run() {
            // The check matters because the runnable fires 300 ms later; if the fragment was
            // detached in the meantime, the view is left alone.
            if (isAdded) { // isAttachedToActivity
                progressView?.visibility = View.VISIBLE
            }
        }
    }

    protected lateinit var pinAnalytics: PinAnalytics
    protected lateinit var pinInteractor: PinCheckController

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each cast comes after CastUtils.checkedCastTo on the same type. The plain `as` cast
        // itself throws ClassCastException if the host lacks the interface.
        CastUtils.checkedCastTo(context, PinNavigator::class.java)
        listener = context as PinNavigator
        CastUtils.checkedCastTo(context, PinScreenController::class.java)
        parentListener = context as PinScreenController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.pin_fragment, container, false)
        // The four indicator ids are given in order, so dot n matches the n-th entered digit.
        dots = PinDotIndicator(
            view, R.id.pin_indicator_1,
            R.id.pin_indicator_2,
            R.id.pin_indicator_3,
            R.id.pin_indicator_4
        )

        val keypad = PinKeypad(
            view,
            R.id.pin_add_digit_0,
            R.id.pin_add_digit_1,
            R.id.pin_add_digit_2,
            R.id.pin_add_digit_3,
            R.id.pin_add_digit_4,
            R.id.pin_add_digit_5,
            R.id.pin_add_digit_6,
            R.id.pin_add_digit_7,
            R.id.pin_add_digit_8,
            R.id.pin_add_digit_9
        )

        // The dots track presses separately from the keypad's own buffer, so both must move
        // together: a digit press marks the next dot, and backspace deletes a digit and unmarks a
        // dot.
        keypad.setExternalClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dots?.markNextDotChecked()
            }
        })

        this.keypad = keypad
        val backspace: View = view.findViewById(R.id.pin_delete_digit)
        backspace.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@PinFragmentBase.keypad?.deleteLast()
                dots?.unmarkLastDot()
            }
        })
        // The keypad calls this fragment back when the PIN is complete; subclasses implement that
        // callback.
        keypad.setPinCompleteListener(this)

        headerView = view.findViewById<TextView>(R.id.pin_header)
        errorView = view.findViewById<TextView>(R.id.error_message)
        messageView = view.findViewById<TextView>(R.id.pin_message)
        progressView = view.findViewById(R.id.progress)

        // Restores a partly entered PIN. For example, "12" saved before a rotation is appended to
        // the keypad and the first two dots are marked again; a null or empty value restores
        // nothing.
        if (savedInstanceState != null) {
            val pinCode: String? = savedInstanceState.getString("extra_entered_pin_code")
            if (pinCode != null && pinCode.isNotEmpty()) {
                keypad.appendPin(pinCode)
                val pinLength = requireNotNull(pinCode).length
                dots?.restoreDots(pinLength)
            }
        }

        view.requestApplyInsetsWhenAttached()

        view.addSystemWindowInsetToPadding(
            isTop = true,
            isBottom = true
        )

        // analytics
        pinAnalytics = injectProperty(requireActivity().application, PinDependencies::class, PinDependencies::analytics)

        // interactor
        val factory = InteractorObtainerProvider.from(this)

        // The lambda wraps the injected pinResolver in a PinCheckControllerImpl. Whether a new
        // instance is built is left to the provider's obtain, which is keyed by the class.
        pinInteractor = factory.obtain(PinCheckControllerImpl::class.java) {
            PinCheckControllerImpl(
                injectProperty(requireActivity().application, PinDependencies::class, PinDependencies::pinResolver)
            )
        }

        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Both references are dropped, so navigateTo and parentListener calls made after detach
        // reach no activity.
        listener = null
        parentListener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Goes through the open saveEnteredPin, so subclasses can change what is stored.
        saveEnteredPin(outState)
    }

    override fun onStop() {
        // Pending progress is cancelled before stopping, so the delayed runnable does not fire
        // against a stopped screen.
        cancelProgressShow()
        super.onStop()
    }

    /**
     * Showing waits 300 ms, so short operations never flash the indicator. Hiding cancels any
     * pending show first, or a queued runnable could make it visible after it was hidden; for
     * example, show(true) followed by show(false) 100 ms later leaves it invisible.
     */
    protected fun showProgress(show: Boolean) {
        if (show) {
            scheduleProgressShow()
        } else {
            cancelProgressShow()
            progressView?.visibility = View.INVISIBLE
        }
    }

    private fun scheduleProgressShow() {
        handler.postDelayed(showProgressRunnable, 300)
    }

    private fun cancelProgressShow() {
        // Removes every pending copy of the runnable, even when show(true) was called more than
        // once.
        handler.removeCallbacks(showProgressRunnable)
    }

    protected fun showMessageView() {
        // The message replaces the header. showTitle makes the header visible again but leaves the
        // message shown.
        headerView?.visibility = View.GONE
        messageView?.visibility = View.VISIBLE
    }

    protected open fun saveEnteredPin(outState: Bundle) {
        // If the view was never created the keypad is null and null is stored, which the restore
        // path treats as nothing entered.
        outState.putString("extra_entered_pin_code", keypad?.enteredPin)
    }

    protected fun navigateTo(fragment: PinFragmentBase) {
        // Does nothing when the fragment is not attached.
        listener?.replaceFragment(fragment)
    }

    protected fun showTitle(@StringRes title: Int) {
        headerView?.let {
            it.visibility = View.VISIBLE
            it.setText(title)
        }
    }

    protected fun showError(@StringRes error: Int) {
        errorView?.let {
            it.visibility = View.VISIBLE
            it.setText(error)
        }
    }

    protected fun showMessage(@StringRes message: Int) {
        showMessageView()
        messageView?.let {
            it.setText(message)
        }
    }

    protected fun setErrorVisibility(visibility: Int) {
        // Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        errorView?.setVisibility(visibility)
    }
}
