/*
 * Base for the QR login info popups: a transparent, untitled dialog, stretched to full width,
 * whose layout is inflated in onCreateView. After inflating, it passes the title, description and
 * image views to abstract hooks that subclasses fill. The next, cancel and close buttons get
 * default bindings that subclasses may override: dismiss for next and close, hidden for cancel.
 * onPopupReady is called after all of them. The static show attaches any fragment to an activity
 * as a dialog.
 */
package ru.pelraro.ui.auth.qr

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R

abstract class QrPopupDialog : DialogFragment() {

    private var viewCache: HashMap<Int, View>? = null

    protected open val layoutId: Int
        get() = R.layout.leeloo_popup_dialog

    /**
     * By default the popup offers no cancel choice, leaving one action button.
     */
    protected open fun hideCancelButton(cancelButton: Button) {
        cancelButton.visibility = View.GONE
    }

    protected open fun bindCloseButton(close: View) {
        close.setOnClickListener { dismissAllowingStateLoss() }
    }

    /**
     * The default next button only closes the popup. A subclass that needs another action
     * overrides this method.
     */
    protected open fun bindNextButton(next: Button) {
        next.setOnClickListener { dismissAllowingStateLoss() }
        next.text = getString(R.string.qr_dialog_got_it);
    }

    /**
     * The window is changed here, before the returned view becomes the dialog content, because a
     * window feature must be requested before any content is added.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(layoutId, container, false) as ViewGroup
        setTitle(view.findViewById(R.id.title))
        setDescription(view.findViewById(R.id.description))
        bindNextButton(view.findViewById(R.id.next))
        hideCancelButton(view.findViewById(R.id.cancel))
        bindCloseButton(view.findViewById(R.id.close_plate_btn))
        setImage(view.findViewById(R.id.image))
        // This runs after every hook has bound its view, so an override can rely on all of them
        // being set up.
        onPopupReady()
        return view
    }

    // Stretch the dialog to the full screen width
    override fun onResume() {
        val params = dialog!!.window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = params
        super.onResume()
    }

    abstract fun setDescription(description: TextView)
    abstract fun setTitle(title: TextView)
    abstract fun setImage(image: ImageView)
    open fun onPopupReady() { }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, fragment: Fragment) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            // The fragment is added without a container or tag, so it appears only as a dialog.
            // commitAllowingStateLoss lets this run even after the activity's state was saved, but
            // the popup is then lost if that state is restored.
            transaction.add(fragment, null)
            transaction.commitAllowingStateLoss()
        }
    }
}
