/*
 * Drives the calendar screen's action bar, switching it between a plain title and a custom view
 * that holds a scale spinner and two menu actions. The constructor builds the spinner. attach()
 * adds the menu once and ties the fade setup to menu layout. refresh() pushes the presenter's
 * selected time into the spinner rows and the date icon. setTitle() moves between the two modes:
 * it either fades the title out and sets animationPending so the next layout pass fades the custom
 * views in, or it fades the custom views out and then fades the title back in.
 */
package ru.pelraro.ui.calendar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.my.mail.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.datepicker.DatePickerDialogFragment
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.view.AlphaProperty
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager

internal class CalendarToolbar(private val context: Context,
                               private val toolbar: CustomToolbar,
                               private val toolbarManager: ToolbarManager,
                               private val presenter: CalendarView,
                               private val supportActionBar: ActionBar,
                               private val fragmentManager: FragmentManager) {

    /**
     * One spinner entry: the tab it stands for, its drop-down icon and label, and the presenter
     * call made when the user picks it.
     */
    data class ScaleEntity(val router: CalendarTab,
                           @DrawableRes val iconId: Int,
                           @StringRes val stringId: Int,
                           val onClickAction: (CalendarView) -> Unit)

    private class ScaleAdapter(private val context: Context,
                               private val states: List<ScaleEntity>) : BaseAdapter() {
        private val inflater = LayoutInflater.from(context)
        /**
         * Time in milliseconds whose day of month is drawn on the first row's icon; refresh() sets
         * it from the presenter.
         */
        var selectedDate: Long = 0L
        /**
         * Row drawn as selected; onItemSelected also compares against it to tell a user's pick
         * from one made in code.
         */
        var selectedPosition = 0

        override fun getCount() = SCALES.size

        override fun getItem(position: Int): Any = states[position]

        override fun getItemId(position: Int): Long = 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // The closed spinner shows only the label text, at 20sp.
            val view = (convertView ?: inflater.inflate(android.R.layout.simple_dropdown_item_1line, null)) as TextView
            view.textSize = 20f
            view.text = context.getText(states[position].stringId)
            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val view = convertView ?: inflater.inflate(R.layout.scale_layout, null)
            view.minimumHeight = context.resources.getDimensionPixelSize(R.dimen.calendar_select_scale_height)
            val icon = view.findViewById<TextView>(R.id.icon)
            icon?.apply {
                setBackgroundResource(states[position].iconId)
                // The selected row gets the contrast_primary tint and every other row the icon
                // color.
                backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context,
                        if (selectedPosition == position) R.color.contrast_primary else R.color.icon))
            }
            // The first scale shows the selected day of month on its icon
            if (position == 0) {
                // Formats in the default locale and time zone, so a selectedDate on the 5th of a
                // month shows "5".
                val sdf = SimpleDateFormat("d", Locale.getDefault())
                icon.text = sdf.format(Date(selectedDate))
            }
            view.findViewById<TextView>(R.id.scale_label).apply { text = context.getText(states[position].stringId) }
            return view
        }
    }

    private object AnimatorFactory {
        fun createAnimator() : ObjectAnimator {
            // Title fade: AlphaProperty goes from 1f to 0f over 150 ms, linear. start() fades out
            // and reverse() fades back in; the target is set before each use.
            val animator = ObjectAnimator.ofFloat(null, AlphaProperty(), 1f, 0f)
            animator.interpolator = LinearInterpolator()
            animator.duration = 150
            return animator
        }
    }

    /**
     * One-shot listener: when the title fade-out ends it switches to the custom view, then
     * detaches itself so a later reverse() does not call it.
     */
    private inner class ToolbarAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            markCalendarShown()
            animation.removeListener(this)
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }

    private val adapter = createAdapter()
    private val dateIcon = CalendarIconController(context, toolbar)
    private val animatorListener = ToolbarAnimatorListener()
    private val toolbarAnimator: ValueAnimator = AnimatorFactory.createAnimator()
    private lateinit var spinner: Spinner
    private lateinit var customView: View
    /**
     * Fade for the custom view and the two menu actions. setupAnimation rebuilds it, so it stays
     * null until the menu container first lays out.
     */
    private var animator: ValueAnimator? = null
    private var updateListener: ValueAnimator.AnimatorUpdateListener? = null
    /**
     * Set when the title fade-out ends; it tells the next setupAnimation to fade the custom views
     * in rather than hide them.
     */
    private var animationPending = false
    /**
     * Last title passed to setTitle, reapplied when title mode returns.
     */
    private var title = ""

    init {
        supportActionBar.title = ""
        val toolbarSettings = toolbarManager.toolbarConfiguration
        toolbar.setNavigationIcon(toolbarSettings.navigationIcon)
        setupSpinner()
        // setupSpinner has already turned on the custom view; when not loading, title mode
        // replaces it.
        if (presenter.isLoading) {
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
        } else {
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE or ActionBar.DISPLAY_HOME_AS_UP)
        }
    }

    private fun reverseToolbarAnimation() {
        supportActionBar.title = title
        toolbarAnimator.setTarget(toolbar.titleView)
        // reverse() runs the 1f-to-0f fade backwards, bringing the title back in.
        toolbarAnimator.reverse()
    }

    /**
     * attach() uses this as a marker that the calendar menu is already inflated.
     */
    private fun hasSettingsItem() = toolbar.menu.findItem(R.id.toolbar_open_settings) != null

    private fun createAdapter() = ScaleAdapter(context, SCALES)

    private fun createFadeAnimator(views: List<View>): ValueAnimator {
        val fadeAnimator = ValueAnimator.ofFloat(1f, 0f)
        fadeAnimator.duration = 150
        // The listener is kept so resetAnimator can add it back after clearing listeners.
        updateListener = ValueAnimator.AnimatorUpdateListener { animation -> setViewsAlpha(views, animation.animatedValue as Float) }
        fadeAnimator.addUpdateListener(updateListener)
        return fadeAnimator
    }

    private fun showTitle() {
        // Already in title mode: only the text changes, with no fade.
        if (supportActionBar.displayOptions and ActionBar.DISPLAY_SHOW_TITLE > 0) {
            supportActionBar.title = title
            return
        }
        // Fades the custom views out, and at the end switches the display to the title and fades
        // it in.
        resetAnimator()
        animator?.doOnEnd {
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE or ActionBar.DISPLAY_HOME_AS_UP)
            reverseToolbarAnimation()
        }
        animator?.start()
    }

    private fun setupAnimation() {
        val openSettingsActionView = toolbar.findViewById<View>(R.id.toolbar_open_settings)
        val debugActionView = toolbar.findViewById<View>(R.id.toolbar_calendar_icon)
        val viewsToFade = listOf(customView, openSettingsActionView, debugActionView)
        animator = createFadeAnimator(viewsToFade)
        // After a title fade-out, the views start hidden at 0f and the fade runs backwards from 0f
        // to 1f; when it ends, the flag clears and the views become visible.
        if (animationPending) {
            setViewsAlpha(viewsToFade, 0f)
            animator?.doOnEnd {
                animationPending = false
                setViewsVisibility(viewsToFade, View.VISIBLE)
            }
            animator?.reverse()
        } else if (presenter.isLoading) {
            setViewsAlpha(viewsToFade, 1f)
        } else {
            setViewsAlpha(viewsToFade, 0f)
        }
    }

    private fun resetAnimator() {
        // Clears listeners from earlier runs so their end actions do not fire again, then adds the
        // update listener back so alpha keeps following the value. Removing animatorListener stops
        // an unfinished title fade from switching modes.
        animator?.removeAllListeners()
        animator?.addUpdateListener(updateListener)
        toolbarAnimator.removeListener(animatorListener)
    }

    private fun showDatePicker() {
        val datePickerListener = DatePickerDialogFragment()
        val args = Bundle()
        args.putInt("themeResource", R.style.CaldroidMailApp)
        args.putString("header_text_string", context.getString(R.string.select_day))
        args.putBoolean("need_time_page", false)
        args.putBoolean("squareTextViewCell", false)
        // The dialog opens on the presenter's current day; the tag names the dialog in the
        // fragment manager.
        args.putLong("selected_time", presenter.selectedTime)
        datePickerListener.arguments = args
        datePickerListener.show(fragmentManager, "CALENDAR_SELECT_DATE_DLG")
    }

    /**
     * With animate, the title fades out and custom mode follows; without it, the title is shown,
     * fading the custom views out first if they were visible.
     */
    fun setTitle(animate: Boolean, title: String) {
        this.title = title
        if (animate) {
            startTitleAnimation()
        } else {
            showTitle()
        }
    }

    fun attach() {
        // The guard makes repeated attach() calls skip menu inflation, the click listener and the
        // layout hook, and only refresh.
        if (!hasSettingsItem()) {
            val toolbarSettings = toolbarManager.toolbarConfiguration
            toolbar.inflateMenu(toolbarSettings.menuResId)
            // The shared toolbar menu holds no screen's own actions: the calendar adds its date
            // icon and settings.
            toolbar.inflateMenu(R.menu.calendar_toolbar)
            // Consumes clicks on the two calendar items; other ids return false so they are
            // handled elsewhere.
            toolbar.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.toolbar_open_settings -> {
                        presenter.onOpenSettingsView(); true
                    }
                    R.id.toolbar_calendar_icon -> {
                        showDatePicker(); true
                    }
                    else -> false
                }
            }
            // The fade setup is rebuilt on every layout change of the menu container
            toolbar.menuContainer?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> setupAnimation() }
        }
        refresh()
    }

    fun selectScale(routerState: CalendarTab) {
        // Example: AgendaTab gives 1. A tab not in SCALES gives -1 and is ignored.
        val position = SCALES.indexOfFirst { it.router == routerState }
        if (position >= 0) {
            if (position != adapter.selectedPosition) {
                // Updating selectedPosition before setSelection makes onItemSelected see no
                // change, so a selection made in code does not call the scale's action on the
                // presenter.
                adapter.selectedPosition = position
                spinner.setSelection(position)
            }
        }
    }

    fun refresh() {
        // Feeds the day-of-month number drawn on the first drop-down row.
        adapter.selectedDate = presenter.selectedTime
        adapter.notifyDataSetChanged()
        dateIcon.showDate(presenter.selectedTime)
    }

    private fun setupSpinner() {
        val toolbarSettings = toolbarManager.toolbarConfiguration
        val customViewLayout = toolbarSettings.getCustomViewLayout()
        // The layout comes from the toolbar theme configuration and must contain a Spinner with id
        // spinner.
        customView = LayoutInflater.from(context).inflate(customViewLayout, null)
        spinner = customView.findViewById(R.id.spinner)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Acts only on a change, so reselecting the same row or a position already set in
                // code triggers no presenter call.
                if (adapter.selectedPosition != position) {
                    adapter.selectedPosition = position
                    val item = adapter.getItem(position) as ScaleEntity
                    item.onClickAction(presenter)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        supportActionBar.setCustomView(customView)
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
        // Tapping anywhere on the custom view opens the spinner.
        customView.setOnClickListener {
            spinner.performClick()
        }
        // Starts on the last scale, Agenda at index 1. It is preset in the adapter, so no action
        // fires.
        adapter.selectedPosition = SCALES.size - 1
        spinner.setSelection(SCALES.size - 1)
    }

    private fun setViewsAlpha(views: List<View>, alpha: Float) {
        views.forEach {
            it.alpha = alpha
            // Alpha 0 also removes the view from layout; other values leave visibility untouched,
            // so callers set VISIBLE themselves.
            if (alpha == 0f) it.visibility = View.GONE
        }
    }

    private fun setViewsVisibility(views: List<View>, visibility: Int) {
        views.forEach { it.visibility = visibility }
    }

    private fun startTitleAnimation() {
        // Already in custom mode: there is nothing to fade.
        if (supportActionBar.displayOptions and ActionBar.DISPLAY_SHOW_CUSTOM > 0) return
        resetAnimator()
        toolbarAnimator.setTarget(toolbar.titleView)
        toolbarAnimator.addListener(animatorListener)
        toolbarAnimator.start()
    }

    private fun markCalendarShown() {
        // The next menu layout runs setupAnimation, which sees this flag and fades the views in.
        animationPending = true
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
    }

    companion object {
        /**
         * The order sets spinner positions: Day is 0 and draws the day number, and Agenda is 1 and
         * is the default.
         */
        private val SCALES = listOf(
                ScaleEntity(CalendarTab.DayTab, R.drawable.ic_background_day, R.string.day) { it.onOpenDayView() },
                ScaleEntity(CalendarTab.AgendaTab, R.drawable.ic_agenda, R.string.agenda) { it.onOpenAgendaView() }
        )
    }
}
