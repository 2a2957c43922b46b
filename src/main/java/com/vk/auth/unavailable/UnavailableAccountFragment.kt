/*
 * Shows a screen saying the account for a given phone number is unavailable, with the number
 * tinted in the theme's primary text color, and two buttons that pass clicks to the presenter.
 * createArgs stores the profile and phone under the same keys that onCreate reads back. Both
 * fields are set before super.onCreate, and createPresenter builds the presenter from them.
 * onViewCreated binds the views, wires the clicks and then builds the message.
 */
package com.vk.auth.unavailable

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.base.LandingFragment
import com.vk.auth.common.R
import com.vk.auth.utils.AuthUtils
import com.vk.palette.VkThemeHelperBase

internal class UnavailableAccountFragment : LandingFragment<UnavailableAccountPresenter>() {

    companion object {
        /**
         * The keys must match the ones read in onCreate; a fragment created without these
         * arguments fails there.
         */
        fun createArgs(profileInfo: ProfileInfo, phone: String): Bundle {
            return Bundle(2).apply {
                putParcelable("profileInfo", profileInfo)
                putString("phone", phone)
            }
        }
    }

    private lateinit var profileInfo: ProfileInfo
    private lateinit var phone: String

    private lateinit var messageTextView: TextView
    private lateinit var supportButton: View
    private lateinit var tryAnotherPhoneButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // The !! throws if the arguments or either key are missing, so the fragment must be built
        // with createArgs.
        profileInfo = arguments?.getParcelable("profileInfo")!!
        phone = arguments?.getString("phone")!!

        super.onCreate(savedInstanceState)

        AuthUtils.hideKeyboard(requireContext())
    }

    override fun setUiLocked(lock: Boolean) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.vk_auth_unavailable_account_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        messageTextView = view.findViewById(R.id.message_text_view)
        supportButton = view.findViewById(R.id.support_button)
        tryAnotherPhoneButton = view.findViewById(R.id.try_another_number_text_view)

        supportButton.setOnClickListener { presenter.onSupportClick() }
        tryAnotherPhoneButton.setOnClickListener { presenter.onTryAnotherPhoneClick() }

        updateMessage()
    }

    override fun createPresenter(savedInstanceState: Bundle?): UnavailableAccountPresenter {
        return UnavailableAccountPresenter(profileInfo, phone)
    }

    /**
     * Formats the message with the phone, finds the first place the phone appears in the result
     * and colors that range. For example, if the phone is seven characters long and starts at
     * index 12, the span covers 12 to 19. Only that first match is colored, even if the text has
     * the phone more than once.
     */
    private fun updateMessage() {
        val text =
            getString(R.string.vk_auth_sign_up_account_unavailable_message, phone)

        val startIndex = text.indexOf(phone)
        val endIndex = startIndex + phone.length
        messageTextView.text = SpannableStringBuilder(text).apply {
            val primaryColor = VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_text_primary)
            setSpan(
                ForegroundColorSpan(primaryColor),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

}
