/*
 * Base for per-fragment values: get never caches and calls create each time.
 */
package ru.pelraro.march.pechkin

import androidx.fragment.app.Fragment

abstract class FragmentProvider<R> : Transformer2<R, Fragment>() {
    override fun get(context: Fragment): R = create(context)
}
