package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs (the search's kinds: all, from, to, subject) that scrolls sideways when it is
 * wider than the screen. A tap selects a tab, which its adapter reports to the page change
 * listener; the selected tab is marked by a line under it in the colour provider's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int INDICATOR_HEIGHT_DP = 2;

    /**
     * Hears the tab that became selected.
     */
    public interface OnPageChangeListener {
        void onSearchTypeSelected(Object selected);
    }

    /**
     * Colours of the selected tab's indicator and of the dividers between tabs (0 draws none).
     */
    public interface TabColorProvider {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * The tabs: how many, what each stands for and its title. The layout it is set on shows it.
     */
    public abstract static class TabAdapter {

        private SlidingTabLayout layout;
        private int selectedTab;

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract void bindTitle(TextView view, int position);

        public int getSelectedTab() {
            return selectedTab;
        }

        /**
         * Marks the tab as selected; only a tap on a tab is reported to the page change listener
         * (which may select the tab itself).
         */
        public void selectTab(int position) {
            selectedTab = position;
            if (layout != null) {
                layout.updateSelection(position);
            }
        }
    }

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private int tabLayoutRes;
    private int tabTextViewId;
    private TabColorProvider colorProvider;
    private TabAdapter adapter;
    private OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(int layoutRes, int textViewId) {
        tabLayoutRes = layoutRes;
        tabTextViewId = textViewId;
    }

    public void setTabColorProvider(TabColorProvider colorProvider) {
        this.colorProvider = colorProvider;
        invalidate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setTabAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        strip.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (tabLayoutRes != 0) {
                tab = inflater.inflate(tabLayoutRes, strip, false);
                title = tab.findViewById(tabTextViewId);
            } else {
                title = new TextView(getContext());
                tab = title;
            }
            adapter.bindTitle(title, i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlidingTabLayout.this.adapter.selectTab(position);
                    onTabSelected(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateSelection(adapter.getSelectedTab());
    }

    void onTabSelected(int position) {
        if (pageChangeListener != null && adapter != null) {
            pageChangeListener.onSearchTypeSelected(adapter.getItem(position));
        }
    }

    private void updateSelection(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
        }
        View selected = strip.getChildAt(position);
        if (selected != null) {
            smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || colorProvider == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 1; i < strip.getChildCount(); i++) {
            int dividerColor = colorProvider.getDividerColor(i);
            if (dividerColor != 0) {
                View tab = strip.getChildAt(i);
                indicatorPaint.setColor(dividerColor);
                canvas.drawRect(tab.getLeft(), tab.getTop() + tab.getHeight() / 4f, tab.getLeft() + density,
                        tab.getBottom() - tab.getHeight() / 4f, indicatorPaint);
            }
        }
        View selected = strip.getChildAt(adapter.getSelectedTab());
        int color = colorProvider.getIndicatorColor(adapter.getSelectedTab());
        if (selected != null && color != 0) {
            indicatorPaint.setColor(color);
            float height = INDICATOR_HEIGHT_DP * density;
            canvas.drawRect(selected.getLeft(), getHeight() - height, selected.getRight(), getHeight(), indicatorPaint);
        }
    }
}
