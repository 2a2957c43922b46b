/*
 * Forwards every ViewPager page-change call to a PageSettledListener and adds one event,
 * onPageSettled. Subclasses decide when it fires through shouldNotifySettled and supply the page
 * index it reports.
 */
package ru.pelraro.ui;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public abstract class PageChangeListenerBase implements ViewPager.OnPageChangeListener {
    private final PageSettledListener delegate;

    public PageChangeListenerBase(@NonNull PageSettledListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        delegate.onPageScrollStateChanged(state);
        // The scroll state is forwarded first, so the delegate sees it before the settled call.
        // For example, a subclass returning true for SCROLL_STATE_IDLE (0) reports the index once
        // scrolling stops.
        if(shouldNotifySettled(state)) {
            delegate.onPageSettled(getCurrentPageIndex());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        delegate.onPageSelected(position);
    }

    protected abstract int getCurrentPageIndex();

    protected abstract boolean shouldNotifySettled(int state);

    public interface PageSettledListener extends ViewPager.OnPageChangeListener {
        void onPageSettled(int index);
    }
}
