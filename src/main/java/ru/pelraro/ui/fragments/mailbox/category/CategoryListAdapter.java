/*
 * Feeds a list view with the category choices from the select-category presenter, one row per view
 * model showing its icon, title and highlight state. Rows are recycled through a holder kept in
 * the view tag. Highlighted rows are drawn highlighted and report themselves disabled, so the
 * current selection cannot be picked again.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.ListAdapterBase;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadIconTinter;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.uikit.view.HightLightedLayout;

public class CategoryListAdapter extends ListAdapterBase<SelectCategoryPresenter.View.ViewModel> {

    CategoryListAdapter(Context context, List<SelectCategoryPresenter.View.ViewModel> data) {
        super(context, data);
    }

    /**
     * A fresh vector drawable is created and mutated before tinting on every bind. This keeps one
     * row's tint colour from leaking into other drawables that share the same constant state.
     */
    private void bindItem(int position, CategoryViewHolder holder) {
        SelectCategoryPresenter.View.ViewModel model = getItem(position);

        holder.layoutView.setHighlighted(model.isHighlighted());
        VectorDrawableCompat d = VectorDrawableCompat.create(holder.iconView.getResources(), model.getIcon(), null);
        d.mutate();
        MetaThreadIconTinter.tint(d, model.getIconTintColor());
        holder.iconView.setImageDrawable(d);
        holder.titleView.setText(model.getName());
        holder.titleView.setHighlighted(model.isHighlighted());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CategoryViewHolder holder;
        View view = convertView;

        // New rows inflate the layout and attach a holder with setTag. Recycled rows read that
        // holder back, so convertView must be a row this adapter created.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.select_category_item, parent, false);
            holder = new CategoryViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }

        bindItem(position, holder);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isHighlighted();
    }

    /**
     * Caches the three child views so findViewById runs only when a row is first inflated.
     */
    private static class CategoryViewHolder {
        HighlightedTextView titleView;
        ImageView iconView;
        HightLightedLayout layoutView;

        public CategoryViewHolder(View v) {
            titleView = (HighlightedTextView) v.findViewById(R.id.category_name);
            iconView = (ImageView) v.findViewById(R.id.category_icon);
            layoutView = (HightLightedLayout) v.findViewById(R.id.category_layout);
        }
    }
}
