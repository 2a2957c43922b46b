/*
 * Runs the countdown shown after too many wrong PIN inputs. tick posts itself to the main-thread
 * handler every second and updates the message; at zero it stores state 2 and replaces itself with
 * the fragment PinFragmentFactory picks. onResume sets the starting seconds from the stored input
 * count. onPause stops the ticks and stores state 1 with the remaining seconds and the stop time.
 * PIN entry is ignored here; the underlined link only hands exit to the parent.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

// Counts down the lock period after too many wrong PIN inputs.
@LogConfig(logLevel = Level.D, logTag = "ValidatePinOverflowErrorFragment")
class ValidatePinOverflowErrorFragment: PinValidationFragmentBase() {
    private lateinit var errorMessage: TextView
    private var remainingSeconds: Long = 0

    private val handler2 = Handler(Looper.getMainLooper())

    private fun tick()
    {
        // Shows the value before decrementing, so starting from 30 the text reads 30 down to 1
        // over thirty ticks, and the tick after that, about 30 seconds in, navigates away.
        if (remainingSeconds > 0) {
            showRemaining(remainingSeconds)
            scheduleTick()
            remainingSeconds -= 1
        }
        else {
            navigateOnTimeout()
        }
    }

    private fun computeOverflowRemaining(): Long {
        return PinLockTimer.remainingLockMillis(
            getStoredStartTime(),
            getStoredOverflowTime(),
            SystemClock.elapsedRealtime()
        )
    }

    private fun getStoredStartTime(): Long {
        return pinRepository.startTime
    }

    private fun getStoredInputCount(): Int {
        return pinRepository.inputCount
    }

    private fun getStoredOverflowTime(): Long {
        return pinRepository.overflowTime
    }

    /**
     * Stop time uses elapsedRealtime, the same clock computeOverflowRemaining passes as the
     * current time.
     */
    private fun saveTimerState() {
        saveRemainingTime(remainingSeconds)
        saveStopTime(SystemClock.elapsedRealtime())
    }

    /**
     * Completed PIN entries are dropped while the countdown runs.
     */
    override fun onPinComplete(pin: PinCode) {
    }

    private inner class CountDownRunnable : Runnable {
        override fun run() = tick()
    }

    /**
     * One shared instance, because removeCallbacks in cancelTick only removes posts of this same
     * Runnable.
     */
    private val countDownRunnable = CountDownRunnable()

    private fun scheduleTick() {
        handler2.postDelayed(countDownRunnable, 1000)
    }

    private fun cancelTick() {
        handler2.removeCallbacks(countDownRunnable)
    }

    private fun showRemaining(seconds: Long) {
        errorMessage.text = getString(R.string.error_pin_enter_overflow, seconds.toString())
    }

    private fun saveRemainingTime(remainingTime: Long) = pinRepository.setRemainingTime(remainingTime)
    private fun saveState(state: Int) = pinRepository.setState(state)

    private fun saveStopTime(stopTime: Long) {
        pinRepository.setStopTime(stopTime)
    }

    private fun navigateOnTimeout() {
        saveState(2)
        val fragment = PinFragmentFactory(pinRepository).createPinFragment()
        navigateTo(fragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // No lock time left (none ran, or the last one ran out): this lock starts anew.
        if (getStoredOverflowTime() == 0L)
            saveState(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.pin_layout_validate_error_overflow, container, false)
        errorMessage = view.findViewById(R.id.error)
        setupErrorLink(view)
        parentListener?.setLocked(true)
        return view
    }

    override val fragmentTag: String
        get() = "VALIDATE_PIN_ERROR_OVERFLOW_FRAGMENT"

    override fun onResume() {
        super.onResume()
        // 0 - the lock has just started, 1 - the fragment is resumed after a pause.
        when (getStoredInputCount()) {
            // Any other count leaves remainingSeconds as it was; if that is 0, tick navigates away
            // at once.
            0 -> remainingSeconds = 30
            1 -> remainingSeconds = computeOverflowRemaining()
        }
        tick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun saveEnteredPin(outState: Bundle) {
    }

    private fun setupErrorLink(view: View) {
        val errorView = view!!.findViewById<TextView>(R.id.pin_button_forgot)
        val greet = getString(R.string.error_pin_enter_overflow_link)
        val spannableText = SpannableString(greet)
        spannableText.setSpan(UnderlineSpan(), 0, greet.length, 0)
        errorView.text = spannableText
        errorView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                parentListener?.startExitPin()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Cancelling first keeps a pending tick from running, and decrementing, after the timer
        // state has been saved.
        cancelTick()
        saveState(1)
        saveTimerState()
    }
}
