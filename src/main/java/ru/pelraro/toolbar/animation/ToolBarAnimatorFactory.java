package ru.pelraro.toolbar.animation;

import android.view.View;

import ru.pelraro.views.toolbar.ToolBarViewHolder;

/**
 * Makes the bar state of a screen: its bar (the toolbar layout) slides up out of the screen when
 * the bar hides and back when it shows. On a tablet the bar is not swiped away by scrolling.
 */
public final class ToolBarAnimatorFactory {

    private ToolBarAnimatorFactory() {
    }

    public static ToolBarAnimator create(View container, View bar, boolean isTablet) {
        BarState state = new BarState(bar, isTablet);
        if (bar != null) {
            state.addAnimator(new ToolBarViewHolder(bar));
        }
        return state;
    }

    private static final class BarState extends ToolBarAnimator {

        private final boolean isTablet;

        BarState(View bar, boolean isTablet) {
            super(bar, 0);
            this.isTablet = isTablet;
        }

        @Override
        protected boolean canSwipe() {
            return !isTablet && isScrollable();
        }

        @Override
        protected boolean canDismiss() {
            return isExpanded();
        }

        @Override
        protected boolean canShow() {
            return !isExpanded();
        }

        @Override
        public int getCount() {
            return getAnimators().size();
        }

        @Override
        public void onAttach() {
            restore();
        }
    }
}
