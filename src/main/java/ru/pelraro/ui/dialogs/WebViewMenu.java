/*
 * A menu dialog built from caller-defined items. The builder collects items and an optional title
 * into arguments that the action dialog reads. The clicked item comes back as a serialized Item in
 * the result data. Touching outside the dialog cancels it.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebViewMenu extends ActionDialog {

    public static Item getClickedItem(Intent data) {
        // Reads the Item stored under "extra_item_click_action" in the result intent.
        return (Item) data.getSerializableExtra("extra_item_click_action");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Serializable so it can be stored in the arguments and returned in the result intent. The id,
     * extra and type are opaque values passed back to the caller.
     */
    public static class Item implements DialogActionItem, Serializable {
        private final int mId;
        private final int mResId;
        private final String mExtra;
        private final int mType;

        private Item(int id, int resId, String extra, int type) {
            mId = id;
            mResId = resId;
            mExtra = extra;
            mType = type;
        }

        public int getId() {
            return mId;
        }

        public String getExtra() {
            return mExtra;
        }

        public int getType() {
            return mType;
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(mResId);
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        @Override
        public String getTag(Context context) {
            // Items carry no tag, so null is returned.
            return null;
        }

    }

    public static class WebViewMenuBuilder {
        private String title;
        /**
         * Items keep the order in which addItem was called, and that order is the menu's order.
         */
        private List<Item> items = new ArrayList<>();

        public void addItem(int id, int resId, String extra, int type) {
            items.add(new Item(id, resId, extra, type));
        }

        public ActionDialog create() {
            WebViewMenu dialog = new WebViewMenu();
            dialog.setArguments(buildArguments());
            return dialog;
        }

        protected Bundle buildArguments() {
            Bundle args = new Bundle();
            // The items are stored as an Object array under "actions"; the title is added only
            // when one was set.
            args.putSerializable("actions", items.toArray());
            if (title != null) {
                args.putString("title_string", title);
            }
            return args;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
