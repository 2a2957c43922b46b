/*
 * Draws the current day of the month into a bitmap and sets it as the toolbar's calendar menu
 * icon. showDate draws at once if the icon view already has a size, then registers a one-shot
 * layout listener that redraws once layout gives the real size. Each draw inflates a text view,
 * wraps it in a centred container, lays it out at exactly the icon size and renders it onto the
 * bitmap.
 */
package ru.pelraro.ui.calendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.LinearLayout
import android.widget.TextView

import com.my.mail.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.pelraro.ui.CustomToolbar

class CalendarIconController(private val context: Context, private val toolbar: CustomToolbar) {

    private val resources = context.resources

    /**
     * Renders a view that is not attached to a window: without the explicit measure and layout the
     * container would have zero size and draw nothing.
     */
    private fun makeIconDrawable(view: View, width: Int, height: Int): BitmapDrawable {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val container = LinearLayout(context)
        container.gravity = Gravity.CENTER
        container.addView(view)
        container.measure(makeMeasureSpec(width, EXACTLY),
                makeMeasureSpec(height, EXACTLY))
        container.layout(0, 0, canvas.width, canvas.height)
        container.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    private fun createIconView(width: Int, height: Int, timeMillis: Long): View {
        val margin = resources.getDimensionPixelSize(R.dimen.calendar_toolbar_icon_margin)
        val view = LayoutInflater.from(context).inflate(R.layout.calendar_icon, null) as TextView
        // The text view is inset by the margin on each side, e.g. a 48 px icon with a 4 px margin
        // gives a 40 px text area.
        view.width = width - 2 * margin
        view.height = height - 2 * margin
        view.textSize = 16F
        // Pattern "d" gives the day of the month without a leading zero, such as 5 or 23, in the
        // default time zone.
        val dateString = SimpleDateFormat("d", Locale.getDefault())
                .format(Date(timeMillis))
        view.text = dateString
        return view
    }

    private fun updateToolbarIcon(width: Int, height: Int, timeMillis: Long) {
        // Bitmap.createBitmap rejects zero sizes, so drawing is skipped until the view has been
        // laid out.
        if (width == 0 || height == 0) return
        val view = createIconView(width, height, timeMillis)
        toolbar.menu?.findItem(R.id.toolbar_calendar_icon)?.apply {
            icon = makeIconDrawable(view, width, height)
        }
    }

    fun showDate(date: Long) {
        val toolbarIcon = toolbar.getActionMenuView()?.findViewById<View>(R.id.toolbar_calendar_icon)
        toolbarIcon?.run {
            updateToolbarIcon(width, height, date)
        }
        toolbarIcon?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so the listener redraws only once for each showDate call.
                v.removeOnLayoutChangeListener(this)
                updateToolbarIcon(v.width, v.height, date)
            }
        })
    }
}
