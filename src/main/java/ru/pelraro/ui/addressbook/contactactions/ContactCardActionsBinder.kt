/*
 * Fills the contact card's action row, which has one primary button and a block of icon buttons
 * inflated from a shared item layout. On construction it works out from the row width how many
 * icons fit next to a primary button of minimum width, and inflates that many. bindPrimaryAction
 * sets up the big button. showActions fits the list into the icon slots, folding any surplus
 * behind a MORE entry, and binds each slot. It then asks the layout factory for a width strategy
 * and applies it. Both bind calls make the row visible, and hide makes it gone.
 */
package ru.pelraro.ui.addressbook.contactactions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity

import com.my.mail.R

import ru.pelraro.ui.addressbook.ActionHandler
import ru.pelraro.ui.addressbook.model.Action

class ContactCardActionsBinder(
    private val actionsContainer: LinearLayout,
    activity: FragmentActivity,
    isWideScreen: Boolean,
    private val actionClickListener: ActionHandler) {

    private val primaryActionButton: ViewGroup = actionsContainer.findViewById(R.id.primary_action_button)
    private val primaryActionText: TextView = primaryActionButton.findViewById(R.id.primary_action_button_text)
    private val primaryActionIcon: ImageView = primaryActionButton.findViewById(R.id.primary_action_button_icon)
    private val additionalActionsBlock = actionsContainer.findViewById<LinearLayout>(R.id.additional_actions_block)

    private val context = actionsContainer.context

    private val blockWidth = if (isWideScreen) getWideScreenBlockWidth() else getNarrowScreenBlockWidth(activity)

    /**
     * Property initializers run in declaration order, so context and blockWidth are already set
     * when this reads them; declaring it above them would break that.
     */
    private var maxActionCount = calculateMaxActionCount()

    private var visibleActions: List<Action>? = null

    init {
        addActionViews(maxActionCount)
    }

    private fun calculateMaxActionCount(): Int {
        val minMargin = context.resources.getDimensionPixelSize(R.dimen.contact_card_actions_min_margin)
        val secondaryActionSize = context.resources.getDimensionPixelSize(
                R.dimen.contact_card_secondary_action_size
        )
        val minPrimaryActionWidth = context.resources.getDimensionPixelSize(
                R.dimen.contact_card_primary_action_min_width
        )

        // Example: a 360 px row, 120 px minimum primary width, 40 px icons and 8 px margin give
        // (360 - 120) / 48 = 5 slots; integer division drops any remainder.
        return (blockWidth - minPrimaryActionWidth) / (secondaryActionSize + minMargin)
    }

    private fun addActionViews(count: Int) {
        // Clearing first means the block ends up with exactly count item views.
        additionalActionsBlock.removeAllViews()
        val inflater = LayoutInflater.from(context)
        repeat(count) {
            inflater.inflate(
                    R.layout.contact_card_active_icon_item,
                    additionalActionsBlock
            )
        }
    }

    private fun getWideScreenBlockWidth(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.contact_card_action_block_wide_screen_size)
    }

    private fun getNarrowScreenBlockWidth(activity: FragmentActivity): Int {
        val resources = activity.resources
        val screenWidth = resources.displayMetrics.widthPixels
        return screenWidth - context.resources.getDimensionPixelSize(R.dimen.contact_card_side_margin) * 2
    }

    /**
     * Holds the actions hidden behind MORE. It is cleared when showActions does not overflow.
     */
    fun getActions(): List<Action>? {
        return visibleActions
    }

    fun hide() {
        actionsContainer.visibility = View.GONE
    }

    fun bindPrimaryAction(action: Action) {
        actionsContainer.visibility = View.VISIBLE

        with(primaryActionIcon) {
            val color = ContextCompat.getColor(this@ContactCardActionsBinder.context, R.color.btn_text_color)

            setImageResource(action.icon)
            // The drawable is mutated before tinting so the tint lands on this view's own copy
            // rather than on other views that share the same resource state.
            val mutatedDrawable = drawable.mutate()
            DrawableCompat.setTint(mutatedDrawable, color)

            primaryActionText.setText(action.title)
            primaryActionText.setTextColor(color)

            primaryActionButton.setOnClickListener { actionClickListener.onActionSelected(action) }
            primaryActionButton.tag = Action.keyOf(action)
        }
    }

    fun showActions(actions: List<Action>) {
        val actionsToShow: List<Action>

        // Example: seven actions with five slots show the first four plus MORE, and the last three
        // are kept as the overflow that getActions returns.
        if (actions.size > maxActionCount) {
            val newActions = mutableListOf<Action>()
            newActions.addAll(actions.subList(0, maxActionCount - 1))
            newActions.add(Action.MORE)
            actionsToShow = newActions
            visibleActions = actions.subList(maxActionCount - 1, actions.size)
        } else {
            actionsToShow = actions
            visibleActions = null
        }

        // Trims or inflates item views so that each entry to show has a view at its index for the
        // binding loop below.
        if (actionsToShow.size < additionalActionsBlock.childCount) {
            val viewsToRemove = additionalActionsBlock.childCount - actionsToShow.size
            additionalActionsBlock.removeViews(actions.size, viewsToRemove)
        } else if (actionsToShow.size > additionalActionsBlock.childCount) {
            val viewsCountToAdd = actionsToShow.size - additionalActionsBlock.childCount
            val inflater = LayoutInflater.from(context)

            repeat(viewsCountToAdd) {
                inflater.inflate(
                        R.layout.contact_card_active_icon_item,
                        additionalActionsBlock
                )
            }
        }

        actionsContainer.visibility = View.VISIBLE

        actionsToShow.forEachIndexed { index, action ->
            val actionContainer = additionalActionsBlock.getChildAt(index)
            val actionIconView = actionContainer.findViewById<ImageView>(R.id.secondary_action_icon)
            actionIconView.setImageResource(action.icon)

            val color = ContextCompat.getColor(context, R.color.contrast_primary)
            DrawableCompat.setTint(actionIconView.drawable.mutate(), color)

            actionContainer.setOnClickListener { actionClickListener.onActionSelected(action) }
            actionContainer.tag = Action.keyOf(action)
        }

        // The layout is chosen only after binding because each strategy measures the block's final
        // number of item views.
        val layout = ContactCardActionsLayoutFactory()
                .createLayout(actionsContainer, blockWidth)
        layout.applyLayout()
    }

}
