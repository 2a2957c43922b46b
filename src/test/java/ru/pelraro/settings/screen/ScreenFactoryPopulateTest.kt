/*
 * Builds the information settings screen into a plain container through ScreenFactory.bind and
 * checks the order of the rows it adds.
 */
package ru.pelraro.settings.screen

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.settings.information.InformationSettingsItems
import ru.pelraro.ui.fragments.settings.information.InformationSettingsSource

@RunWith(RobolectricTestRunner::class)
class ScreenFactoryPopulateTest {

    @Test
    fun bindPopulatesTheInformationRowsInOrder() {
        val context = RuntimeEnvironment.getApplication() as Context
        val container = FrameLayout(context)
        ScreenFactory.bind(object : InteractorObtainer {
            // Both obtain methods ignore type and key and call the factory each time, so the
            // interactor is created fresh for this bind.
            override fun <T : Any> obtain(type: Class<T>, factory: () -> T): T = factory()
            override fun <T : Any> obtain(type: Class<T>, key: String, factory: () -> T): T = factory()
        }, container, object : ScreenFactory.ViewCreator<InformationSettingsItems> {
            override fun createInteractor(interactorObtainer: InteractorObtainer) =
                interactorObtainer.obtain(InformationSettingsSource::class.java) { InformationSettingsSource(context) }

            // Each row is a text view holding its item's name, so the container's children spell
            // out the order the interactor populated.
            override fun createView(pojo: InformationSettingsItems): View = TextView(context).apply { text = pojo.name }
        })
        val names = (0 until container.childCount).map { (container.getChildAt(it) as TextView).text.toString() }
        // bind has filled the container by the time it returns: four rows, in this order.
        assertEquals(listOf("HELP", "RATE_APP", "ABOUT", "SHARE_TO_FRIENDS"), names)
    }
}
