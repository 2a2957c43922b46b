package ru.pelraro.ui.fragments.mailbox;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a banner view into its slot frame of the letter's footer.
 */
public interface BannerDelegate {

    /**
     * A footer slot that names the delegate placing its views.
     */
    interface BannerDelegateSource {
        BannerDelegate getDelegate();
    }

    void show(ViewGroup frame, View view);

    void clear(ViewGroup frame);

    /**
     * The frame shows the given view alone; a cleared frame takes no room.
     */
    class DefaultBannerDelegate implements BannerDelegate {

        @Override
        public void show(ViewGroup frame, View view) {
            frame.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
            frame.setVisibility(View.VISIBLE);
        }

        @Override
        public void clear(ViewGroup frame) {
            frame.removeAllViews();
            frame.setVisibility(View.GONE);
        }
    }

    /**
     * The frame keeps the room of the view it is given, but shows nothing in it.
     */
    class BlankBannerDelegate implements BannerDelegate {

        @Override
        public void show(ViewGroup frame, View view) {
            frame.removeAllViews();
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            frame.setMinimumHeight(view.getMeasuredHeight());
            frame.setVisibility(View.INVISIBLE);
        }

        @Override
        public void clear(ViewGroup frame) {
            frame.removeAllViews();
            frame.setMinimumHeight(0);
            frame.setVisibility(View.GONE);
        }
    }
}
