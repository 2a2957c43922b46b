/*
 * Animates each dot's TransitionDrawable forward or backward and tags the dot view "checked" or
 * "not_checked" to show how many PIN digits are entered. enteredCount acts as a cursor: the next
 * dot to fill is at that index, and the last filled dot sits just below it.
 */
package ru.pelraro.pin

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView

internal class PinDotIndicator(parent: View, vararg dotId: Int) {
    private val dots = Array(dotId.size) { i -> parent.findViewById<ImageView>(dotId[i]) }
    private var enteredCount = 0

    private fun Drawable.toTransitionDrawable(): TransitionDrawable =
        this as TransitionDrawable

    private fun setDotTag(index: Int, tag: String) {
        dots[index].tag = tag
    }

    fun markNextDotChecked() {
        if (enteredCount < dots.size) {
            dots[enteredCount].drawable.toTransitionDrawable().startTransition(100)
            setDotTag(enteredCount++, "checked")
        }
    }

    fun unmarkLastDot() {
        if (enteredCount > 0) {
            dots[--enteredCount].drawable.toTransitionDrawable().reverseTransition(100)
            setDotTag(enteredCount, "not_checked")
        }
    }

    /**
     * Sets each restored dot to its end state with a zero-length transition. For example, count 2
     * fills dots 0 and 1, and the next markNextDotChecked then fills dot 2.
     */
    fun restoreDots(count: Int) {
        enteredCount = count
        repeat(enteredCount) { i ->
            run {
                dots[i].drawable
                    .toTransitionDrawable()
                    .startTransition(0)
            }
            setDotTag(i, "checked")
        }
    }
}
