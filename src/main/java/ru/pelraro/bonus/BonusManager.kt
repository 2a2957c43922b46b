/*
 * Declares the bonus-offline state that the rest of the app uses: promotion flags, terms
 * acceptance, a promotion reset and the per-login cache file. It also holds a value type for the
 * three promotion flags and a lookup of the registered implementation through Locator.
 */
package ru.pelraro.bonus

import android.content.Context
import java.io.File
import ru.pelraro.utils.Locator

interface BonusManager {

    val promoInfo: PromoInfo

    val isTermsAccepted: Boolean

    val isToolbarPromoted: Boolean

    fun disablePromoViewPromotion()

    fun acceptOfflineTerms()

    fun resetPromotion()

    fun getCacheFile(context: Context, login: String): File

    class PromoInfo(
            val isShouldPromoteInToolbar: Boolean,
            val isShouldPromoteWithPromoViewButton: Boolean,
            val isShouldPromoteWithIconInSidebar: Boolean) {

        /**
         * Equality is field by field, so two instances with the same three flags are equal
         * whatever their origin.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PromoInfo) return false

            if (isShouldPromoteInToolbar != other.isShouldPromoteInToolbar) return false
            if (isShouldPromoteWithPromoViewButton != other.isShouldPromoteWithPromoViewButton) return false
            if (isShouldPromoteWithIconInSidebar != other.isShouldPromoteWithIconInSidebar) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash combines the flags as 0/1 digits in base 31; for (true, false, true) it is
            // 31 * (31 * 1 + 0) + 1 = 962.
            var result = if (isShouldPromoteInToolbar) 1 else 0
            result = 31 * result + (if (isShouldPromoteWithPromoViewButton) 1 else 0)
            result = 31 * result + (if (isShouldPromoteWithIconInSidebar) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "PromoInfo(shouldPromoteInToolbar=$isShouldPromoteInToolbar, shouldPromoteWithPromoViewButton=$isShouldPromoteWithPromoViewButton, shouldPromoteWithIconInSidebar=$isShouldPromoteWithIconInSidebar)"
        }
    }

    companion object {

        fun from(context: Context): BonusManager {
            // The unchecked as cast throws if Locator returns something that is not a
            // BonusManager.
            return Locator.from(context).locate(BonusManager::class.java) as BonusManager
        }
    }
}
