/*
 * Closes the tutorial whenever the gesture detector reports a touch as handled, passing true to
 * the optional close handler, and returns that same result.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.MotionEvent
import android.view.View
import ru.pelraro.ui.fragments.tutorial.TutorialStepper

class CloseTutorialTouchListener(
    context: Context,
    private val closeHandler: TutorialStepper.TutorialCloseHandler?
) : GestureTouchListener(context) {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val gestureConsumed = super.onTouch(v, event)
        if (gestureConsumed) {
            closeHandler?.onCloseTutorial(true)
        }
        return gestureConsumed
    }

}
