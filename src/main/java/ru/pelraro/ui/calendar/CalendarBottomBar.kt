/*
 * Builds and drives a two-tab bottom bar for tasks and calendar, with a sliding highlight behind
 * the selected tab and an add button. inflateInto must run first. It inflates the layout, binds
 * every lateinit view, creates the color animators, sets the first selection from
 * presenter.isLoading and wires clicks to the presenter. Afterwards selectCalendar and selectTasks
 * switch tabs by running the same animators forward or in reverse. Layout callbacks keep the slide
 * distance at half the selector's width, and showAddButton and hideAddButton move the add button
 * with an animated ConstraintSet change.
 */
package ru.pelraro.ui.calendar

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.my.mail.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalendarBottomBar(private val context: Context, private val presenter: CalendarView) {

    private lateinit var rootLayout: ConstraintLayout
    /**
     * Zero until the selector is first measured; updateSelectorWidth copies the width here and the
     * slide distance is half of it.
     */
    private var selectorWidth: Int = 0

    // tasks
    private lateinit var tasks: ViewGroup
    private lateinit var tasksIcon: ImageView
    private lateinit var tasksLabel: TextView
    private lateinit var tasksIconAnimation: ValueAnimator
    private lateinit var tasksLabelAnimation: ValueAnimator

    // calendar
    private lateinit var calendar: ViewGroup
    private lateinit var calendarIcon: TextView
    private lateinit var calendarLabel: TextView
    private lateinit var calendarIconAnimation: ValueAnimator
    private lateinit var calendarLabelAnimation: ValueAnimator

    private lateinit var addButton: ViewGroup
    private lateinit var addAnimation: ValueAnimator
    private lateinit var backAnimation: ValueAnimator
    private lateinit var selector: ConstraintLayout
    private lateinit var slidingBackground: View
    /**
     * Lazy, so it is built on first use, normally from updateSelectorWidth once the width is
     * known; that call resets the range anyway.
     */
    private val slidingAnimator: ValueAnimator by lazy { createSlidingAnimator() }

    /**
     * Resolved once when the bar is constructed; the animators below take their start and end
     * colors from these values.
     */
    private val tasksColor = ContextCompat.getColor(context, R.color.todo_color)
    private val calendarColor = ContextCompat.getColor(context, R.color.calendar_color)
    private val backgroundColor = ContextCompat.getColor(context, R.color.bg_popup)
    private val iconColor = ContextCompat.getColor(context, R.color.icon)
    private val textColor = ContextCompat.getColor(context, R.color.text)
    private val secondaryInverseTextColor = ContextCompat.getColor(context, R.color.text_secondary_inverse)
    private val inverseTextColor = ContextCompat.getColor(context, R.color.text_inverse)

    /**
     * Returns both tabs to WRAP_CONTENT width so each sizes to its content once the calendar label
     * no longer fits.
     */
    private fun resetTabWidths() {
        tasks.layoutParams = tasks.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
        calendar.layoutParams = calendar.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
    }

    /**
     * The sliding background moves by half the selector's width, one tab's share. For a 400 px
     * selector it slides from 0 to 200. The background is placed under the selected tab's half
     * without animating.
     */
    private fun updateSelectorWidth() {
        selectorWidth = selector.width
        slidingAnimator.setFloatValues(0f, selectorWidth / 2f)
        slidingBackground.translationX = if (calendar.isSelected) selectorWidth / 2f else 0f
    }

    /**
     * Builds an unstarted 300 ms animator that blends start into end through ArgbEvaluator and
     * applies each frame as the view's background tint; start() plays toward end and reverse()
     * plays back toward start.
     */
    private fun createTintAnimator(view: View, start: Int, end: Int): ValueAnimator {
        return ValueAnimator().apply {
            setObjectValues(start, end)
            setEvaluator(ArgbEvaluator())
            duration = 300
            addUpdateListener { tintView(view, it.animatedValue as Int) }
        }
    }

    private fun createTextColorAnimator(view: TextView, start: Int, end: Int): ValueAnimator {
        return ValueAnimator().apply {
            setObjectValues(start, end)
            setEvaluator(ArgbEvaluator())
            duration = 300
            addUpdateListener { view.setTextColor(it.animatedValue as Int) }
        }
    }

    /**
     * Each frame writes translationX directly: start() slides the background from 0 (tasks half)
     * to the calendar half, and reverse() slides it back.
     */
    private fun createSlidingAnimator(): ValueAnimator {
        return ValueAnimator().apply {
            setFloatValues(0f, selectorWidth / 2f)
            duration = 300
            addUpdateListener { slidingBackground.translationX = it.animatedValue as Float }
        }
    }

    /**
     * Measures the text with a copy of the label's paint and compares it with the inner width. For
     * a 120 px label with 10 px compound padding on each side, 100 px is available, so a 110 px
     * text does not fit.
     */
    private fun doesCalendarLabelFit(): Boolean {
        val paint = TextPaint(calendarLabel.paint)
        val textWidth = paint.measureText(calendarLabel.text.toString())
        val availableWidth = calendarLabelAvailableWidth
        return availableWidth >= textWidth
    }

    /**
     * Based on the measured width, so before the first measure pass it is zero minus the paddings
     * and a non-empty label is reported as not fitting.
     */
    private val calendarLabelAvailableWidth: Int
        get() = calendarLabel.measuredWidth -
                calendarLabel.compoundPaddingLeft - calendarLabel.compoundPaddingRight

    /**
     * The !! throws NullPointerException if AppCompatResources returns null for the resource.
     */
    private fun loadDrawable(@DrawableRes resource: Int): Drawable {
        return AppCompatResources.getDrawable(context, resource)!!
    }

    /**
     * Wrapped through DrawableCompat; used for the sliding background and the add button, whose
     * background tints are animated.
     */
    private fun loadWrappedDrawable(@DrawableRes resource: Int): Drawable {
        return DrawableCompat.wrap(loadDrawable(resource))
    }

    /**
     * Fixes the direction of every animator: forward means toward the tab's own color, and
     * selectCalendar and selectTasks rely on these start and end values.
     */
    private fun bindViews(view: View) {
        rootLayout = view as ConstraintLayout
        slidingBackground = view.findViewById(R.id.sliding_background)
        slidingBackground.background = loadWrappedDrawable(R.drawable.round_calendar_bottom_bar_transparent_background)
        selector = view.findViewById(R.id.selector)
        tasks = view.findViewById(R.id.tasks)
        createTintAnimator(tasks, backgroundColor, tasksColor)
        tasksIcon = tasks.findViewById(R.id.task_icon)
        tasksIcon.background = loadDrawable(R.drawable.ic_bar_todo)
        tasksIconAnimation = createTintAnimator(tasksIcon, iconColor, tasksColor)
        tasksLabel = tasks.findViewById(R.id.task_label)
        tasksLabelAnimation = createTextColorAnimator(tasksLabel, textColor, tasksColor)
        calendar = view.findViewById(R.id.calendar)
        createTintAnimator(calendar, backgroundColor, calendarColor)
        calendarIcon = calendar.findViewById(R.id.calendar_icon)
        calendarIcon.background = loadDrawable(R.drawable.ic_background_day)
        calendarIconAnimation = createTintAnimator(calendarIcon, iconColor, calendarColor)
        calendarLabel = calendar.findViewById(R.id.calendar_label)
        calendarLabelAnimation = createTextColorAnimator(calendarLabel, textColor, calendarColor)
        addButton = view.findViewById(R.id.add)
        addButton.background = loadWrappedDrawable(R.drawable.round_calendar_bottom_bar_background)
        // Both run from calendarColor to tasksColor, so start() is used when tasks becomes
        // selected and reverse() when calendar does.
        addAnimation = createTintAnimator(addButton, calendarColor, tasksColor)
        backAnimation = createTintAnimator(slidingBackground, calendarColor, tasksColor)
        // Stays attached for the bar's life. The first layout reports old bounds of zero width, so
        // any non-zero width triggers updateSelectorWidth; after that it re-runs only when the
        // width changes.
        selector.addOnLayoutChangeListener { view1, _, _, _, _, oldLeft, _, oldRight, _ ->
            if (view1.width != oldRight - oldLeft) updateSelectorWidth()
            // Checked on every layout of the selector, not only on width changes.
            if (!doesCalendarLabelFit()) {
                resetTabWidths()
            }
        }
        updateWidthWhenLaidOut()
        applySelectionColors()
    }

    /**
     * The width is only valid after layout. If the selector is laid out with no pending request it
     * is read now; otherwise a one-shot listener reads it on the next layout.
     */
    private fun updateWidthWhenLaidOut() {
        if (ViewCompat.isLaidOut(selector) && !selector.isLayoutRequested) {
            updateSelectorWidth()
        } else {
            selector.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int,
                                            bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed first so it fires once; the permanent listener from bindViews
                    // handles later width changes.
                    view.removeOnLayoutChangeListener(this)
                    updateSelectorWidth()
                }
            })
        }
    }

    /**
     * Sets the first state without animation. When presenter.isLoading is true the calendar tab is
     * selected, otherwise tasks. Only the chosen side's icon and label are tinted. The day-number
     * text takes the same secondary-inverse or inverse color that selectCalendar and selectTasks
     * use.
     */
    private fun applySelectionColors() {
        if (presenter.isLoading) {
            calendar.isSelected = true
            tintView(calendarIcon, calendarColor)
            calendarLabel.setTextColor(calendarColor)
            tintView(addButton, calendarColor)
            tintView(slidingBackground, calendarColor)
            calendarIcon.setTextColor(secondaryInverseTextColor)
        } else {
            tasks.isSelected = true
            tintView(tasksIcon, tasksColor)
            tasksLabel.setTextColor(tasksColor)
            tintView(addButton, tasksColor)
            tintView(slidingBackground, tasksColor)
            calendarIcon.setTextColor(inverseTextColor)
        }
    }

    /**
     * Uses a single-color ColorStateList, so every view state shows the same background tint.
     */
    private fun tintView(view: View, color: Int) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
    }

    /**
     * beginDelayedTransition runs before applyTo so the change animates. The bottom is pinned to
     * the root's bottom with the dimension margin and the top constraint is cleared.
     */
    fun showAddButton() {
        TransitionManager.beginDelayedTransition(rootLayout)
        ConstraintSet().apply {
            clone(rootLayout)
            connect(addButton.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM, 0)
            clear(addButton.id, ConstraintSet.TOP)
            setMargin(addButton.id, ConstraintSet.BOTTOM,
                    context.resources.getDimensionPixelSize(R.dimen.calendar_add_btn_bottom_margin))
            applyTo(rootLayout)
        }
    }

    /**
     * Tab clicks only notify the presenter and change no selection here.
     */
    fun setClickListeners() {
        tasks.setOnClickListener { presenter.onOpenTasksView() }
        calendar.setOnClickListener { presenter.onOpenCalendarView() }
        // The action follows the current selection: tasks opens the new-task view, otherwise the
        // new-event view opens.
        addButton.setOnClickListener {
            if (tasks.isSelected) {
                presenter.onOpenNewTaskView()
            } else {
                presenter.onOpenNewEventView()
            }
        }
    }

    /**
     * Opposite of showAddButton. The button's top is tied to the root's bottom, so it sits just
     * below the bar's bottom edge, and the transition animates the move.
     */
    fun hideAddButton() {
        TransitionManager.beginDelayedTransition(rootLayout)
        ConstraintSet().apply {
            clone(rootLayout)
            connect(addButton.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.BOTTOM, 0)
            clear(addButton.id, ConstraintSet.BOTTOM)
            applyTo(rootLayout)
        }
    }

    /**
     * Views are bound before click listeners use them; calling any other public method before this
     * throws on the unset lateinit fields.
     */
    fun inflateInto(view: RelativeLayout) {
        // Inflated without a parent, so the MATCH_PARENT parameters passed to addView below set
        // its size.
        val barView = LayoutInflater.from(context).inflate(R.layout.calendar_bottom_bar, null)
        bindViews(barView)
        setClickListeners()
        view.addView(barView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * presenter.selectedTime is read as epoch milliseconds. Pattern "d" gives the day of month
     * without a leading zero, such as 5 or 23, in the default time zone.
     */
    fun updateCalendarDayNumber() {
        val format = SimpleDateFormat("d", Locale.getDefault())
        val currentDate = format.format(Date(presenter.selectedTime))
        calendarIcon.text = currentDate
    }

    /**
     * Returns early if already selected, so repeated calls do not replay the animators. The
     * calendar side runs forward to its color, the tasks side reverses to neutral colors, and the
     * highlight slides right by half the selector width.
     */
    fun selectCalendar() {
        if (calendar.isSelected) return
        calendar.isSelected = true
        calendarIconAnimation.start()
        calendarLabelAnimation.start()
        calendarIcon.setTextColor(secondaryInverseTextColor)
        tasks.isSelected = false
        tasksIconAnimation.reverse()
        tasksLabelAnimation.reverse()
        slidingAnimator.start()
        // Reversing plays tasksColor back to calendarColor; an animator that has never run starts
        // from its end value when reversed.
        addAnimation.reverse()
        backAnimation.reverse()
    }

    /**
     * Mirrors selectCalendar with every animator's direction swapped; the guard skips all work
     * when tasks is already selected.
     */
    fun selectTasks() {
        if (tasks.isSelected) return
        calendar.isSelected = false
        calendarIconAnimation.reverse()
        calendarLabelAnimation.reverse()
        calendarIcon.setTextColor(inverseTextColor)
        tasks.isSelected = true
        tasksIconAnimation.start()
        tasksLabelAnimation.start()
        slidingAnimator.reverse()
        addAnimation.start()
        backAnimation.start()
    }
}
