/*
 * Builds a CustomMailsItemView from rows of slots, kept in the order the with* methods are called.
 * withItemLines inflates the internal item layout and turns its views into a header row and a
 * subject row. withExtraContainer and withSnippet each append one flexible single-slot row.
 * withAvatar and withSnippet set the flags that resolveMode turns into the view's mode at build
 * time, and every public with* method returns the same builder for chaining.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.widget.TextViewCompat

import com.my.mail.R

class ListItemBuilder(private val context: Context) {

    /**
     * Rows in the order they go to CustomMailsItemView; calling a row-adding method twice adds its
     * row twice.
     */
    private val items = mutableListOf<AbstractMailsItemView.SlotLayout>()
    /**
     * Set only by withSnippet, so the SNIPPET modes follow whether a snippet row was added.
     */
    private var snippetMode = false
    /**
     * Set only by withAvatar, which adds no row and only changes the mode.
     */
    private var avatarMode = false

    // Splits the inflated item views into two lines: the header line and the subject line
    private fun collectLines(layout: ViewGroup): List<AbstractMailsItemView.SlotLayout> {
        // Each slot starts null and is filled by matching child ids; all twelve must be found, or
        // the !! below throws NullPointerException.
        var unread: View? = null
        var reply: View? = null
        var forward: View? = null
        var sender: View? = null
        var folder: View? = null
        var reminder: View? = null
        var transactionIcon: View? = null
        var attach: View? = null
        var important: View? = null
        var date: View? = null
        var flag: View? = null
        var subject: View? = null
        // Only direct children are scanned, and if two children share an id the later one wins.
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            when (child.id) {
                R.id.unread -> unread = child
                R.id.reply -> reply = child
                R.id.forward -> forward = child
                R.id.sender -> sender = child
                R.id.folder -> folder = child
                R.id.reminder -> reminder = child
                R.id.transaction_icon -> transactionIcon = child
                R.id.attach -> attach = child
                R.id.important -> important = child
                R.id.date -> date = child
                R.id.flag -> flag = child
                R.id.subject -> subject = child
            }
        }

        // This list order fixes the slot order of the header row; only the sender slot is made
        // flexible.
        val firstLine = listOf(
                unread,
                reply,
                forward,
                sender,
                folder,
                reminder,
                transactionIcon,
                attach,
                important,
                date,
                flag)
                .map {
                    AbstractMailsItemView.ItemSlot.of(it!!)
                            .also { slot ->
                                if (it.id == R.id.sender) {
                                    slot.setFlexible()
                                    slot.setFlexible()
                                }
                            }
                }
                .toTypedArray()
                .let { AbstractMailsItemView.SlotLayout.of(it) }

        val secondLine = arrayOf(
                AbstractMailsItemView.ItemSlot.of(subject!!)
                        .also { it.setFlexible() })
                .let { AbstractMailsItemView.SlotLayout.of(it) }


        return listOf(firstLine, secondLine)
    }

    /**
     * Example: withSnippet() plus withAvatar() gives SNIPPET_WITH_AVATAR; neither call gives
     * SIMPLE.
     */
    private fun resolveMode(): CustomMailsItemView.Mode {
        return when {
            snippetMode && avatarMode -> CustomMailsItemView.Mode.SNIPPET_WITH_AVATAR
            snippetMode -> CustomMailsItemView.Mode.SNIPPET
            avatarMode -> CustomMailsItemView.Mode.AVATAR
            else -> CustomMailsItemView.Mode.SIMPLE
        }
    }

    fun withAvatar(): ListItemBuilder {
        avatarMode = true
        return this
    }

    private fun inflateItemLines(): List<AbstractMailsItemView.SlotLayout> {
        // The views are inflated into a throwaway FrameLayout and then removed from it, because a
        // view that still has a parent cannot be added to another ViewGroup; the slots keep the
        // detached views.
        val temp = FrameLayout(context)
        LayoutInflater.from(context).inflate(R.layout.mail_list_item_internal, temp, true)
        return collectLines(temp).also { temp.removeAllViews() }
    }

    /**
     * Appends the header row then the subject row, so rows added by earlier calls come before
     * them.
     */
    fun withItemLines() =
            apply {
                inflateItemLines().let(items::addAll)
            }

    private fun createExtraContainer(): AbstractMailsItemView.SlotLayout {
        // Top margin in pixels; getDimensionPixelOffset truncates, so 7.6px becomes 7.
        val navHeight = context.resources.getDimensionPixelOffset(R.dimen.mail_list_item_extra_container_margin_top)
        val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(0, navHeight, 0, 0) }
        return FrameLayout(context).apply {
            id = R.id.extra_container
            layoutParams = params
        }.run(AbstractMailsItemView.ItemSlot::of)
                .also { it.setFlexible() }
                .let { AbstractMailsItemView.SlotLayout.of(arrayOf(it)) }
    }

    fun withExtraContainer(): ListItemBuilder {
        items.add(createExtraContainer())
        return this
    }

    fun withSnippet(): ListItemBuilder {
        snippetMode = true
        items.add(createSnippetLine())
        return this
    }

    private fun createSnippetLine(): AbstractMailsItemView.SlotLayout {
        val margin = context.resources.getDimensionPixelSize(R.dimen.mail_list_item_snippet_margin_top)
        val params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(0, margin, 0, 0) }
        val lineSpacing = context.resources.getDimension(R.dimen.mail_list_item_snippet_line_spacing_extra)
        // Always exactly two lines tall, ending in an ellipsis; setLineSpacing adds lineSpacing
        // pixels per line with multiplier 1.
        val snippetView = SingleMeasureTextView(context).apply {
            id = R.id.snippet
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Medium)
            layoutParams = params
            ellipsize = TextUtils.TruncateAt.END
            setLineSpacing(lineSpacing, 1f)
            setLines(2)
        }.let(AbstractMailsItemView.ItemSlot::of)
                .also { it.setFlexible() }
                .let { AbstractMailsItemView.SlotLayout.of(arrayOf(it)) }
        return snippetView
    }


    /**
     * The mode is resolved here, so withAvatar can come before or after the row-adding calls.
     */
    fun build() = CustomMailsItemView(context, resolveMode(), items)
}
