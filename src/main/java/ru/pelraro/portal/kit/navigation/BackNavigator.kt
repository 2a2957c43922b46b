/*
 * Keeps a back stack of apps in front of the tab controller. navigateTo and the back button change
 * the stack, then show its top through the controller and the registered listeners. The back
 * button finishes the activity once the top is the start destination.
 */
package ru.pelraro.portal.kit.navigation

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppItem
import ru.pelraro.portal.kit.TabController
import ru.pelraro.portal.kit.activity.PortalKitActivity
import ru.pelraro.portal.kit.collections.ListenerSet
import ru.pelraro.portal.kit.collections.Stack
import ru.pelraro.portal.kit.collections.StoreListener

internal class BackNavigator(
    private val fragmentsManager: TabController,
    private val activity: PortalKitActivity,
    ) : ItemStore {

    private var startDestination: AppInfo? = null
    private val listeners = ListenerSet<AppInfo>()
    private val backStack = Stack<AppInfo>(2)
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = goBack()
    }

    private fun isAtStartDestination(): Boolean =
        startDestination != null && backStack.peek() == startDestination

    private fun containsDestination(destination: AppItem?): Boolean =
        backStack.any { it == destination }

    private fun showDestination(destination: AppInfo) {
        fragmentsManager.showTab(destination)
        listeners.onChanged(destination)
    }

    /**
     * Example: with [S, X] and start S, back pops to [S] and shows S; a second press finishes the
     * activity.
     */
    private fun goBack() {
        if (isAtStartDestination())
            activity.finish()
        else {
            backStack.pop()
            backStack.peek()?.let(::showDestination)
        }
    }

    override fun reset() {
        activity.openAppsChooser()
    }

    override fun register(listener: StoreListener<AppInfo>) {
        listeners.addListener(listener)
    }

    fun register(owner: OnBackPressedDispatcherOwner) {
        // Removing the callback first leaves it attached only to the latest owner.
        backCallback.remove()
        owner.onBackPressedDispatcher.addCallback(backCallback)
    }

    override fun peek(): AppInfo? {
        return backStack.peek()
    }

    /**
     * Returns the start destination, not the top of the stack; peek gives the top.
     */
    override fun get(): AppInfo? {
        return startDestination
    }

    override fun navigateTo(destination: AppInfo) {
        // A destination already in the stack is returned to; otherwise the top is replaced
        // unless it is the start destination
        when {
            // Example: from [S, X], navigating to S pops X, and navigating to Y gives [S, Y] by
            // replacement; from [S], navigating to Y pushes it to give [S, Y].
            containsDestination(destination) -> while (backStack.peek() != destination)
                backStack.pop()
            !isAtStartDestination() && !backStack.isEmpty() -> {
                backStack.pop()
                backStack.push(destination)
            }
            else -> backStack.push(destination)
        }
        showDestination(destination)
    }

    override fun setStartDestination(value: AppInfo) {
        startDestination = value
        // The start destination is pushed only onto an empty stack, so changing it later leaves
        // the current stack as it is.
        if (backStack.isEmpty()) backStack.push(value)
    }
}
