/*
 * Classifies touches on the edit-mode tutorial overlay once the gesture detector reports an event
 * as handled. Each touch is sorted into close button, avatar or outside, and the tutorial handler
 * is told which.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.my.mail.R
import kotlin.math.pow
import ru.pelraro.ui.fragments.tutorial.AvatarParams

class AvatarTouchListener(
    context: Context,
    private val tutorialHandler: EditModeTutorialFragment.EditModeTutorialHandler,
    private val params: AvatarParams,
    private val radius: Double
) : GestureTouchListener(context) {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (super.onTouch(v, event)) {
            return when (v.id) {
                R.id.tutorial_close -> false
                else -> {
                    // Avatar touches return false so the touched view can still handle them.
                    // Outside touches are consumed.
                    if (isTouchOnAvatar(event, params, radius)) {
                        tutorialHandler.onAvatarTapped()
                        false
                    } else {
                        tutorialHandler.onOutsideTapped()
                        true
                    }
                }
            }
        }

        return false
    }

    // The avatar is a circle whose bounding box starts at the given location.
    private fun isTouchOnAvatar(event: MotionEvent, params: AvatarParams, avatarRadius: Double): Boolean {
        val point = params.location ?: return false

        // Compares the squared distance from the circle's centre with the squared radius. With
        // location (100, 200) and radius 50, a touch at (150, 250) gives 0 and is inside; a touch
        // at (100, 200) gives 5000 and is outside.
        return (event.x - point.x - avatarRadius).pow(2) + (event.y - point.y - avatarRadius).pow(2) < avatarRadius.pow(2)
    }

}
