package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.my.mail.R;

/**
 * The menu of a long tap on an image of the attachments gallery: save it on the device or share
 * it. The picked Action is the result under "extra_item_click_action" (as ActionDialog answers).
 */
public class ImageContextMenuDialog extends ActionDialog {

    public enum Action implements DialogActionItem {
        SAVE(R.string.save_on_device),
        SHARE(R.string.share_title);

        private final int captionResId;

        Action(int captionResId) {
            this.captionResId = captionResId;
        }

        @Override
        public int getId() {
            return ordinal();
        }

        @Override
        public String toString(Context context) {
            return context.getString(captionResId);
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        @Override
        public String getTag(Context context) {
            return null;
        }
    }

    public ImageContextMenuDialog() {
        Bundle arguments = new Bundle();
        arguments.putSerializable("actions", Action.values());
        setArguments(arguments);
    }
}
