/*
 * Turns a smart reply choice made in a fragment into either a compose screen or a direct send. At
 * construction an access event is registered with the fragment's dispatcher; when it runs, it
 * loads the message for msgId and keeps its header. When the user picks a reply, onSettingChanged
 * logs analytics and opens WriteActivity at once if the header is known. Otherwise it stores the
 * request, and onSuccess replays it after the header arrives. The event is the shared state: it
 * holds the header, any pending request and the params builder that setSmartReplyFlags updates,
 * which later go into analytics and intent extras.
 */
package ru.pelraro.ui.fragments.adapter

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.lifecycle.AccessEventHolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.ItemsSource
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.MailContentManager.MailMessageListener
import ru.pelraro.logic.header.HeaderFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.sendmessage.SmartChoicesEmailSender
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Log
import java.io.Serializable

/**
 * Both public constructors come here; only the HeaderInfo one starts with a header, and the msgId
 * one must wait for a load.
 */
open class SmartReplyActionDelegate<T> private constructor(fragment: T, msgId: String, headerInfo: HeaderInfo?) :
    OnFlagChangedListener where T : Fragment, T : ItemsSource, T : AccessEventHolder {
    private val accessEvent: SmartReplyAccessEvent<T>

    private val fragment: T

    private var profile: String? = null

    constructor(fragment: T, headerInfo: HeaderInfo) : this(
        fragment,
        headerInfo.mailMessageId,
        headerInfo
    )

    constructor(fragment: T, msgId: String) : this(fragment, msgId, null)

    init {
        this.fragment = fragment
        accessEvent = SmartReplyAccessEvent(fragment, msgId, headerInfo)
        // The event is registered even when a header was given, so a later successful load
        // replaces that header.
        fragment.getEventDispatcher().register(accessEvent)
    }

    override fun onSettingChanged(reply: String, isSmartReplyChanged: Boolean) {
        // Analytics are logged on every pick, whether the editor opens now or later.
        trackSmartReplyClick()
        val headerInfo: HeaderInfo? = accessEvent.headerInfo
        if (headerInfo != null) {
            startWriteActivity(
                headerInfo,
                RequestOpenData(reply, isSmartReplyChanged),
                accessEvent.smartReplyParamsBuilder,
                fragment
            )
        } else {
            // Header is not loaded yet: remember the request and open the editor once it arrives
            accessEvent.requestOpenEdit = RequestOpenData(reply, isSmartReplyChanged)
        }
    }

    /**
     * The builder is built on each call, so the flags from the latest setSmartReplyFlags call are
     * reported. A stage event is logged only when hasStageSmartReply is set.
     */
    private fun trackSmartReplyClick() {
        val smartReplyFragmentParams: SmartReplyFragmentParams = accessEvent.smartReplyParamsBuilder.build()
        val analytics = MailAppDependencies.analytics(fragment.context)
        analytics.messageViewSmartReplyClicked(
            smartReplyFragmentParams.hasStageSmartReply(), smartReplyFragmentParams.isDefaultSmartReply()
        )
        if (smartReplyFragmentParams.hasStageSmartReply()) {
            analytics.messageViewSmartReplyClickedStage(smartReplyFragmentParams.isDefaultSmartReply())
        }
    }

    /**
     * Sends without opening the editor and requires an active login. The sender profile falls back
     * to that login when setProfile was never called.
     */
    open fun sendReply(reply: String) {
        val manager: CommonDataManager = CommonDataManager.from(fragment.context)
        val application: Application = manager.applicationContext as Application
        val login: String = manager.activeLogin!!
        val senderProfile: String = profile ?: manager.activeLogin!!
        val msgId: String = accessEvent.msgId
        val sender = SmartChoicesEmailSender(application, manager, login, senderProfile, msgId, reply)
        sender.sendMessage()
    }

    fun setProfile(profile: String) {
        this.profile = profile
    }

    /**
     * These flags change the shared builder, so they affect every later analytics call and the
     * params put into the editor intent.
     */
    fun setSmartReplyFlags(hasStageSmartReply: Boolean, isDefault: Boolean) {
        val smartReplyParamsBuilder: SmartReplyFragmentParams.Builder = accessEvent.smartReplyParamsBuilder
        smartReplyParamsBuilder.setHasStageSmartReply(hasStageSmartReply)
            .setIsDefault(isDefault)
    }

    private class SmartReplyAccessEvent<T>(
        fragment: T,
        val msgId: String,
        var headerInfo: HeaderInfo?
    ) : FragmentAccessEvent<T, MailMessageListener>(fragment), MailMessageListener where T : Fragment, T : ItemsSource,
            T : AccessEventHolder {
        var requestOpenEdit: RequestOpenData? = null
        /**
         * Every event starts with viewed, launched-from and has-smart-reply set to true; only the
         * stage and default flags change later.
         */
        val smartReplyParamsBuilder: SmartReplyFragmentParams.Builder = SmartReplyFragmentParams.Builder()
            .setBeenViewedSmartReply(true)
            .setIsLaunchFromSmartReply(true)
            .setHasSmartReply(true)

        @Throws(AccessibilityException::class)
        override fun access(holder: AccessCallBackHolder) {
            // getDataManagerOrThrow raises AccessibilityException when no data manager is
            // available; this listener gets the message result.
            getDataManagerOrThrow().loadMailMessage(holder, msgId, this)
        }

        override fun onError() {
            // Only logs, so a pending request stays stored and no editor opens.
            log.e("Failed to load header for msgId = $msgId")
        }

        override fun onSuccess(message: MailMessage) {
            val headerInfo: HeaderInfo = HeaderFactory.createMailHeader(message)
            this.headerInfo = headerInfo
            val owner: Fragment? = getOwner()
            val requestOpenData: RequestOpenData? = requestOpenEdit
            // The stored request is replayed only while an owner is still available, then cleared
            // so the editor opens once. Without an owner the request stays pending.
            if (requestOpenData != null && owner != null) {
                startWriteActivity(headerInfo, requestOpenData, smartReplyParamsBuilder, owner)
                requestOpenEdit = null
            }
        }

        override fun getCallHandler(owner: T): MailMessageListener {
            return this
        }
    }

    private data class RequestOpenData(val reply: String, val isSmartReplyChanged: Boolean) : Serializable

    companion object {
        private val log: Log = Log.getLog(SmartReplyActionDelegate::class.java)

        /**
         * Lives in the companion because the nested event class is not inner and cannot reach a
         * delegate instance; the caller passes the owner fragment. requireActivity requires that
         * owner to be attached.
         */
        private fun startWriteActivity(
            headerInfo: HeaderInfo,
            requestData: RequestOpenData,
            smartReplyParamsBuilder: SmartReplyFragmentParams.Builder,
            owner: Fragment
        ) {
            val context: Context? = owner.context
            val builder: NewMailParameters.Builder = NewMailParameters.Builder()
            builder.setHeaderInfo(headerInfo)
            builder.setSmartReplyChanged(requestData.isSmartReplyChanged)
            builder.setBody(requestData.reply)
            val params: NewMailParameters = builder.build()
            val intent: Intent =
                WriteActivity.createIntentFromResource(context, R.string.action_reply)
            WriteActivity.putOpenedFrom(intent, WayToOpenNewEmail.SMART_REPLY)
            // The editor always opens as reply-to-all, with the chosen text as the body and the
            // smart reply params as extras.
            intent.putExtra("reply_all", true)
            intent.putExtra("extra_smart_reply_params", smartReplyParamsBuilder.build() as Parcelable)
            intent.putExtra("extra_new_mail_params", params as Parcelable)
            owner.requireActivity().startActivity(intent)
        }
    }
}
