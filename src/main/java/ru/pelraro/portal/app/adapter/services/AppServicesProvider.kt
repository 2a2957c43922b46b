package ru.pelraro.portal.app.adapter.services

import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.FragmentHost

/**
 * Finds the portal screen that hosts a fragment, or null when the fragment runs outside the portal.
 */
object AppServicesProvider {
    @JvmStatic
    fun find(fragment: Fragment): FragmentHost? = fragment.activity as? FragmentHost
}
