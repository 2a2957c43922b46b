/*
 * Page indicator built as a RecyclerView, with one item per ViewPager page and the current page
 * shown through the item's selected state. setupWithPager fixes the item count from the pager
 * adapter at that moment. onPageSelected then records the new position and rebinds all items. It
 * needs the adapter that setupWithPager creates, and setupWithPager does not register this view as
 * a page listener.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

public class TutorialIndicatorView extends RecyclerView implements ViewPager.OnPageChangeListener {

    private static class PageViewHolder extends RecyclerView.ViewHolder {
        public PageViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class IndicatorAdapter extends Adapter<PageViewHolder> {

        private int selectedPosition = 0;
        private final int itemCount;
        private final LayoutInflater inflater;

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            // Only the holder at selectedPosition is marked selected; every other rebound item has
            // its selected state cleared.
            holder.itemView.setSelected(position == selectedPosition);
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageViewHolder(inflater.inflate(R.layout.tutorial_indicator_item, parent, false));
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        private IndicatorAdapter(Context context, int itemCount) {
            this.itemCount = itemCount;
            this.inflater = LayoutInflater.from(context);
        }
    }

    private IndicatorAdapter adapter;

    public TutorialIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithPager(ViewPager viewPager) {
        // The pager must already have an adapter. The count is read once, so pages added later get
        // no indicator item.
        setAdapter(adapter = new IndicatorAdapter(getContext(), viewPager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        adapter.setSelectedPosition(position);
        // A full refresh rebinds every item, clearing the old selection as well as marking the new
        // one.
        adapter.notifyDataSetChanged();
    }
}
