/*
 * Shows the file picker's attachment actions as a list and turns a tap on a row into a call on the
 * FilePickerPresenter. The action list is built once in the constructor. Names read from a
 * string-array resource are parsed into AttachAction constants. The photo action is then dropped
 * when both camera checks fail, and the money action is dropped unless the message qualifies. Each
 * row gets its action's text, icon and tag. Row ids are the constants' ordinals, which serve the
 * adapter's stable-id mode.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.DialogActionItem;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerPresenter.MessageInfo;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;

public class ActionsAdapter extends RecyclerView.Adapter<ActionsAdapter.ActionViewHolder> {

    private Context context;
    private List<DialogActionItem> actions;
    private FilePickerPresenter presenter;
    private MessageInfo messageInfo;

    public ActionsAdapter(Context context, FilePickerPresenter presenter, MessageInfo messageInfo) {
        this.context = context;
        this.presenter = presenter;
        this.messageInfo = messageInfo;
        // The fields must be assigned before this call, because buildActions reads context and
        // messageInfo; the result is copied into a new ArrayList that the adapter owns.
        this.actions = new ArrayList<>(buildActions());
        setHasStableIds(true);
    }

    /**
     * True only for a message that is neither new nor forwarded and for which the
     * CommonDataManager check with CAN_SEND_MONEY on the message's email returns true. The &&
     * short-circuits, so that check never runs for new or forwarded messages.
     */
    private boolean canSendMoney() {
        return !messageInfo.isNewMessage() && !messageInfo.isForwarded() && CommonDataManager.from(context).runWithParamsForLogin(messageInfo.getEmail(),
                ConditionChecker.CAN_SEND_MONEY, new Context[]{context});
    }

    private List<DialogActionItem> buildActions() {
        boolean hideTakePhoto = !AccountAvatarAndNameFragment.hasCamera(context) && !AccountAvatarAndNameFragment.hasFrontCamera(context);
        List<DialogActionItem> actions = loadActionsFromResources();
        if (hideTakePhoto) {
            // remove(Object) drops only the first matching entry; an action absent from the
            // resource leaves the list unchanged.
            actions.remove(AttachAction.CREATE_PHOTO);
        }
        if (!canSendMoney()) {
            actions.remove(AttachAction.SEND_MONEY);
        }
        return actions;
    }

    private List<DialogActionItem> loadActionsFromResources() {
        String[] actionNames = context.getResources().getStringArray(R.array.add_attach_actions);
        List<DialogActionItem> actions = new ArrayList<>();
        for (String actionName : actionNames) {
            // Each resource entry must be spelled exactly like an AttachAction constant, since
            // valueOf throws IllegalArgumentException on any other name and the adapter's
            // construction fails. The list keeps the resource order, so the resource decides the
            // row order.
            actions.add(AttachAction.valueOf(actionName));
        }
        return actions;
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        DialogActionItem action = actions.get(position);
        String title = action.toString(context);
        holder.titleView.setText(title);
        // Visibility is set on every bind, so a recycled holder always shows its icon.
        holder.iconView.setVisibility(View.VISIBLE);
        holder.iconView.setImageResource(action.getIconResId());
        // The null check guards items whose getTag may return null; AttachAction always returns a
        // resource string, so its rows always get a tag.
        if (action.getTag(context) != null) {
            holder.itemView.setTag(action.getTag(context));
        }
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filepicker_action, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are enum ordinals, so they stay the same across rebuilds of the list and keep the
        // setHasStableIds(true) promise as long as each action appears once.
        return actions.get(position).getId();
    }

    class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;

        private ImageView iconView;

        ActionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.add_attach_action);
            iconView = itemView.findViewById(R.id.add_attach_icon);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the holder is unbound or a layout is pending.
            // Clicks are ignored then.
            int position = getAdapterPosition();
            // On a valid position, the cast holds because loadActionsFromResources fills the list
            // with AttachAction constants only. perform then runs the one presenter call that the
            // constant overrides.
            if (position != RecyclerView.NO_POSITION) {
                ((AttachAction) actions.get(position)).perform(presenter);
            }
        }
    }

    /**
     * Each constant carries its title, tag and icon resource ids and overrides perform with a
     * single presenter call. getId uses the ordinal, so reordering the constants changes the row
     * ids.
     */
    private enum AttachAction implements DialogActionItem {

        SELECT_FILE(R.string.mapp_attach_select_file,
                R.string.tag_attach_file,
                R.drawable.ic_add_attach_file) {
            @Override
            void perform(FilePickerPresenter presenter) {
                presenter.pickFile();
            }
        },
        CREATE_PHOTO(R.string.take_photo,
                R.string.tag_take_photo,
                R.drawable.ic_add_attach_take_photo_24dp) {
            @Override
            void perform(FilePickerPresenter presenter) {
                presenter.takePhoto();
            }
        },
        SELECT_FILE_FROM_CLOUD(R.string.get_file_from_cloud,
                R.string.tag_get_file_from_cloud,
                R.drawable.ic_add_attach_form_cloud) {
            @Override
            void perform(FilePickerPresenter presenter) {
                presenter.pickFromCloud();
            }
        },
        SELECT_IMAGE(R.string.mapp_attach_select_image,
                R.string.tag_attach_image_or_video,
                R.drawable.ic_add_attach_picture) {
            @Override
            void perform(FilePickerPresenter presenter) {
                presenter.pickImage();
            }
        },
        SELECT_FROM_OTHER_APP(R.string.mapp_attach_select_from_another_app,
                R.string.tag_attach_by_external_app,
                R.drawable.ic_add_attach_app) {
            @Override
            void perform(FilePickerPresenter presenter) {
                presenter.pickFromExternalApp();
            }
        },
        SEND_MONEY(R.string.attach_send_money,
                R.string.tag_send_money,
                R.drawable.ic_add_attach_money) {
            @Override
            void perform(FilePickerPresenter presenter) {
                presenter.sendMoney();
            }
        };

        private final int mTextResId;
        private final int mTagResId;
        private final int mIconResId;

        AttachAction(int textResId, int tagResId, int iconResId) {
            mTextResId = textResId;
            mTagResId = tagResId;
            mIconResId = iconResId;
        }

        @Override
        public int getIconResId() {
            return mIconResId;
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(mTextResId);
        }

        @Override
        public int getId() {
            return ordinal();
        }

        @Override
        public String getTag(Context context) {
            return context.getResources().getString(mTagResId);
        }

        /**
         * Implemented by each constant to start its kind of attachment through the given
         * presenter.
         */
        abstract void perform(FilePickerPresenter presenter);

    }

}
