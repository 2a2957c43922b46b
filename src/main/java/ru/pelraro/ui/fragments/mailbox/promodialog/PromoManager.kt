/*
 * Defines how a promo manager attaches to a screen. The host supplies its context, a permission
 * flag, an optional merchant id, a fragment manager for dialogs, and view lookup by id. The
 * factory returns a DialogPromoManager.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager

internal interface PromoManager {
    fun attach(mailView: PromoHost)

    interface PromoHost {
        fun getContext(): Context
        fun isPromoAllowed(): Boolean
        fun getMerchantId(): String?
        val fragmentManager: FragmentManager?
        fun findViewById(id: Int): View?
    }

    companion object PromoManagerFactory {
        fun create(context: Context): DialogPromoManager {
            return DialogPromoManager(context)
        }
    }
}
