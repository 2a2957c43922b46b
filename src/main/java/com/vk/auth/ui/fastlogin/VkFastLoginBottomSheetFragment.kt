/*
 * Options set on the Builder are written into the fragment's arguments, and the fragment reads
 * them back when it is created and when its view is created. It registers an auth callback in
 * onCreate and removes it in onDestroy. A successful sign-in reaches onCompleted, which dismisses
 * the sheet only if that was asked for. Subclasses hook in through onExpanded, onCompleted and the
 * Builder's protected methods.
 */
package com.vk.auth.ui.fastlogin

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.vk.auth.api.models.AuthResult
import com.vk.auth.client.R
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.ui.VkAuthBottomSheetFragment

/**
 * The fast login screen as a bottom sheet. Once somebody signs in the sheet is complete, and
 * closes when the builder asked for it.
 */
open class VkFastLoginBottomSheetFragment : VkAuthBottomSheetFragment() {

    /**
     * A var so subclasses can supply their own layout, which must contain the view ids looked up
     * in onViewCreated.
     */
    @LayoutRes override var layoutId: Int = R.layout.vk_fast_login_bottomsheet_fragment

    protected lateinit var toolbar: Toolbar
    protected lateinit var fastLoginView: VkFastLoginView

    /**
     * Read from the arguments in onCreate. It stays false when there are no arguments.
     */
    private var dismissOnComplete = false

    /**
     * Only onAuth is overridden; every other callback keeps its default no-op.
     */
    private val authCallback = object : VkClientAuthCallback {
        override fun onAuth(authResult: AuthResult) = onCompleted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnComplete = arguments?.getBoolean(KEY_DISMISS_ON_COMPLETE) ?: false
        // Registered in onCreate rather than per view, so the callback survives view recreation.
        // It is paired with removal in onDestroy.
        AuthLib.addAuthCallback(authCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fastLoginView = view.findViewById(R.id.fast_login_view)
        // Without arguments, the secondary auth, phone-only mode and external service buttons are
        // left at the view's defaults.
        val args = arguments ?: return
        // Sber ID mode takes precedence over the stored secondary auth value.
        val secondaryAuth = if (args.getBoolean(KEY_SBER_ID_MODE)) VkSecondaryAuth.SberId
            else VkSecondaryAuth.fromInt(args.getInt(KEY_SECONDARY_AUTH))
        fastLoginView.setSecondaryAuth(secondaryAuth)
        if (args.getBoolean(KEY_ENTER_PHONE_ONLY)) fastLoginView.setEnterPhoneOnly()
        // The safe cast gives null if the key is missing or holds another type, and null is what
        // configure then receives.
        @Suppress("UNCHECKED_CAST")
        val services = args.getSerializable(KEY_LOGIN_SERVICES) as? List<VkExternalService>
        ExternalLoginHelper(view.findViewById(R.id.external_services_header), view.findViewById(R.id.external_services_container)).configure(services)
    }

    override fun onStart() {
        super.onStart()
        // Runs after the base class has resized and expanded the sheet.
        onExpanded()
    }

    override fun onDestroy() {
        AuthLib.removeAuthCallback(authCallback)
        super.onDestroy()
    }

    /**
     * Called once the sheet is shown fully expanded.
     */
    protected open fun onExpanded() {
    }

    /**
     * Somebody signed in, or there was nothing to fill in.
     */
    protected open fun onCompleted() {
        // Allowing state loss lets the sheet close even if the sign-in result arrives after the
        // state was saved.
        if (dismissOnComplete) dismissAllowingStateLoss()
    }

    open class Builder {

        private var dismissOnComplete = false
        private var sberIdMode = false
        private var enterPhoneOnly = false
        private var loginServices: List<VkExternalService> = emptyList()
        private var secondaryAuth: VkSecondaryAuth? = null

        /**
         * The setters are open and return the builder, so a subclass builder can override them and
         * still chain calls.
         */
        open fun setDismissOnComplete(dismissOnComplete: Boolean): Builder = apply { this.dismissOnComplete = dismissOnComplete }

        open fun setSberIdMode(enabled: Boolean): Builder = apply { sberIdMode = enabled }

        open fun setEnterPhoneOnly(enabled: Boolean): Builder = apply { enterPhoneOnly = enabled }

        open fun setLoginServices(loginServices: List<VkExternalService>): Builder = apply { this.loginServices = loginServices }

        open fun setSecondaryAuth(secondaryAuth: VkSecondaryAuth?): Builder = apply { this.secondaryAuth = secondaryAuth }

        protected open fun createEmptyFragment(): VkFastLoginBottomSheetFragment = VkFastLoginBottomSheetFragment()

        /**
         * [newArgsCount] is how many keys a subclass adds on top of these.
         */
        protected open fun createArgs(newArgsCount: Int): Bundle = Bundle(newArgsCount + 5).apply {
            putBoolean(KEY_DISMISS_ON_COMPLETE, dismissOnComplete)
            putBoolean(KEY_SBER_ID_MODE, sberIdMode)
            putBoolean(KEY_ENTER_PHONE_ONLY, enterPhoneOnly)
            // Copied into an ArrayList because putSerializable needs a Serializable, and
            // onViewCreated casts it back to a list.
            putSerializable(KEY_LOGIN_SERVICES, ArrayList(loginServices))
            // Stored as an int and turned back with VkSecondaryAuth.fromInt in onViewCreated.
            putInt(KEY_SECONDARY_AUTH, VkSecondaryAuth.toInt(secondaryAuth))
        }

        protected open fun findFragment(fm: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment? =
            fm.findFragmentByTag(tag) as? VkFastLoginBottomSheetFragment

        /**
         * A sheet already shown under [tag] is kept and returned.
         */
        open fun show(fm: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment? {
            // An existing sheet is returned as is; this builder's options are not applied to it.
            findFragment(fm, tag)?.let { return it }
            val fragment = createEmptyFragment()
            // Zero because the base class adds no keys beyond its own five.
            fragment.arguments = createArgs(0)
            fragment.show(fm, tag)
            return fragment
        }
    }

    /**
     * Keys shared by the Builder, which writes them, and the fragment, which reads them.
     */
    companion object {
        private const val KEY_DISMISS_ON_COMPLETE = "dismissOnComplete"
        private const val KEY_SBER_ID_MODE = "sberIdMode"
        private const val KEY_ENTER_PHONE_ONLY = "enterPhoneOnly"
        private const val KEY_LOGIN_SERVICES = "loginServices"
        private const val KEY_SECONDARY_AUTH = "secondaryAuth"
    }
}
