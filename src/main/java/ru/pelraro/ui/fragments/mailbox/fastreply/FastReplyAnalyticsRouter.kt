/*
 * Forwards fast-reply UI events to analytics, adding the current edit and carousel flags to each
 * event. A tracker chosen once from threadMode turns each event into a plain or an in-thread
 * analytics call. The flags live in the router and are changed only through updateModes. Both
 * trackers are inner classes, so they read those flags each time they send an event.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies

class FastReplyAnalyticsRouter(
    context: Context,
    private var isEditMode: Boolean,
    private var isCarouselMode: Boolean,
    threadMode: Boolean
) : FastReplyAnalytics {
    /**
     * The analytics instance is fetched once from the context at construction, and the context
     * itself is not kept.
     */
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    /**
     * threadMode is not stored, so the choice between thread and non-thread event names is fixed
     * for this router's lifetime and updateModes cannot change it.
     */
    private val delegate: FastReplyAnalytics =
        if (threadMode) ThreadReplyAnalyticsTracker() else ReplyAnalyticsTracker()

    /**
     * Only the router's own fields are updated and the delegate's updateModes is never called.
     * Because both trackers read these fields at call time, every event sent after this call
     * carries the new flags.
     */
    override fun updateModes(isEditMode: Boolean, isCarouselMode: Boolean) {
        this.isEditMode = isEditMode
        this.isCarouselMode = isCarouselMode
    }

    override fun onItemShown(position: Int) = delegate.onItemShown(position)
    override fun onItemClicked() = delegate.onItemClicked()
    override fun onItemSendClicked() = delegate.onItemSendClicked()
    override fun onScrollDetected() = delegate.onScrollDetected()
    override fun onEditClicked() = delegate.onEditClicked()
    override fun onCloseEdit() = delegate.onCloseEdit()
    override fun onCleanInput() = delegate.onCleanInput()
    override fun onOpenFullScreenEdit() = delegate.onOpenFullScreenEdit()
    override fun onSendClicked(isFromEdit: Boolean) = delegate.onSendClicked(isFromEdit)
    override fun onToggleToCarousel() = delegate.onToggleToCarousel()
    override fun onToggleToEdit() = delegate.onToggleToEdit()

    /**
     * Sends each event to the non-thread analytics method, reading isEditMode and isCarouselMode
     * from the router when it is called.
     */
    private inner class ReplyAnalyticsTracker : FastReplyAnalytics {
        // A no-op, because the mode state belongs to the enclosing router and is updated there.
        override fun updateModes(isEditMode: Boolean, isCarouselMode: Boolean) = Unit
        override fun onItemShown(position: Int) =
            analytics.onFastReplyShown(position, isCarouselMode, isEditMode)

        override fun onItemClicked() = analytics.onFastReplyItemClicked(isEditMode, isCarouselMode)

        override fun onItemSendClicked() =
            analytics.onFastReplyItemClickedSend(isCarouselMode, isEditMode)

        override fun onScrollDetected() =
            analytics.onFastReplyScrollDetected(isEditMode, isCarouselMode)

        override fun onEditClicked() =
            analytics.onFastReplyItemClickedEdit(isCarouselMode, isEditMode)

        override fun onCloseEdit() = analytics.onFastReplyCloseEdit(isEditMode, isCarouselMode)
        override fun onCleanInput() = analytics.onFastReplyCleanInput(isEditMode, isCarouselMode)
        override fun onOpenFullScreenEdit() =
            analytics.onFastReplyOpenFullScreenEdit(isEditMode, isCarouselMode)

        // isFromEdit is passed through unchanged, together with the two mode flags.
        override fun onSendClicked(isFromEdit: Boolean) =
            analytics.onFastReplySendClicked(isEditMode, isCarouselMode, isFromEdit)

        override fun onToggleToCarousel() =
            analytics.onFastReplyToggleToCarousel(isEditMode, isCarouselMode)

        override fun onToggleToEdit() = analytics.onFastReplyToggleToEdit(isEditMode, isCarouselMode)
    }

    /**
     * Handles the same events as ReplyAnalyticsTracker but calls the InThread analytics methods,
     * again with the router's current flags.
     */
    private inner class ThreadReplyAnalyticsTracker : FastReplyAnalytics {
        /**
         * A no-op for the same reason as in ReplyAnalyticsTracker: the flags are owned by the
         * router.
         */
        override fun updateModes(isEditMode: Boolean, isCarouselMode: Boolean) = Unit

        override fun onItemShown(position: Int) =
            analytics.onFastReplyShownInThread(position, isCarouselMode, isEditMode)

        override fun onItemClicked() =
            analytics.onFastReplyItemClickedInThread(isEditMode, isCarouselMode)

        override fun onItemSendClicked() =
            analytics.onFastReplyItemClickedSendInThread(isEditMode, isCarouselMode)

        override fun onScrollDetected() =
            analytics.onFastReplyScrollDetectedInThread(isEditMode, isCarouselMode)

        override fun onEditClicked() =
            analytics.onFastReplyItemClickedEditInThread(isEditMode, isCarouselMode)

        override fun onCloseEdit() =
            analytics.onFastReplyCloseEditInThread(isEditMode, isCarouselMode)

        override fun onCleanInput() =
            analytics.onFastReplyCleanInputInThread(isEditMode, isCarouselMode)

        override fun onOpenFullScreenEdit() =
            analytics.onFastReplyOpenFullScreenEditInThread(isEditMode, isCarouselMode)

        override fun onSendClicked(isFromEdit: Boolean) =
            analytics.onFastReplySendClickedInThread(isEditMode, isCarouselMode, isFromEdit)

        override fun onToggleToCarousel() =
            analytics.onFastReplyToggleToCarouselInThread(isEditMode, isCarouselMode)

        override fun onToggleToEdit() =
            analytics.onFastReplyToggleToEditInThread(isEditMode, isCarouselMode)
    }
}
