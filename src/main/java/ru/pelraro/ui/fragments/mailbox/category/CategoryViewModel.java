/*
 * Describes one selectable category row: its icon, name string resource, resolved tint colour and
 * type, plus the meta-thread or transaction category it stands for. Three factories fill it: from
 * a meta-thread category, from a transaction category with its info, or as the no-category entry.
 * At most one of the two category references is non-null. Highlight is the only mutable state, and
 * it is set by the presenter when a model matches the selected one. Equality uses only the name
 * resource and the type, so separately built models of the same category compare equal.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;

public class CategoryViewModel implements SelectCategoryPresenter.View.ViewModel {

    private final int mResId;
    private final int mName;
    /**
     * Holds a resolved colour int, not a resource id; it is resolved once in the factories against
     * the caller's context.
     */
    private final int mTintColor;
    private final Type mType;

    /**
     * Mutable and left out of equals and hashCode, so toggling it never changes how the model
     * compares or hashes.
     */
    private boolean mIsHighLighted;
    private final MetaThreadCategory mMetaThread;
    private final MailItemTransactionCategory mTransactionCategory;

    private CategoryViewModel(int resId,
                              int name,
                              int tintColor,
                              Type type,
                              MetaThreadCategory metaThread,
                              MailItemTransactionCategory transactionCategory) {
        mResId = resId;
        mName = name;
        mTintColor = tintColor;
        mType = type;
        mMetaThread = metaThread;
        mTransactionCategory = transactionCategory;
    }

    /**
     * Icon, name and colour all come from the category's info; only the meta-thread reference is
     * set, and the transaction reference stays null.
     */
    public static CategoryViewModel from(MetaThreadCategory category, Context context) {
        MetaThreadCategory.CategoryInfo categoryInfo = category.getCategoryInfo();
        int tintColor = context.getResources().getColor(categoryInfo.getColorRes());
        return new CategoryViewModel(categoryInfo.getIconRes(),
                categoryInfo.getNameRes(),
                tintColor,
                Type.METATHREAD,
                category,
                null);
    }

    public static CategoryViewModel from(MailItemTransactionCategory category,
                                         MailItemTransactionCategory.TransactionInfo info,
                                         Context context) {
        return new CategoryViewModel(info.getIconRes(),
                info.getNameRes(),
                context.getResources().getColor(info.getColorRes()),
                Type.TRANSACTION,
                null,
                category);
    }

    /**
     * Both category references are null here, so callers must check getType before reading
     * getMetaThread or getTransactionCategory.
     */
    public static CategoryViewModel noCategory(Context context) {
        return new CategoryViewModel(R.drawable.ic_category_no_category,
                R.string.no_category,
                context.getResources().getColor(R.color.icon),
                Type.NO_CATEGORY,
                null,
                null);
    }

    @Override
    public boolean isHighlighted() {
        return mIsHighLighted;
    }

    public void setHighlighted(boolean isHighLighted) {
        this.mIsHighLighted = isHighLighted;
    }

    @Override
    public Type getType() {
        return mType;
    }

    @DrawableRes
    @Override
    public int getIcon() {
        return mResId;
    }

    @ColorInt
    @Override
    public int getIconTintColor() {
        return mTintColor;
    }

    @StringRes
    @Override
    public int getName() {
        return mName;
    }

    public MetaThreadCategory getMetaThread() {
        return mMetaThread;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryViewModel that = (CategoryViewModel) o;

        if (mName != that.mName) return false;
        if (mType != that.mType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = mName;
        result = 31 * result + mType.hashCode();
        return result;
    }
}
