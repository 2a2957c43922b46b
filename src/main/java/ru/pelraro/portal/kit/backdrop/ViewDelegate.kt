package ru.pelraro.portal.kit.backdrop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Lifecycle hooks for one view part; createView also receives the hosting RecyclerView. state
 * is a property so that Kotlin parts override it as one (Java reads getState()).
 */
interface ViewDelegate {
    fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, recyclerView: RecyclerView)

    fun destroyView()

    /** The backdrop sheet's state, which both backdrops hand out (3 open, 4 closed). */
    val state: Int

    fun setVisible(visible: Boolean)

    fun restoreState(savedInstanceState: Bundle?)

    fun onSaveInstanceState(outState: Bundle)
}
