/*
 * Finds the toolbar view that stands for a given menu item, shows a full-screen promo once the
 * toolbar's children are in place, and stores per-promo progress in the default shared
 * preferences. ToolbarHost supplies a ToolbarAccess, whose default helpers look up menu items and
 * views through the toolbar. showWhenReady either runs its action at once or waits, through a
 * HierarchyListener on the child container, until isResolutionReady holds. The promo is then shown
 * only if findView returns a view, and it is skipped while a fragment with the promo tag is
 * already present.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.w3.Resolution as MenuResolution

class PromoteMenuHelper(
    private val context: Context,
    private val toolbarActivity: ToolbarHost
) {
    /**
     * Stored by name in preferences for each promo. NONE is what getPromoProgress returns when
     * nothing was saved.
     */
    enum class PromoProgress {
        BADGE_PRESSED,
        FULLSCREEN_DISMISSED,
        NONE
    }

    interface ToolbarHost {
        val toolbarAccess: ToolbarAccess?
    }

    interface ToolbarAccess {
        val toolbar: Toolbar?
        val childContainer: ViewGroup?
        val menuView: View?
            get() = ToolbarAccessDefaults.findLastChild(this)

        object ToolbarAccessDefaults {
            fun findViewById(toolbarAccess: ToolbarAccess, id: Int): View? {
                return toolbarAccess.toolbar?.findViewById(id)
            }

            fun isViewMissing(toolbarAccess: ToolbarAccess, id: Int): Boolean {
                return findViewById(toolbarAccess, id) == null
            }

            fun hasMenuItem(toolbarAccess: ToolbarAccess, id: Int): Boolean {
                return toolbarAccess.toolbar?.menu?.findItem(id) != null
            }

            fun hasMenuView(toolbarAccess: ToolbarAccess): Boolean {
                return toolbarAccess.menuView != null
            }

            // Ready when the toolbar has exactly as many direct children as
            // resolution.countEnabledItems() reports (for example 3 and 3), or when the container
            // has a last child that is not an action item. A null toolbar gives false unless that
            // child exists.
            fun isResolved(toolbarAccess: ToolbarAccess, resolution: MenuResolution): Boolean {
                return toolbarAccess.toolbar?.childCount == (resolution.countEnabledItems()) || hasMenuView(toolbarAccess)
            }

            fun findLastChild(toolbarAccess: ToolbarAccess): View? {
                val container = toolbarAccess.childContainer ?: return null
                // For an empty container the index is -1, for which getChildAt returns null, so
                // the result is null. A last child that is an ActionMenuItemView also gives null.
                val child = container.getChildAt(container.childCount - 1)
                return child?.takeIf { PromoteMenuHelper.isNotActionItem(it) }
            }
        }

        fun findViewById(id: Int): View? {
            return ToolbarAccessDefaults.findViewById(this, id)
        }

        fun isViewMissing(id: Int): Boolean {
            return ToolbarAccessDefaults.isViewMissing(this, id)
        }

        fun hasMenuItem(id: Int): Boolean {
            return ToolbarAccessDefaults.hasMenuItem(this, id)
        }

        fun hasMenuView(): Boolean {
            return ToolbarAccessDefaults.hasMenuView(this)
        }

        fun isResolutionReady(resolution: MenuResolution): Boolean {
            return ToolbarAccessDefaults.isResolved(this, resolution)
        }
    }

    class ToolbarWrapper(override val toolbar: Toolbar?) : ToolbarAccess {
        /**
         * Takes the toolbar's second child as the container. It is null when that child is missing
         * or is not a ViewGroup.
         */
        override val childContainer: ViewGroup?
            get() = toolbar?.getChildAt(1) as? ViewGroup
    }

    companion object {
        private const val FRAGMENT_FULLSCREEN_PROMO_TAG = "FRAGMENT_FULLSCREEN_PROMO_TAG"
        private const val MENU_PROMO_PROGRESS_PREFIX = "MENU_PROMO_PROGRESS_"

        fun dismissPromo(fragmentManager: FragmentManager) {
            val fragment = fragmentManager.findFragmentByTag(FRAGMENT_FULLSCREEN_PROMO_TAG) as? PromoteDialog
            fragment?.dismiss()
        }

        fun savePromoProgress(context: Context, res: String, progress: PromoProgress) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            preferences.edit().putString(MENU_PROMO_PROGRESS_PREFIX + res, progress.name).apply()
        }

        fun getPromoProgress(context: Context, res: String): PromoProgress {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // An unknown stored name makes valueOf throw IllegalArgumentException.
            return preferences.getString(MENU_PROMO_PROGRESS_PREFIX + res, null)
                ?.let { PromoProgress.valueOf(it) }
                ?: PromoProgress.NONE
        }

        fun isMenuItemFullyVisible(toolbarActivity: ToolbarHost, id: Int): Boolean {
            val toolbar = toolbarActivity.toolbarAccess
            // True only when the menu has the item but no view with that id is found in the
            // toolbar.
            return toolbar != null && toolbar.hasMenuItem(id) && toolbar.isViewMissing(id)
        }

        fun isNotActionItem(view: View): Boolean {
            return view !is ActionMenuItemView
        }

        fun getResIdentifier(context: Context?, id: String): Int {
            // Returns 0 when the context is null or the name has no id resource.
            return context?.resources?.getIdentifier(id, "id", context.packageName) ?: 0
        }
    }

    class HierarchyListener(
        private val toolbar: ToolbarAccess,
        private val action: () -> Unit,
        private val resolution: MenuResolution
    ) : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            // Runs the action the first time a child is added while the toolbar is ready, then
            // removes itself from the container.
            if (toolbar.isResolutionReady(resolution)) {
                (parent as? ViewGroup)?.setOnHierarchyChangeListener(null)
                action.invoke()
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {}
    }

    /**
     * With no toolbar access nothing runs. With no child container the listener is never set, so
     * the action is dropped. Setting the listener replaces any earlier one on the container.
     */
    private fun showWhenReady(resolution: MenuResolution, action: () -> Unit) {
        val toolbarAccess = toolbarActivity.toolbarAccess ?: return

        if (toolbarAccess.isResolutionReady(resolution)) {
            action.invoke()
        } else {
            val listener = HierarchyListener(toolbarAccess, action, resolution)
            val toolbarAccessWithListener = toolbarAccess
            toolbarAccessWithListener.childContainer?.setOnHierarchyChangeListener(listener)
        }
    }

    private fun showPromoDialog(promoResName: String, fm: FragmentManager) {
        // Nothing happens, the analytics event included, while a fragment with the promo tag is
        // already in the manager.
        if (fm.findFragmentByTag(FRAGMENT_FULLSCREEN_PROMO_TAG) == null) {
            fm.beginTransaction()
                .apply {
                    MailAppDependencies.analytics(context).inMailPromoView(promoResName)
                    PromoteDialog.createInstance(promoResName).show(this, FRAGMENT_FULLSCREEN_PROMO_TAG)
                }
        }
    }

    private fun findView(id: Int): View? {
        // Null when there is no toolbar access or the menu lacks the item. An item without a view
        // of its own falls back to menuView.
        return toolbarActivity.toolbarAccess?.takeIf { it.hasMenuItem(id) }
            ?.let { if (it.isViewMissing(id)) it.menuView else it.findViewById(id) }
    }

    fun getView(id: Int) = findView(id)

    fun showPromoWhenVisible(
        resId: Int,
        promoResName: String,
        resolution: MenuResolution,
        supportFragmentManager: FragmentManager
    ) {
        // The found view is only checked for presence; which view was found does not affect what
        // is shown.
        showWhenReady(resolution) {
            findView(resId)?.let { showPromoDialog(promoResName, supportFragmentManager) }
        }
    }
}
