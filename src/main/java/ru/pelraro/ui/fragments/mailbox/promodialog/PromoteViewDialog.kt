/*
 * Shows a dialog that highlights one view of the hosting activity, found by id through
 * PromoActivity, with a message, an icon and an optional arrow. newInstance packs the arguments
 * and onViewCreated checks them. onViewCreated then has the activity prepare and find the target,
 * passes its view and coordinates to PromoteView, and registers a global layout listener that
 * moves the highlight or closes the dialog once the target is no longer shown. Accepting,
 * dismissing through PromoteView or cancelling marks the feature's promo as shown in PromoManager
 * and tracks an analytics event. onDestroyView unregisters the layout listener.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.dialogs.BaseDialogFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.withNonNull2

@LogConfig(logLevel = Level.D, logTag = "PromoteViewDialog")
class PromoteViewDialog : BaseDialogFragment(), PromoteView.PromoListener {

    /**
     * Read from the arguments in onViewCreated and null until then, which is why analytics falls
     * back to featureNameOrUnknown.
     */
    private var featureName: String? = null

    /**
     * The target whose tree observer holds layoutListener, kept so onDestroyView removes the
     * listener from that same observer.
     */
    private var promotedView: View? = null

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The hosting activity must implement this; with any other activity, onViewCreated logs a
     * warning and dismisses.
     */
    interface PromoActivity {
        /**
         * Returns the target view and a coordinates array, which go unchanged to PromoteView.show
         * and showAtCoordinates; null means no target was found.
         */
        fun findViewToPromote(toId: Int): Pair<View, IntArray>?

        fun prepareView(toId: Int)
    }

    /**
     * Cancelling marks the feature's promo as shown and then tracks a cancel event; both run
     * through withNonNull2 with context and featureName.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        withNonNull2(context, featureName) { ctx, feature ->
            PromoManager.create(ctx).markPromoShown(feature)
            trackCancelled()
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater,
                              viewGroup: ViewGroup?,
                              bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.promote_view_dialog, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<PromoteView>(R.id.promote_view_dialog_container)
        val params = arguments
        // With no arguments at all, nothing is shown and the dialog is not dismissed; missing keys
        // fall back to an empty string, -1 and false.
        params?.let { bundle ->
            featureName = bundle.getString(FEATURE_NAME_EXTRA,"")
            val toId = bundle.getInt(EXTRA_VIEW_TO_PROMOTE_ID, -1)
            val message = bundle.getString(EXTRA_PROMO_TEXT) ?: ""
            val arrowIcon = bundle.getString(EXTRA_PROMO_ICON) ?: ""
            val isArrowEnabled = bundle.getBoolean(EXTRA_ARROW_ENABLED)
            // All three must be usable: newInstance("f", 0, "Hi", ...) fails on toId > 0, and
            // blank text fails too, so the dialog logs and dismisses itself.
            if (!featureName.isNullOrBlank() && toId > 0 && message.isNotBlank()) {
                if (activity is PromoActivity) {

                    // prepareView runs before findViewToPromote so the activity can set up the
                    // target first; each layout pass repeats the same order.
                    prepareViewToPromote(toId)
                    val coordinatesPair = getPromotedViewPair(toId)
                    // Null also covers a target that exists but is not shown, because
                    // getPromotedViewPair filters by isShown.
                    if (coordinatesPair == null) {
                        LOG.w("View to promote is not found!")
                        dismiss()
                        return@let
                    }
                    container?.show(coordinatesPair.first, coordinatesPair.second, message, arrowIcon, isArrowEnabled)
                    container?.listener = this
                    promotedView = coordinatesPair.first
                    // On each layout pass of the target's view tree, the highlight moves to
                    // freshly read coordinates, or the dialog closes once the target is no longer
                    // shown.
                    layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (!coordinatesPair.first.isShown) {
                                onTargetGone()
                                // Removed here so that later layout passes do not call
                                // onTargetGone again.
                                coordinatesPair.first.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                return
                            }
                            prepareViewToPromote(toId)
                            val newCoordinatesPair = getPromotedViewPair(toId)
                            // If the lookup fails while the original target is still shown, the
                            // highlight keeps its previous position.
                            val coordinates = newCoordinatesPair?.second ?: return
                            container?.showAtCoordinates(coordinates)
                        }
                    }.also { coordinatesPair.first.viewTreeObserver.addOnGlobalLayoutListener(it) }
                    trackShown()
                } else {
                    LOG.w("You have to implement interface PromoActivity in your activity!")
                    dismiss()
                }
            } else {
                LOG.w("Invalid arguments! Feature name = $featureName, viewId = $toId, message = $message")
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        // The listener refers to this fragment's container and methods, so it is removed from the
        // target's observer before the view goes away.
        layoutListener?.let { promotedView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        promotedView = null
        super.onDestroyView()
    }

    /**
     * A click on the target marks the promo as shown, tracks the click and then dismisses; dismiss
     * runs even when context or featureName is null.
     */
    override fun onPromoAccepted() {
        withNonNull2(context, featureName) { ctx, feature ->
            PromoManager.create(ctx).markPromoShown(feature)
            trackClickOnTarget()
        }
        dismiss()
    }

    /**
     * Same as onPromoAccepted except for the analytics event.
     */
    override fun onPromoDismissed() {
        withNonNull2(context, featureName) { ctx, feature ->
            PromoManager.create(ctx).markPromoShown(feature)
            trackClickOutsideCircle()
        }
        dismiss()
    }

    /**
     * Returns null when the activity is not a PromoActivity, finds nothing, or finds a view that
     * is not shown.
     */
    private fun getPromotedViewPair(toId: Int): Pair<View, IntArray>? {
        return (activity as? PromoActivity)?.findViewToPromote(toId)?.takeIf { it.first.isShown }

    }

    private fun prepareViewToPromote(toId: Int) {
        (activity as? PromoActivity)?.prepareView(toId)
    }

    /**
     * Unlike the other exits, this one does not mark the promo as shown; it only tracks the gone
     * event.
     */
    fun onTargetGone() {
        withNonNull2(context, featureName) { _, _ ->
            trackGone()
        }
        dismiss()
    }

    private fun trackCancelled() {
        MailAppDependencies.analytics(context).onPromoteDialogCancelled(featureNameOrUnknown)
    }

    private fun trackClickOutsideCircle() {
        MailAppDependencies.analytics(context).onPromoteDialogClickOutsideCircle(featureNameOrUnknown)
    }

    private fun trackShown() {
        MailAppDependencies.analytics(context).onPromoteDialogShown(featureNameOrUnknown)
    }

    private fun trackGone() {
        MailAppDependencies.analytics(context).onPromoteDialogGone(featureNameOrUnknown)
    }

    private fun trackClickOnTarget() {
        MailAppDependencies.analytics(context).onPromoteDialogClickOnTarget(featureNameOrUnknown)
    }

    /**
     * Gives "unknown" only when featureName is null; an empty name read from the arguments stays
     * empty.
     */
    private val featureNameOrUnknown: String
        get() = featureName ?: "unknown"

    companion object Factory2 {

        private val LOG = Log.getLog(PromoteViewDialog::class.java)

        private const val EXTRA_PROMO_TEXT = "extra_promo_text"
        private const val EXTRA_VIEW_TO_PROMOTE_ID = "extra_view_to_promote_id"
        private const val EXTRA_PROMO_ICON = "extra_promo_icon"
        private const val EXTRA_ARROW_ENABLED = "extra_arrow_enabled"
        private const val FEATURE_NAME_EXTRA = "feature_name"

        /**
         * Stores every parameter in the fragment arguments, and onViewCreated reads them back
         * under the same keys.
         */
        fun newInstance(featureName: String, viewToPromote: Int, text: String, icon: String, isArrowEnabled: Boolean): PromoteViewDialog {
            val dialog = PromoteViewDialog()
            val args = Bundle()
            args.putString(FEATURE_NAME_EXTRA, featureName)
            args.putInt(EXTRA_VIEW_TO_PROMOTE_ID, viewToPromote)
            args.putString(EXTRA_PROMO_TEXT, text)
            args.putString(EXTRA_PROMO_ICON, icon)
            args.putBoolean(EXTRA_ARROW_ENABLED, isArrowEnabled)
            dialog.arguments = args
            return dialog
        }
    }
}
