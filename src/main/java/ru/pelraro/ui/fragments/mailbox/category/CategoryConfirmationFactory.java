/*
 * Builds the texts, icon and colour for the category confirmation dialog from the chosen
 * transaction category and the message header. A null category gives the removal wording with the
 * no-category icon. A category with transaction info gives the added wording, that category's own
 * icon and colour, and the mark-all button label. In both cases the sender shown in the texts
 * comes from the header's from field, preferring the display name over the email. The result is an
 * immutable value holder.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.header.HeaderInfo;

public class CategoryConfirmationFactory {
    public static CategoryConfirmationViewModel createConfirmation(@Nullable MailItemTransactionCategory category, HeaderInfo headerInfo, Context context) {
        String senderName = getSenderName(headerInfo);
        // Null means the user picked no category, so all three texts describe removing the filter
        // for this sender.
        if (category == null) {
            String mainText = context.getString(R.string.mail_category_deleted, senderName);
            String confirmText = context.getString(R.string.mail_category_remove_filter_confirm, senderName);
            String okText = context.getString(R.string.mail_category_remove_filter_confirm_ok);
            return new CategoryConfirmationModel(mainText, confirmText, okText, R.drawable.ic_category_no_category, R.color.icon);
        } else {
            MailItemTransactionCategory.TransactionInfo transactionInfo = category.getTransactionInfo();
            // Without transaction info there is no name, icon or colour to show, so this case
            // throws instead of building a partial confirmation.
            if (transactionInfo != null) {
                String categoryName = context.getString(transactionInfo.getNameRes());
                String mainText = context.getString(R.string.mail_category_added, categoryName);
                String confirmText = context.getString(R.string.category_change_confirm, senderName, categoryName);
                String btnText = context.getString(R.string.add_filter_mark_all);
                return new CategoryConfirmationModel(mainText, confirmText, btnText, transactionInfo.getIconRes(), transactionInfo.getColorRes());
            } else {
                throw new IllegalStateException("null transaction info");
            }
        }
    }

    /**
     * Parses the header's from value. TextUtils.isEmpty treats a null or empty name alike, so a
     * sender with no display name is shown by its email address.
     */
    private static String getSenderName(HeaderInfo headerInfo) {
        ParsedAddress address = new ParsedAddress(headerInfo.getFrom());
        return TextUtils.isEmpty(address.getName()) ?
                address.getEmail() :
                address.getName();
    }

    /**
     * Immutable holder returned to the dialog. The colour is kept as a colour resource id, not a
     * resolved colour, so callers must resolve it through getColor before tinting.
     */
    private static class CategoryConfirmationModel implements CategoryConfirmationViewModel {
        private final String mMainText;
        private final String mConfirmText;
        private final String mButtonText;
        private final int mIconResId;
        private final int mColorRes;

        private CategoryConfirmationModel(String mainText, String confirmText, String btnText, @DrawableRes int resId, @ColorRes int colorRes) {
            mMainText = mainText;
            mConfirmText = confirmText;
            mButtonText = btnText;
            mIconResId = resId;
            mColorRes = colorRes;
        }

        @Override
        public String getButtonText() {
            return mButtonText;
        }

        @Override
        public int getColorRes() {
            return mColorRes;
        }

        @Override
        public String getConfirmationText() {
            return mConfirmText;
        }

        @Override
        public int getDrawableResId() {
            return mIconResId;
        }

        @Override
        public String getMainText() {
            return mMainText;
        }
    }
}
