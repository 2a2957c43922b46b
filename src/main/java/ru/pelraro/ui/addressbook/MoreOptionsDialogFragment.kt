/*
 * Shows a list of Action rows in a bottom sheet. Actions can be set before or after the view
 * exists, because setActions and onViewCreated both call renderActions, which returns early until
 * a view and a context are available. Tapping a row passes the action to the target fragment if it
 * implements ActionHandler, then dismisses the dialog.
 */
package ru.pelraro.ui.addressbook

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.my.mail.R
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.bottomsheet2.BaseBottomSheetDialog

class MoreOptionsDialogFragment : BaseBottomSheetDialog() {

    /**
     * Kept so that actions set before the view is created are rendered once onViewCreated runs.
     */
    private var actions: List<Action> = emptyList()

    /**
     * Assigned in onCreateView; renderActions checks view first so this is never read before that.
     */
    private lateinit var actionContainer: LinearLayout

    fun setActions(actions: List<Action>) {
        this.actions = actions
        renderActions()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.contact_card_more_options_dialog, container, false)
        actionContainer = view.findViewById(R.id.action_container)
        view.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            this.dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderActions()
    }

    private fun renderActions() {
        // Needed because setActions may run before onCreateView, when actionContainer is not yet
        // initialized.
        if (view == null) return

        val context = context ?: return

        // Clearing first keeps rows from being duplicated when rendering runs twice, for example
        // from setActions and then from onViewCreated.
        actionContainer.removeAllViews()

        val inflater = LayoutInflater.from(context)

        actions.forEach { action ->
            val itemView = inflater
                .inflate(R.layout.contact_card_more_options_dialog_item, actionContainer, false)
            itemView.findViewById<TextView>(R.id.item_text).setText(action.title)
            itemView.findViewById<ImageView>(R.id.item_icon).also {iv ->
                iv.setImageResource(action.icon)
                // Every row's icon gets the same tint, whatever the action.
                val color = ContextCompat.getColor(context, R.color.contact_info_hided_icon_tint)
                DrawableCompat.setTint(iv.drawable, color)
            }
            itemView.setOnClickListener {
                // With no target, or a target that is not an ActionHandler, the tap only dismisses
                // the dialog.
                val handler = (targetFragment as? ActionHandler)
                handler?.onActionSelected(action)
                dismiss()
            }
            // Each row is tagged with its action's key from Action.keyOf.
            itemView.tag = Action.keyOf(action)
            actionContainer.addView(itemView)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

}
