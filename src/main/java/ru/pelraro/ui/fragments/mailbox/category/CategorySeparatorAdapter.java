/*
 * Supplies the separator drawn between groups in the category list: a full-width frame 15dp tall
 * with a 1dp divider line centred vertically in it. A recycled separator view is returned
 * unchanged. An item is enabled only when the base holder allows it and the item at that position
 * is not highlighted.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.AdapterItemHolder;
import ru.pelraro.utils.ViewUtils;

public class CategorySeparatorAdapter extends AdapterItemHolder {
    public CategorySeparatorAdapter(Context context) {
        super(context);
    }

    private View createSeparator(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        // The dp values are converted to pixels for the current display, so the 15dp gap and the
        // 1dp line keep the same physical size across screen densities.
        int height = ViewUtils.dpToPx(15.0F, context);
        frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.divider_primary));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1.0F, context));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(view, layoutParams);
        return frameLayout;
    }

    @Override
    protected View createSectionView(String tag, int position, View convertView, ViewGroup parent) {
        // The separator shows nothing tied to the tag or the position, so any recycled view can be
        // reused as it is.
        return convertView == null ? createSeparator(parent) : convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // The item is cast to the presenter's view model, so any other item type at this position
        // would throw ClassCastException.
        return super.isEnabled(position) && !((SelectCategoryPresenter.View.ViewModel) getItem(position)).isHighlighted();
    }
}
