/*
 * Checks that FastReplyVisibilityWatcher, fed carousel scroll callbacks, reports a scroll to its
 * analytics only when the carousel moves sideways. The analytics stub counts onScrollDetected
 * calls in scrolls and ignores every other callback.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FastReplyVisibilityWatcherTest {

    private var scrolls = 0

    private val analytics = object : FastReplyAnalytics {
        override fun updateModes(isEditMode: Boolean, isCarouselMode: Boolean) = Unit
        override fun onItemShown(position: Int) = Unit
        override fun onItemClicked() = Unit
        override fun onItemSendClicked() = Unit
        override fun onScrollDetected() { scrolls++ }
        override fun onEditClicked() = Unit
        override fun onCloseEdit() = Unit
        override fun onCleanInput() = Unit
        override fun onOpenFullScreenEdit() = Unit
        override fun onSendClicked(isFromEdit: Boolean) = Unit
        override fun onToggleToCarousel() = Unit
        override fun onToggleToEdit() = Unit
    }

    @Test
    fun onlyHorizontalScrollIsReported() {
        val context = RuntimeEnvironment.getApplication()
        val carousel = RecyclerView(context)
        val watcher = FastReplyVisibilityWatcher(carousel, ImageView(context), analytics)

        // Offsets come in dx, dy order as in RecyclerView's onScrolled, so a 10-pixel vertical
        // move leaves the count at zero, while the 5-pixel horizontal one below raises it to one.
        watcher.onScrolled(carousel, 0, 10)
        assertEquals(0, scrolls)
        watcher.onScrolled(carousel, 5, 0)
        assertEquals(1, scrolls)
    }
}
