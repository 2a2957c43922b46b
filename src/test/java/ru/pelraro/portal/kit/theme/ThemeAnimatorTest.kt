/*
 * Checks that ThemeAnimator, when a theme is turned on, expands the bar only after a delay and
 * passes the theme state and final colours to the toolbars the host lists. Collaborators the test
 * does not observe are dynamic proxies built by fake(). The host proxy answers getToolbarViews
 * with a single recording ToolbarState. The main looper is advanced one second to run the delayed
 * work before the assertions.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.ReplyViewAnalytics
import ru.pelraro.portal.app.adapter.toolbar.ToolbarState
import ru.pelraro.portal.kit.ThumbnailLoadCommand
import ru.pelraro.portal.kit.host.PortalHost
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ThemeAnimatorTest {

    /** An interface whose calls answer the given value, else false, 0 or null. */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name) ?: when (method.returnType) {
                // Primitive boolean and int returns need non-null defaults, because a proxy
                // returning null for a primitive type fails when unboxed.
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                else -> null
            }
        } as T

    @Test
    fun themeOnReachesTheBarAfterTheDelayAndBlendsToolbarsToTheOnColours() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val states = mutableListOf<Boolean>()
        val colors = mutableListOf<Pair<Int, Int>>()
        val toolbar = object : ToolbarState {
            override fun onThemeStateChanged(isThemeOn: Boolean) { states.add(isThemeOn) }
            override fun onColorsChanged(color: Int, textColor: Int) { colors.add(color to textColor) }
        }
        val bar = mutableListOf<Boolean>()
        val callback = object : ReplyViewAnalytics.Callback {
            override fun setBarExpanded(isExpanded: Boolean) { bar.add(isExpanded) }
            override fun setBarOffset(offset: Float) {}
        }
        // Every other PortalHost method falls back to the defaults in fake().
        val host = fake<PortalHost> { if (it == "getToolbarViews") CopyOnWriteArrayList(listOf(toolbar)) else null }
        // Only the callback and the host record anything; the other fakes answer defaults.
        val animator = ThemeAnimator(activity, fake(), fake(), ThemeImageView(activity), null, false,
                fake(), callback, host)

        animator.changeTheme(ThemeOnBean(ColorDrawable(Color.RED)))
        // Nothing reaches the bar synchronously; the expand waits for the looper.
        assertTrue(bar.isEmpty())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // After the delay the bar is expanded exactly once.
        assertEquals(listOf(true), bar)
        assertEquals(listOf(true), states)
        val res = activity.resources
        // Only the last pair is checked, and it must equal the resolved ON_START and ON_END
        // colours; any earlier pairs do not affect the test.
        assertEquals(res.getColor(ThumbnailLoadCommand.ON_START) to res.getColor(ThumbnailLoadCommand.ON_END), colors.last())
    }
}
