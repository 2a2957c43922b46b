/*
 * Fragment provider backed by a creator lambda, which runs on every request.
 */
package ru.pelraro.march.pechkin

import androidx.fragment.app.Fragment

class FragmentFactory<R>(private val creator: (Fragment) -> R): FragmentProvider<R>() {
    override fun create(context: Fragment): R = creator(context)
}
