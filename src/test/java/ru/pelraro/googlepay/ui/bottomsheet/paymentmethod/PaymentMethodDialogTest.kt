/*
 * Shows PaymentMethodDialog over a plain AppCompatActivity whose target fragment is a Target. The
 * test clicks the card button and checks that the target receives the CARD method with the extras
 * given to newInstance, and that the dialog is gone afterwards.
 */
package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentMethodDialogTest {

    /**
     * Records each choice as the method name followed by the order value from the extras.
     */
    class Target : Fragment(), PaymentMethodListener {
        val chosen = ArrayList<String>()
        override fun onPaymentMethodSelected(method: PaymentMethod, extras: Bundle?) {
            chosen.add(method.name + " " + extras?.getString("order"))
        }
    }

    @Test
    fun theChosenMethodGoesToTheTargetWithTheCallersExtras() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The dialog's views are Material Components widgets, and those need a Material theme to
        // inflate.
        activity.setTheme(R.style.Theme_MaterialComponents_Light)
        val target = Target()
        activity.supportFragmentManager.beginTransaction().add(target, "target").commitNow()
        val dialog = PaymentMethodDialog.newInstance(Bundle().apply { putString("order", "42") })
        // The dialog reports the choice to its target fragment, which is how Target receives it.
        dialog.setTargetFragment(target, 0)
        dialog.show(activity.supportFragmentManager, "method")
        // Idling the main looper lets show() complete, so the dialog and its button exist.
        shadowOf(Looper.getMainLooper()).idle()

        dialog.dialog!!.findViewById<android.view.View>(R.id.card_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("CARD 42"), target.chosen)
        // No fragment is left under the dialog's tag, so the click also dismissed the dialog.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("method"))
    }
}
