/*
 * Tests SuperAppAdapter with four items of three kinds: the view type per position, the item each
 * bound holder carries, and text colours, where the selected title gets the first colour given to
 * setColors and the others the second. It then tests DiffCallback, where a change of the active
 * item alone makes the affected rows' contents differ.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.portal.apps.bar.item.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.item.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.item.TitleSuperAppItem

@RunWith(RobolectricTestRunner::class)
class SuperAppAdapterTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mail = TitleSuperAppItem("Mail", true, true, false, "mail")
    private val cloud = TitleSuperAppItem("Cloud", false, true, false, "cloud")
    private val more = CustomTitleSuperAppItem(false, true, false, "more")
    private val image = ImageSuperAppItem(ColorDrawable(), false, true, false, "image")

    @Test
    fun eachItemKindGetsItsRowAndOnlyTheSelectedTitleIsActive() {
        val adapter = SuperAppAdapter(app)
        // mail is passed as the selected item, and setColors takes raw ints so the bound text
        // colour can be compared directly.
        adapter.setItems(listOf(mail, cloud, more, image), mail)
        adapter.setColors(1, 2)
        val parent = FrameLayout(app)

        // Creates and binds one holder per position, as a RecyclerView would, without needing one.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }

        // Both title items share type 0, the custom title is 1 and the image is 2.
        assertEquals(listOf(0, 0, 1, 2), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        assertEquals(listOf("mail", "cloud", "more", "image"), rows.map { it.item.itemId })
        val title = rows[0].itemView.findViewById<TextView>(ru.pelraro.portal.kit.ViewIds.title)
        assertEquals("Mail", title.text.toString())
        assertEquals(1, title.currentTextColor)
        // cloud is not selected, so its title gets the second colour.
        assertEquals(2, rows[1].itemView.findViewById<TextView>(ru.pelraro.portal.kit.ViewIds.title).currentTextColor)
    }

    @Test
    fun aChangeOfTheActiveItemAloneChangesTheRowContents() {
        val items = listOf(mail, cloud)
        // Both lists are the same, and only the active item differs between the argument pairs:
        // mail, then cloud.
        val diff = SuperAppAdapter.DiffCallback(items, mail, items, cloud)

        assertTrue(diff.areItemsTheSame(0, 0))
        // The row that lost the active state and the row that gained it both count as changed,
        // while item identity stays the same.
        assertFalse(diff.areContentsTheSame(0, 0))
        assertFalse(diff.areContentsTheSame(1, 1))
        // With the same active item on both sides, the contents are unchanged.
        assertTrue(SuperAppAdapter.DiffCallback(items, mail, items, mail).areContentsTheSame(1, 1))
    }
}
