/*
 * Full-height bottom sheet that reuses the fast-login sheet to offer an account migration, titled
 * with the host app's name. The nested Builder writes the phone, name and linked flag into the
 * fragment arguments, and onCreate reads them back before onViewCreated uses them to prefill or
 * simplify the embedded login view. Completing the flow stores a completion flag in client
 * storage, and Builder.show checks that flag, so once migration completes the sheet is not shown
 * again. A shadow above the scroll area is shown only while the content is scrolled away from its
 * top.
 */
package com.vk.auth.ui.migration

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager

import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.fastlogin.VkExternalService
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.auth.ui.fastlogin.VkFastLoginView
import com.vk.auth.ui.fastlogin.VkSecondaryAuth
import com.vk.palette.VkThemeHelperBase

open class VkMigrationScreenBottomSheetFragment : VkFastLoginBottomSheetFragment() {

    protected var phone: String? = null
    protected var name: String? = null
    /**
     * The true initializer never takes effect, because onCreate always overwrites it and falls
     * back to false when the argument is absent.
     */
    protected var isVkConnectLinked: Boolean = true

    protected lateinit var titleView: TextView
    protected lateinit var shadow: ImageView
    protected lateinit var scrollView: NestedScrollView

    @LayoutRes override var layoutId: Int = R.layout.vk_migration_bottomsheet_fragment

    override fun getContentHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getTheme() = R.style.MigrationScreenBottomSheetTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phone = arguments?.getString("phone")
        name = arguments?.getString("name")
        // Arguments built by Builder always contain this key. The false fallback applies only to a
        // fragment created without them.
        isVkConnectLinked = arguments?.getBoolean("isVkConnectLinked", false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        titleView = view.findViewById(R.id.title)
        shadow = view.findViewById(R.id.migration_shadow)
        scrollView = view.findViewById(R.id.migration_scroll_view)
        toolbar.run {
            // mutate runs before tinting so the tint does not spread to other users of the same
            // cached drawable.
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.vk_ic_cancel_24)?.apply {
                mutate()
                DrawableCompat.setTint(this, VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_icon_outline_medium))
            }
            setNavigationOnClickListener { dismiss() }
        }
        val appName = VkClientAuthLib.authUiManager.uiInfo.appName
        titleView.text = getString(R.string.vk_connect_migration_title, appName)
        // The user is provided only when a phone was passed. A name without a phone is ignored.
        phone?.let { fastLoginView.provideUser(it, name) }
        if (isVkConnectLinked) {
            fastLoginView.setNoNeedData()
        }
        // Choosing to continue without data goes through onCompleted, so the completion flag is
        // stored on that path as well.
        fastLoginView.setCallback(object : VkFastLoginView.FastLoginViewCallback {
            override fun onContinueWithNoDataClick() = onCompleted()
        })
        // canScrollVertically(-1) is false at the top of the content, so on first layout an
        // unscrolled view passes true and the shadow starts hidden.
        updateShadowVisibility(!scrollView.canScrollVertically(-1))
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ -> updateShadowVisibility(scrollY <= 0) })
    }

    override fun onDestroyView() {
        // The cast picks the NestedScrollView overload for the null argument. Clearing the
        // listener before super stops scroll events from reaching a fragment whose view is gone.
        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onDestroyView()
    }

    override fun onCompleted() {
        // The flag is written before super runs, so any later Builder.show call returns null
        // instead of opening the sheet.
        VkClientAuthLib.clientStorage.setMigrationWasCompleted(true)
        super.onCompleted()
    }

    /**
     * The body is empty and super is not called, so the base class's expansion handling does not
     * run for this sheet.
     */
    override fun onExpanded() {}

    private fun updateShadowVisibility(isVisible: Boolean) {
        // A true argument hides the shadow. For example, scrollY 0 passes true and sets GONE,
        // while scrollY 40 passes false and sets VISIBLE.
        shadow.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    open class Builder : VkFastLoginBottomSheetFragment.Builder() {

        private var phone: String? = null
        private var name: String? = null
        private var vkConnectLinked: Boolean? = null

        open fun setUser(phone: String, name: String?) = apply {
            this.phone = phone
            this.name = name
        }

        open fun setVkConnectLinked(isVkConnectLinked: Boolean) = apply {
            this.vkConnectLinked = isVkConnectLinked
        }

        override fun createEmptyFragment(): VkMigrationScreenBottomSheetFragment {
            return VkMigrationScreenBottomSheetFragment()
        }

        override fun createArgs(newArgsCount: Int): Bundle {
            // The count passed up is raised by the three entries added below.
            val args = super.createArgs(newArgsCount + 3)
            // When setVkConnectLinked was never called, the linked state comes from whether the
            // library currently has a logged-in user.
            args.putBoolean("isVkConnectLinked", vkConnectLinked ?: VkClientAuthLib.isLoggedIn())
            args.putString("phone", phone)
            args.putString("name", name)
            return args
        }

        override fun findFragment(fm: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment? {
            // as? returns null when the tag belongs to a fragment of another type, so only a
            // migration sheet is treated as already present.
            return fm.findFragmentByTag(tag) as? VkMigrationScreenBottomSheetFragment
        }

        override fun show(fm: FragmentManager, tag: String?): VkMigrationScreenBottomSheetFragment? {
            return if (!VkClientAuthLib.clientStorage.wasMigrationCompleted()) {
                super.show(fm, tag) as VkMigrationScreenBottomSheetFragment
            } else {
                null
            }
        }

        /**
         * Each setter is redeclared only so that chained calls return this Builder type, which
         * keeps setUser and setVkConnectLinked reachable in a chain.
         */
        override fun setDismissOnComplete(dismissOnComplete: Boolean) = apply { super.setDismissOnComplete(dismissOnComplete)}
        override fun setSberIdMode(enabled: Boolean) = apply { super.setSberIdMode(enabled)}
        override fun setEnterPhoneOnly(enabled: Boolean) = apply { super.setEnterPhoneOnly(enabled)}
        override fun setLoginServices(loginServices: List<VkExternalService>) = apply { super.setLoginServices(loginServices)}
        override fun setSecondaryAuth(secondaryAuth: VkSecondaryAuth?) = apply { super.setSecondaryAuth(secondaryAuth) }
    }

    companion object

}
