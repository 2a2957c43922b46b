/*
 * Puts a "new" badge on one menu item chosen by the remote configuration. addBadge reads the
 * configured promote item and stops if it has no xmlId, is disabled, or its saved promo progress
 * is already BADGE_PRESSED. Otherwise it looks up xmlId as an "id" resource name in the app
 * package and, if the menu holds that item, replaces the item's title with a span-wrapped copy.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem

import com.my.mail.R

import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.PromoSpan
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PromoteBadgeAdder ")
class PromoteBadgeAdder(private val context: Context) {
    private val log: Log = Log.getLog(this::class.java)

    private fun applyPromoBadge(item: MenuItem) {
        val text = item.title
        // The badge text is the localized promo_new string in upper case. PromoSpan gets it
        // together with the plain title, and the span covers the whole title, from 0 to its
        // length.
        val badgeText = context.getString(R.string.promo_new).toUpperCase()
        val ssb = SpannableStringBuilder(text)
        val span = PromoSpan(context, text.toString(), badgeText)
        ssb.setSpan(span, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        item.title = ssb
    }

    private fun shouldSkipPromo(promoteItem: Configuration.PromoteItem): Boolean {
        if (TextUtils.isEmpty(promoteItem.xmlId) || !promoteItem.isEnabled) {
            log.i("No promo badge")
            return true
        }
        return false
    }

    private fun wasAlreadyPromoted(promoteItem: Configuration.PromoteItem): Boolean {
        val resToPromote = promoteItem.xmlId
        if (PromoteMenuHelper.getPromoProgress(context, resToPromote) == PromoteMenuHelper.PromoProgress.BADGE_PRESSED) {
            log.i("$promoteItem was already promoted")
            return true
        }
        return false
    }

    fun addBadge(menu: Menu) {
        val promoteItem = ConfigurationRepository.from(context).configuration.promoteItem

        if (shouldSkipPromo(promoteItem) || wasAlreadyPromoted(promoteItem)) {
            return
        }

        // getIdentifier returns 0 when no id resource has that name. The check below treats that
        // the same as a menu without the item: both cases end in the warning.
        val viewId = context.resources.getIdentifier(promoteItem.xmlId, "id", context.packageName)

        if (viewId != 0) {
            menu.findItem(viewId)?.let { moreMenuItem ->
                applyPromoBadge(moreMenuItem)
                return
            }
        }
        log.w("No menu item with id $promoteItem")
    }
}
