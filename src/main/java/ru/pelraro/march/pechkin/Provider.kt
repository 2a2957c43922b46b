/*
 * Application-scoped provider; the fragment and activity helpers resolve the host's application
 * and then call get.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class Provider<T>: Transformer2<T, Application>() {
    fun getFromFragment(host: Fragment) = getFromActivity(host.requireActivity())
    fun getFromActivity(host: FragmentActivity) = get(host.application)
}
