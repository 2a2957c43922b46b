/*
 * Publishes the app's launcher shortcuts through Android's ShortcutManager, but only on API 25 and
 * above and only when the service exists; otherwise every method does nothing. Each rebuild builds
 * a new list in a fixed order: first the three fixed shortcuts, then contact shortcuts, with the
 * list capped at the manager's per-activity maximum. It then removes all current dynamic shortcuts
 * and adds the new list. Contact shortcuts store their email, name and display name in their
 * extras, so a refresh can rebuild them from what the manager already holds. An update builds them
 * from a given contact list instead.
 */
package ru.pelraro.util

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.os.PersistableBundle
import com.my.mail.R
import ru.pelraro.data.contact.Contact
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator
import ru.pelraro.utils.withNonNull2 as withNonNull
import java.util.LinkedList

/**
 * Holds only the context and asks for the ShortcutManager again on each call. The two rebuild
 * methods are synchronized on the instance, so their read-remove-add sequences do not overlap each
 * other.
 */
class DynamicShortcuts(private val context: Context) {

    /**
     * The defaults are appended in this order: compose, write-to-myself, photo. This matches their
     * ranks 1, 2 and 3.
     */
    private val shortcuts = arrayOf(ComposeShortcut(), MyselfShortcut(), PhotoShortcut())

    @Synchronized
    fun refreshShortcuts() {
        // Keeps the contact shortcuts that are already published, but rebuilds each one from its
        // saved extras, so its intent and avatar icon are created again.
        replaceDynamicShortcuts { oldShortcuts, newShortcuts, maxCount ->
            appendRestoredShortcuts(oldShortcuts, newShortcuts, maxCount)
        }
    }

    @Synchronized
    fun updateContactShortcuts(contacts: List<Contact>) {
        // Old shortcuts are ignored here, so existing contact shortcuts are dropped. Shortcuts for
        // the given contacts replace them, in list order, while slots remain.
        replaceDynamicShortcuts { _, newShortcuts, maxCount ->
            appendContactShortcuts(contacts, newShortcuts, maxCount)
        }
    }

    fun removeContactShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            if (shortcutManager != null) {
                val oldShortcuts = shortcutManager.dynamicShortcuts
                // Selects shortcuts whose id contains the contact prefix; the fixed shortcuts stay
                // published.
                val idsToRemove = filterContactShortcuts(oldShortcuts).map(ShortcutInfo::getId)
                shortcutManager.removeDynamicShortcuts(idsToRemove)
            }
        }
    }

    fun removeMyselfShortcut() = removeShortcutById(ShortcutType.WRITE_TO_MYSELF.id)

    private fun removeShortcutById(id: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val manager = context.getSystemService(ShortcutManager::class.java)
            if (manager != null) {
                // Matches the id exactly, so at most one shortcut is removed, and nothing is
                // removed when no shortcut has that id.
                val shortcut = findShortcutById(manager.dynamicShortcuts, id)
                if (shortcut != null) {
                    manager.removeDynamicShortcuts(ArrayList<String>().apply { add(shortcut.id) })
                }
            }
        }
    }

    // Rebuilds the dynamic shortcuts: default ones first, then whatever the callback appends.
    private fun replaceDynamicShortcuts(collectShortcuts: (MutableList<ShortcutInfo>, MutableList<ShortcutInfo>, Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            if (shortcutManager != null) {
                // This list is read before the callback runs, so appendRestoredShortcuts can still
                // read the extras of shortcuts that are removed two steps later.
                val oldShortcuts = shortcutManager.dynamicShortcuts
                val newShortcuts = LinkedList<ShortcutInfo>()
                // Example: with a limit of 4, the three fixed shortcuts leave room for one contact
                // shortcut; with a limit of 3, no contact shortcut fits.
                val maxCount = shortcutManager.maxShortcutCountPerActivity
                appendDefaultShortcuts(newShortcuts, maxCount)
                collectShortcuts(oldShortcuts, newShortcuts, maxCount)
                // Every old id is removed before adding, so an empty new list, such as when no
                // mailbox is available, clears all dynamic shortcuts.
                shortcutManager.removeDynamicShortcuts(oldShortcuts.map(ShortcutInfo::getId))
                shortcutManager.addDynamicShortcuts(newShortcuts)
            }
        }
    }

    private fun appendDefaultShortcuts(newShortcuts: MutableList<ShortcutInfo>, maxCount: Int) {
        for (shortcut in shortcuts) {
            // Mailbox availability is looked up again through the locator on each iteration. With
            // no profile, nothing is appended.
            if (isMailboxAvailable() && newShortcuts.size < maxCount) {
                newShortcuts.add(shortcut.createShortcut(context))
            }
        }
    }

    private fun appendContactShortcuts(contacts: List<Contact>, newShortcuts: MutableList<ShortcutInfo>, maxCount: Int) {
        val commonDataManager = Locator.from(context).locate(CommonDataManager::class.java)
        // Contacts whose email equals the active login are skipped below, so no shortcut is made
        // for the user's own address.
        val currentLogin = commonDataManager.activeLogin

        for (contact in contacts) {
            if (isMailboxAvailable() && newShortcuts.size < maxCount && contact.email != currentLogin) {
                newShortcuts.add(createContactShortcut(contact))
            }
        }
    }

    private fun createContactShortcut(contact: Contact): ShortcutInfo {
        return ContactShortcut.FACTORY.fromContact(contact).createShortcut(context)
    }

    private fun appendRestoredShortcuts(oldShortcuts: List<ShortcutInfo>, newShortcuts: MutableList<ShortcutInfo>, maxCount: Int) {
        for (shortcutInfo in filterContactShortcuts(oldShortcuts)) {
            if (isMailboxAvailable() && newShortcuts.size < maxCount) {
                // A null extras bundle makes fromBundle return null, and that shortcut is then
                // left out.
                val contactShortcut = ContactShortcut.FACTORY.fromBundle(shortcutInfo.extras)
                if (contactShortcut != null) {
                    newShortcuts.add(contactShortcut.createShortcut(context))
                }
            }
        }
    }

    private fun filterContactShortcuts(oldShortcuts: List<ShortcutInfo>): List<ShortcutInfo> {
        val idsToRemove = LinkedList<ShortcutInfo>()
        for (shortcut in oldShortcuts) {
            if (shortcut.id.contains(ShortcutType.WRITE_TO_CONTACT.id)) {
                idsToRemove.add(shortcut)
            }
        }
        return idsToRemove
    }

    private fun findShortcutById(oldShortcuts: MutableList<ShortcutInfo>, id: String): ShortcutInfo? {
        for (shortcutInfo in oldShortcuts) {
            if (shortcutInfo.id == id) {
                return shortcutInfo
            }
        }
        return null
    }

    private fun isMailboxAvailable(): Boolean {
        val commonDataManager = Locator.from(context).locate(CommonDataManager::class.java)
        // A non-null profile on the mailbox context is the only condition checked before any
        // shortcut is added.
        return commonDataManager.mailboxContext.profile != null
    }

    /**
     * id is the full shortcut id, or the prefix for contact shortcuts. rank is passed to setRank,
     * so every contact shortcut has rank 4.
     */
    private enum class ShortcutType(val id: String, val rank: Int) {
        WRITE_MESSAGE("write_message_id", 1),
        WRITE_TO_MYSELF("write_to_myself_id_", 2),
        SEND_PHOTO("send_photo_id", 3),
        WRITE_TO_CONTACT("write_to_contact_id_", 4)
    }

    private abstract class BaseShortcut(private val type: ShortcutType) {
        /**
         * ContactShortcut overrides this to append the email, which makes its ids unique for each
         * address.
         */
        open fun getShortcutId(): String {
            return type.id
        }

        fun getRank2(): Int {
            return type.rank
        }

        // Loads the avatar (or the default one) and crops it to a circle.
        protected fun setAvatarIcon(context: Context, builder: ShortcutInfo.Builder, imageUrl: String?, name: String?) {
            // A null imageUrl skips the loader. A null loader result also falls back, in both
            // cases to the bundled default avatar resource.
            val image = if (imageUrl != null) {
                Locator.from(context)
                        .locate(ImageLoader2::class.java)
                        .loadFor(imageUrl)
                        .getBitmapDrawable(name, context, null)
            } else {
                null
            }

            val bitmap = if (image == null) BitmapFactory.decodeResource(context.resources, R.drawable.avatar) else image.bitmap

            // Draws onto a new ARGB bitmap the size of the source, cleared to transparent. First
            // it draws an anti-aliased disc centred in the bitmap with a radius of half the width.
            // Then it draws the source with SRC_IN, which keeps source pixels only where the disc
            // was drawn. For a 96x96 avatar the result is a 48-pixel-radius circle with
            // transparent corners.
            val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)

            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, bitmap.width / 2f, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)

            builder.setIcon(Icon.createWithBitmap(output))
        }

        abstract fun createShortcut(context: Context): ShortcutInfo
    }

    private class MyselfShortcut : BaseShortcut(ShortcutType.WRITE_TO_MYSELF) {
        override fun createShortcut(context: Context): ShortcutInfo {
            // The intent action comes from a string resource, and the default category is added to
            // the write intent.
            val intent = WriteActivity.createIntentFromResource(context, R.string.action_filled_from_shortcut)
                    .addCategory(Intent.CATEGORY_DEFAULT)
            val label = context.getString(R.string.mail_to_myself_from_shortcut)
            return ShortcutInfo.Builder(context, getShortcutId()).apply {
                setShortLabel(label)
                setLongLabel(label)
                setIntent(intent)
                setRank(getRank2())
                setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_to_myself))
            }.build()
        }
    }

    private class ComposeShortcut : BaseShortcut(ShortcutType.WRITE_MESSAGE) {
        override fun createShortcut(context: Context): ShortcutInfo {
            // Same construction as the other fixed shortcuts, differing only in the action
            // resource, label and icon.
            val intent = WriteActivity.createIntentFromResource(context, R.string.action_new_mail)
                    .addCategory(Intent.CATEGORY_DEFAULT)
            return ShortcutInfo.Builder(context, getShortcutId()).apply {
                setShortLabel(context.getString(R.string.compose))
                setLongLabel(context.getString(R.string.compose))
                setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_compose))
                setIntent(intent)
                setRank(getRank2())
            }.build()
        }
    }

    private class PhotoShortcut : BaseShortcut(ShortcutType.SEND_PHOTO) {
        override fun createShortcut(context: Context): ShortcutInfo {
            // Uses the photo action resource and the same label for both short and long text.
            val intent = WriteActivity.createIntentFromResource(context, R.string.action_new_mail_photo)
                    .addCategory(Intent.CATEGORY_DEFAULT)
            return ShortcutInfo.Builder(context, getShortcutId()).apply {
                setShortLabel(context.getString(R.string.mapp_photo_and_send))
                setLongLabel(context.getString(R.string.mapp_photo_and_send))
                setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_photo))
                setIntent(intent)
                setRank(getRank2())
            }.build()
        }
    }

    private class ContactShortcut(private val email: String,
                                  private val name: String?,
                                  private val displayName: String) : BaseShortcut(ShortcutType.WRITE_TO_CONTACT) {
        override fun createShortcut(context: Context): ShortcutInfo {
            // Starts as an ACTION_SEND intent and is then given SharingActivity as its explicit
            // target. Its type is plain text, and the contact's address is the single EXTRA_EMAIL
            // recipient.
            val intent = WriteActivity.createIntentFromUrl(context, Intent.ACTION_SEND)
                    .setClass(context, SharingActivity::class.java)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            val builder = ShortcutInfo.Builder(context, getShortcutId()).apply {
                setShortLabel(displayName)
                setLongLabel(displayName)
                setIntent(intent)
                setRank(getRank2())
            }

            val extras = PersistableBundle()
            // Storing the fields in extras is what lets appendRestoredShortcuts rebuild this
            // shortcut later through fromBundle.
            FACTORY.saveToBundle(this, extras)
            builder.setExtras(extras)
            // This must run before build(), because it sets the icon on the builder. The email is
            // passed as the image URL argument.
            setAvatarIcon(context, builder, email, name)

            return builder.build()
        }

        override fun getShortcutId(): String = super.getShortcutId() + email

        companion object {
            /**
             * One shared factory is used to save, restore and create contact shortcuts.
             */
            val FACTORY = ContactShortcutFactory()
        }

        class ContactShortcutFactory internal constructor() {

            fun saveToBundle(shortcut: ContactShortcut, bundle: PersistableBundle) {
                bundle.putString(KEY_EMAIL, shortcut.email)
                bundle.putString(KEY_NAME, shortcut.name)
                bundle.putString(KEY_DISPLAY_NAME, shortcut.displayName)
            }

            fun fromBundle(bundle: PersistableBundle?): ContactShortcut? {
                // A null bundle returns null. Otherwise the email and display name are read and
                // passed to withNonNull, and the optional name is read only inside its block.
                return bundle?.run {
                    withNonNull(getString(KEY_EMAIL), getString(KEY_DISPLAY_NAME)) { email, displayName ->
                        ContactShortcut(email, getString(KEY_NAME), displayName)
                    }
                }
            }

            fun fromContact(contact: Contact): ContactShortcut {
                return ContactShortcut(contact.email, contact.name, contact.displayName)
            }

            companion object {
                /**
                 * saveToBundle and fromBundle use the same keys. If those keys changed, the extras
                 * of already published shortcuts could no longer be restored.
                 */
                private const val KEY_EMAIL = "contact_shortcut_extra_email"
                private const val KEY_DISPLAY_NAME = "contact_shortcut_extra_display_name"
                private const val KEY_NAME = "contact_shortcut_extra_name"
            }

        }
    }
}
