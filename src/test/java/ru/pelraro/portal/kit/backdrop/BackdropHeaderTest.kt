package ru.pelraro.portal.kit.backdrop

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.ui.view.FadableLayout

@RunWith(RobolectricTestRunner::class)
class BackdropHeaderTest {

    @Test
    fun theAlphaIsTheOffsetScaledAndTheViewIsLookedUpUntilFound() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val header = BackdropHeader(activity, 42, 5, 100)

        assertNull(header.getView())
        header.setAlpha(10f)
        val layout = FadableLayout(activity).apply { id = 42 }
        activity.setContentView(layout)

        assertEquals(28f, header.getAlpha(), 0.001f)
        assertEquals(10, header.getWidth())
        assertSame(layout, header.getView())
    }
}
