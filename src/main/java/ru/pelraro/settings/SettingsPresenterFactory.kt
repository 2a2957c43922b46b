/*
 * Makes the presenters for a fragment's settings rows. Check box and choice presenters take their
 * preference items from interactorFactory, which by default is the items PresenterFactory of the
 * same fragment. Toggle presenters get this factory as their interactor factory, so each one reads
 * its key through a PrefToggle on the default shared preferences, observing it only between the
 * fragment's start and stop.
 */
package ru.pelraro.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.preference.PreferenceManager
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.checkbox.BooleanPrefPresenter
import ru.pelraro.settings.checkbox.CheckBoxPresenter
import ru.pelraro.settings.checkbox.CheckBoxView
import ru.pelraro.settings.choice.ChoiceDescriptionView
import ru.pelraro.settings.choice.ChoicePrefPresenter
import ru.pelraro.settings.choice.StringPrefPresenter
import ru.pelraro.settings.item.ItemPresenter
import ru.pelraro.settings.item.NavigationPresenter
import ru.pelraro.settings.toggle.PrefToggle
import ru.pelraro.settings.toggle.TogglePresenter
import ru.pelraro.settings.toggle.TogglePresenterContract
import ru.pelraro.settings.toggle.ToggleStateSink
import ru.pelraro.settings.toggle.ToggleViewContract
import ru.pelraro.settings.items.PresenterFactory as ItemsFactory
import ru.pelraro.settings.prefs.InteractorFactory as ToggleInteractorFactory
import ru.pelraro.settings.prefs.PresenterFactory as NavigationPresenterFactory
import ru.pelraro.settings.ui.InteractorFactory
import ru.pelraro.settings.ui.PresenterFactory

/**
 * Makes the presenters of a fragment's settings rows: check boxes and choices over the preference
 * items of interactorFactory, and the rows that open a screen (showing the on/off state of their
 * preference, which they observe while the fragment is started).
 */
class SettingsPresenterFactory @JvmOverloads constructor(
    private val fragment: Fragment,
    private val interactorFactory: InteractorFactory = ItemsFactory(fragment)
) : PresenterFactory, NavigationPresenterFactory, ToggleInteractorFactory {

    override fun createBooleanPresenter(view: CheckBoxView, prefKey: String, defaultValue: Boolean): CheckBoxPresenter =
        BooleanPrefPresenter(view, interactorFactory, prefKey, defaultValue)

    override fun createStringPresenter(view: ChoiceDescriptionView, prefKey: String, defaultValue: String): ChoicePrefPresenter =
        StringPrefPresenter(view, interactorFactory, prefKey, defaultValue)

    /**
     * Passing this makes createInteractor below the source of the toggle's on/off state.
     */
    override fun createTogglePresenter(view: ToggleViewContract, navigation: SettingsAction, prefKey: String): TogglePresenterContract =
        TogglePresenter(navigation, view, this, prefKey)

    override fun createNavigationPresenter(navigation: SettingsAction): ItemPresenter = NavigationPresenter(navigation)

    /**
     * Each call makes a new PrefToggle with its own lifecycle observer, unlike the cached items of
     * the items factory.
     */
    override fun createInteractor(prefKey: String): ToggleStateSink {
        val toggle = PrefToggle(PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()), prefKey)
        // Observing follows the fragment: ON_START starts it and ON_STOP stops it. A toggle made
        // after the fragment has started still gets ON_START, because a newly added observer is
        // brought up to the lifecycle's current state.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> toggle.startObserving()
                Lifecycle.Event.ON_STOP -> toggle.stopObserving()
                else -> Unit
            }
        })
        return toggle
    }
}
