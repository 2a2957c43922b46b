package ru.pelraro.logic.content;

import java.util.Locale;

import com.my.mail.R;

/**
 * The transaction category of a letter, named in the configuration and by the server in lower
 * case ("order", "finance", ...). NEWS_LETTER and NO_CATEGORIES are no transaction: they carry no
 * TransactionInfo, so no category row, icon or name is shown for them.
 */
public enum MailItemTransactionCategory {
    ORDER(new TransactionInfo("order", R.string.transaction_category_order, R.color.transaction_category_order)),
    FINANCE(new TransactionInfo("finance", R.string.transaction_category_finance, R.color.transaction_category_finance)),
    REGISTRATION(new TransactionInfo("registration", R.string.transaction_category_registration, R.color.transaction_category_registration)),
    TRAVEL(new TransactionInfo("travel", R.string.transaction_category_travel, R.color.transaction_category_travel)),
    EVENT(new TransactionInfo("event", R.string.transaction_category_event, R.color.transaction_category_event)),
    FEES(new TransactionInfo("fees", R.string.transaction_category_fees, R.color.transaction_category_fees)),
    NEWS_LETTER(null),
    NO_CATEGORIES(null);

    private final TransactionInfo mTransactionInfo;

    MailItemTransactionCategory(TransactionInfo transactionInfo) {
        mTransactionInfo = transactionInfo;
    }

    public TransactionInfo getTransactionInfo() {
        return mTransactionInfo;
    }

    /**
     * The category of the given name, in any case; NO_CATEGORIES for null or an unknown name.
     */
    public static MailItemTransactionCategory from(String name) {
        if (name != null) {
            String upper = name.toUpperCase(Locale.ENGLISH);
            for (MailItemTransactionCategory category : values()) {
                if (category.name().equals(upper)) {
                    return category;
                }
            }
        }
        return NO_CATEGORIES;
    }

    public static class TransactionInfo {
        private final String mCategoryName;
        private final int mNameRes;
        private final int mColorRes;

        TransactionInfo(String categoryName, int nameRes, int colorRes) {
            mCategoryName = categoryName;
            mNameRes = nameRes;
            mColorRes = colorRes;
        }

        public String getCategoryName() {
            return mCategoryName;
        }

        public int getNameRes() {
            return mNameRes;
        }

        public int getTitleRes() {
            return mNameRes;
        }

        public int getIconRes() {
            return R.drawable.ic_transaction_category;
        }

        public int getColorRes() {
            return mColorRes;
        }
    }
}
