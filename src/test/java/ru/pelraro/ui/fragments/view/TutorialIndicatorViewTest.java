/*
 * Ties TutorialIndicatorView to a ViewPager with a three-page adapter. After setupWithPager and a
 * layout, the indicator holds one child per page with only the first selected. After
 * onPageSelected(2) and another layout, only the third is selected.
 */
package ru.pelraro.ui.fragments.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialIndicatorViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The size is exactly 500 × 50 so all the indicator children get laid out. This runs again
     * after each selection change before the children's states are read.
     */
    private void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 500, 50);
    }

    @Test
    public void oneIndicatorPerPageAndOnlyTheSelectedPageIsMarked() {
        ViewPager pager = new ViewPager(context);
        // Each page is a blank view that is added to the container and returned as its own key, so
        // isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        TutorialIndicatorView indicator = new TutorialIndicatorView(context, null);
        // A horizontal LinearLayoutManager is set before setupWithPager.
        indicator.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        indicator.setupWithPager(pager);
        layout(indicator);
        assertEquals(3, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());

        // This is called directly, in the way a pager page-change callback would call it.
        indicator.onPageSelected(2);
        layout(indicator);
        assertFalse(indicator.getChildAt(0).isSelected());
        assertTrue(indicator.getChildAt(2).isSelected());
    }
}
