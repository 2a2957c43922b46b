package com.vk.auth.verification.sms

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.base.CheckPresenter

/**
 * The code check whose code comes by SMS; the presenter is handed this view as [V].
 */
abstract class SmsCheckFragment<V : SmsCheckView> : BaseCheckFragment<CheckPresenter<V, *>>(), SmsCheckView {

    protected val smsRetrieverClient: SmsRetrieverClient by lazy { SmsRetriever.getClient(requireContext()) }
}
