/*
 * Maps each of three fixed meta thread folder ids to its category and to the icon, name and color
 * resources shown for it. The constructor also writes the folder id into the category's
 * CategoryInfo, so code that holds only the info can still reach its folder. from turns a folder
 * id back into its category, and getAvailableCategories gives all three.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

import com.my.mail.R;

/**
 * The category a letter gets by lying in one of the meta thread folders.
 */
public enum MetaThreadCategory {
    SOCIALS(500011L, new CategoryInfo(R.drawable.ic_meta_thread_category, R.string.meta_thread_category_socials, R.color.meta_thread_category_socials)),
    MAILINGS(500012L, new CategoryInfo(R.drawable.ic_meta_thread_category, R.string.meta_thread_category_mailings, R.color.meta_thread_category_mailings)),
    DISCOUNTS(500013L, new CategoryInfo(R.drawable.ic_meta_thread_category, R.string.meta_thread_category_discounts, R.color.meta_thread_category_discounts));

    private final long mFolderId;
    private final CategoryInfo mCategoryInfo;

    MetaThreadCategory(long folderId, CategoryInfo categoryInfo) {
        mFolderId = folderId;
        mCategoryInfo = categoryInfo;
        // The CategoryInfo is built before the enum constructor has the id, so its folder id can
        // only be set here; each constant gets its own CategoryInfo instance.
        categoryInfo.mFolderId = folderId;
    }

    public CategoryInfo getCategoryInfo() {
        return mCategoryInfo;
    }

    /**
     * The category of the given meta thread folder; null for any other folder.
     */
    public static MetaThreadCategory from(long folderId) {
        // A linear scan over the three constants: 500012 gives MAILINGS, while any other folder id
        // gives null, so callers must check for null.
        for (MetaThreadCategory category : values()) {
            if (category.mFolderId == folderId) {
                return category;
            }
        }
        return null;
    }

    public static Set<MetaThreadCategory> getAvailableCategories(Context context) {
        // The context is not read, and EnumSet.allOf makes a new set on each call, so a caller may
        // change the set it gets without affecting other callers.
        return EnumSet.allOf(MetaThreadCategory.class);
    }

    public static class CategoryInfo {
        private final int mIconRes;
        private final int mNameRes;
        private final int mColorRes;
        /**
         * Not final, because the enum constructor sets it after this object is built; it stays
         * zero until then.
         */
        private long mFolderId;

        CategoryInfo(int iconRes, int nameRes, int colorRes) {
            mIconRes = iconRes;
            mNameRes = nameRes;
            mColorRes = colorRes;
        }

        public int getIconRes() {
            return mIconRes;
        }

        public int getNameRes() {
            return mNameRes;
        }

        public int getColorRes() {
            return mColorRes;
        }

        /**
         * The meta thread folder of the category.
         */
        public long getFolderId() {
            return mFolderId;
        }
    }
}
